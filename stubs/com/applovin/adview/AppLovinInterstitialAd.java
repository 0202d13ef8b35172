/* Stand-in for the AppLovin SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		return new AppLovinInterstitialAdDialog() {
			@Override
			public void showAndRender(AppLovinAd ad) {
			}
		};
	}
}
