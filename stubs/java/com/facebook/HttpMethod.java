/*
 * Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3.x: the stand-in Graph only
 * takes posts.
 */
package com.facebook;

public enum HttpMethod {
	POST
}
