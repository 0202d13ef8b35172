/* Stand-in for the AppLovin SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AppLovinAdView extends View {

	public AppLovinAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadNextAd() {
	}
}
