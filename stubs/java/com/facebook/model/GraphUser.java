/*
 * Stand-in for com.facebook.model.GraphUser of the Facebook Android SDK 3.x: the signed-in
 * account as the stand-in's /me answers it.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
