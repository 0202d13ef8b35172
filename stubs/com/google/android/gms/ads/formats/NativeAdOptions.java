/* Stand-in for the Google Mobile Ads SDK (AdMob), which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

	public static class Builder {

		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
