/* Stand-in for the Audience Network SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	/**
	 * Does nothing, unlike the SDK, which fetches an ad here.
	 */
	public void loadAd() {
	}

	public void destroy() {
	}
}
