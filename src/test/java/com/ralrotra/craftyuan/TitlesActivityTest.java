/*
 * Exercises TitlesActivity under Robolectric against the sample config: taps opening
 * ArticlesAcvitiy with matching extras, row colours by position, the ad views each nChoiceAds
 * value shows, how nClick.mCount advances per click, and back press. Data.control, nChoiceAds and
 * mCount are static fields read by the activity, so loadConfig sets them before each test, and
 * tests that change them do so before calling open().
 */
package com.ralrotra.craftyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import configserver.ConfigServer;
import galnerel.sdknew.control.Control;
import galnerel.sdknew.nClick;
import galnerel.sdknew.utils.Data;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlesActivityTest {

	@Before
	public void loadConfig() throws Exception {
		// Parses the sample config file straight into Data.control, so no request is made.
		Data.control = new Gson().fromJson(Files.readString(ConfigServer.SAMPLE_CONFIG), Control.class);
		nClick.nChoiceAds = 1;
		nClick.mCount = 0;
	}

	private TitlesActivity open() {
		return Robolectric.buildActivity(TitlesActivity.class).setup().get();
	}

	/**
	 * Asks the adapter for a fresh view with nothing recycled, so each call reflects only that
	 * position.
	 */
	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static int color(View row) {
		// Reads the top-left pixel of the ll view's background, which must be a BitmapDrawable or
		// the cast fails.
		return ((BitmapDrawable) row.findViewById(R.id.ll).getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void tapOpensTheRowsArticle() {
		TitlesActivity titles = open();
		ListView list = titles.findViewById(R.id.mylist);
		View view = row(list, 1);
		assertEquals(Constant.ARTICLE_TITLES[1], ((TextView) view.findViewById(R.id.name)).getText().toString());

		// Position 1 must select index 1 of both Constant arrays.
		list.performItemClick(view, 1, 1);
		Intent in = shadowOf(titles).getNextStartedActivity();
		assertEquals(ArticlesAcvitiy.class.getName(), in.getComponent().getClassName());
		assertEquals(Constant.ARTICLE_TITLES[1], in.getStringExtra("title"));
		assertEquals(Constant.ARTICLE_URLS[1], in.getStringExtra("url"));

		ArticlesAcvitiy article = Robolectric.buildActivity(ArticlesAcvitiy.class, in).setup().get();
		assertEquals(Constant.ARTICLE_TITLES[1], article.getTitle().toString());
		// setContentView(webView) makes the WebView the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Constant.ARTICLE_URLS[1], shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void rowBackgroundsFollowThePosition() {
		ListView list = open().findViewById(R.id.mylist);
		// Rows are fetched out of order (2, 0, 1), so the colours can depend only on position, not
		// on call order.
		int gambar1 = color(row(list, 2)), gambar2 = color(row(list, 0)), gambar3 = color(row(list, 1));
		assertEquals(0xFFBBDEFB, gambar1);
		assertEquals(0xFFC8E6C9, gambar2);
		assertEquals(0xFFFFE0B2, gambar3);
		assertEquals(gambar3, color(row(list, 3)));
		assertEquals(gambar1, color(row(list, 4)));
	}

	@Test
	public void eachAdChoiceSetsUpItsViews() {
		int[] ids = { R.id.my_template33, R.id.banner_applovinku, R.id.fb_ad_banner_50 };
		// For choice n, ids[n - 1] must be VISIBLE and the other two GONE.
		for (int choice = 1; choice <= 3; choice++) {
			nClick.nChoiceAds = choice;
			TitlesActivity titles = open();
			for (int i = 0; i < ids.length; i++)
				assertEquals("choice " + choice + " view " + i, i == choice - 1 ? View.VISIBLE : View.GONE,
						titles.findViewById(ids[i]).getVisibility());
		}
		// nChoiceAds is still 3 after the loop, so this layout's banner container is expected to
		// hold exactly one ad view.
		RelativeLayout banner = open().findViewById(R.id.fb_ad_banner_50);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
	}

	@Test
	public void interstitialCountResetsAtTheLimit() {
		for (int choice = 1; choice <= 2; choice++) {
			nClick.nChoiceAds = choice;
			nClick.mCount = 0;
			ListView list = open().findViewById(R.id.mylist);
			// With nbShowInterstitial at its default of 3, each click raises mCount, and the click
			// after it reaches 3 gives 1 again. Nothing here sets nbShowInterstitial, so changing
			// that default breaks this array.
			int[] expected = { 1, 2, 3, 1, 2, 3, 1 };
			for (int click = 0; click < expected.length; click++) {
				list.performItemClick(row(list, 0), 0, 0);
				assertEquals("choice " + choice + " click " + click, expected[click], nClick.mCount);
			}
		}
		nClick.nChoiceAds = 3;
		ListView list = open().findViewById(R.id.mylist);
		// mCount is 1 from the last choice 2 click and must still be 1 after a choice 3 click.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(1, nClick.mCount);

		// Choice 1 with no interstitial unit: the click that reaches the limit only resets the count.
		nClick.nChoiceAds = 1;
		// Changes the shared Data.control; loadConfig reloads it before the next test.
		Data.control.setAdunit_inter(null);
		list = open().findViewById(R.id.mylist);
		// Starting from 1, the counts run 2, 3, then back to 1.
		for (int click = 0; click < 3; click++)
			list.performItemClick(row(list, 0), 0, 0);
		assertEquals(1, nClick.mCount);
	}

	@Test
	public void backPressFinishes() {
		TitlesActivity titles = open();
		titles.onBackPressed();
		assertTrue(titles.isFinishing());
	}
}
