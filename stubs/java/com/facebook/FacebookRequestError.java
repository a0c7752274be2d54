/*
 * Stand-in for com.facebook.FacebookRequestError of the Facebook Android SDK 3.x: the error of a
 * stand-in Request made without an open session.
 */
package com.facebook;

public final class FacebookRequestError {

	public enum Category {
		AUTHENTICATION_RETRY,
		AUTHENTICATION_REOPEN_SESSION
	}

	private final Category category;
	private final String errorMessage;

	FacebookRequestError(Category category, String errorMessage) {
		this.category = category;
		this.errorMessage = errorMessage;
	}

	public Category getCategory() {
		return category;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
