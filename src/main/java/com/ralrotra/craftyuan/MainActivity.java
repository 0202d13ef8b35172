package com.ralrotra.craftyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralrotra.craftyuan.http.MyHttpRequest;

import galnerel.sdknew.control.Control;
import galnerel.sdknew.utils.Data;

/**
 * The launcher: loads the app's config into Data.control, then opens the titles list.
 */
public class MainActivity extends Activity {

	/** Read by TitlesActivity: when set, every row opens the last article. */
	public static boolean detected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The request shows a "Loading..." dialog, and gotResult receives the body of a GET to
		// Data.addrasli.
		new MyHttpRequest(this, Data.addrasli, "Loading...", new MyHttpRequest.OnGetResultInterface() {
			@Override
			public void gotResult(String result) {
				// The config is stored before TitlesActivity starts, and finish() takes the
				// launcher off the back stack.
				Data.control = new Gson().fromJson(result, Control.class);
				startActivity(new Intent(MainActivity.this, TitlesActivity.class));
				finish();
			}
		});
	}
}
