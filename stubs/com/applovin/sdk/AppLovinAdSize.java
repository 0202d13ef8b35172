/* Stand-in for the AppLovin SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.applovin.sdk;

public class AppLovinAdSize {

	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
