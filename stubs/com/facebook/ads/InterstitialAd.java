/* Stand-in for the Audience Network SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	public InterstitialAd(Context context, String placementId) {
	}

	public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
		return new InterstitialAdLoadConfigBuilder();
	}

	public void loadAd(InterstitialLoadAdConfig config) {
	}

	public void show() {
	}

	public void destroy() {
	}

	public static class InterstitialAdLoadConfigBuilder {

		/**
		 * Drops the listener, which the SDK keeps to report ad events.
		 */
		public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
			return this;
		}

		public InterstitialLoadAdConfig build() {
			return new InterstitialLoadAdConfig();
		}
	}

	public static class InterstitialLoadAdConfig {
	}
}
