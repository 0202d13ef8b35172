package com.ralrotra.craftyuan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the article page given by the "url" extra, titled with the "title" extra.
 */
public class ArticlesAcvitiy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));

		// The WebView fills the activity with no layout file and loads the page named by the url
		// extra.
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
