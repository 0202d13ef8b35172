package galnerel.sdknew;

/**
 * Ad settings shared by the activities.
 */
public class nClick {

	/** The ad network in use: 1 AdMob, 2 AppLovin, 3 Audience Network. */
	public static int nChoiceAds = 1;

	/** Click counter shared by every interstitial show call. */
	public static int mCount = 0;

	/** An interstitial shows when mCount reaches this value. */
	public static int nbShowInterstitial = 3;
}
