/* Stand-in for the Google Mobile Ads SDK (AdMob), which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false; the SDK gives true after a load.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
