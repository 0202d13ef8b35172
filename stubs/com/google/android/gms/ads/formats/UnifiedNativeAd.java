/* Stand-in for the Google Mobile Ads SDK (AdMob), which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
	}
}
