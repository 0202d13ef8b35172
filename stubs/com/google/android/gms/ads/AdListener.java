/* Stand-in for the Google Mobile Ads SDK (AdMob), which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
