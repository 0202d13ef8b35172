/*
 * Drives the launch path end to end under Robolectric. MainActivity fetches the config from a
 * ConfigServer built on the sample config, parses it into Data.control, starts TitlesActivity and
 * finishes itself. The test then builds TitlesActivity from the recorded intent and checks that
 * its list has one row per article title.
 */
package com.ralrotra.craftyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralrotra.craftyuan.http.MyHttpRequestTest;

import configserver.ConfigServer;
import galnerel.sdknew.nClick;
import galnerel.sdknew.utils.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: MainActivity loads the config from the stand-in server and opens the titles list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLoadsConfigAndOpensTitles() throws Exception {
		ConfigServer server = new ConfigServer(ConfigServer.SAMPLE_CONFIG);
		try {
			Data.addrasli = server.getUrl();
			// Cleared so that the assertion below can pass only if the request's result was
			// parsed.
			Data.control = null;
			nClick.nChoiceAds = 1;
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			// The request answers in the background, so the looper is idled until gotResult has
			// called finish.
			MyHttpRequestTest.idleUntil(() -> main.get().isFinishing());

			assertEquals("ca-app-pub-3940256099942544/2247696110", Data.control.getAdunit_native());
			Intent next = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(TitlesActivity.class.getName(), next.getComponent().getClassName());

			TitlesActivity titles = Robolectric.buildActivity(TitlesActivity.class, next).setup().get();
			ListView list = titles.findViewById(R.id.mylist);
			assertEquals(Constant.ARTICLE_TITLES.length, list.getAdapter().getCount());
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("Titles list row " + i + ": " + list.getAdapter().getItem(i));
			assertTrue(main.get().isFinishing());
		} finally {
			// Runs even when an assertion fails, so the server is always released.
			server.stop();
		}
	}
}
