/* Stand-in for the AdMob native templates, which this build cannot have: a plain empty view that shows no ad. */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

	public static class Builder {

		public NativeTemplateStyle build() {
			return new NativeTemplateStyle();
		}
	}
}
