/* Stand-in for the Audience Network SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.facebook.ads;

public class AdError {

	private final String errorMessage;

	public AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
