/* Stand-in for the Google Mobile Ads SDK (AdMob), which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
