/* Stand-in for the AppLovin SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	private static AppLovinSdk instance;

	private final AppLovinAdService adService = new AppLovinAdService();

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null)
			instance = new AppLovinSdk();
		return instance;
	}

	public static void initializeSdk(Context context) {
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
