/* Stand-in for the Audience Network SDK, which this build cannot have: nothing is downloaded or shown and no callback fires. */
package com.facebook.ads;

public class AdSize {

	public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
