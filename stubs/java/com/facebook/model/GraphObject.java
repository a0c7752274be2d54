/*
 * Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3.x: one object of the
 * stand-in Graph's answers.
 */
package com.facebook.model;

public interface GraphObject {
	Object getProperty(String propertyName);
}
