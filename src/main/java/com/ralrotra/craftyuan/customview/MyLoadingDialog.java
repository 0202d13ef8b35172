/*
 * A translucent, title-less loading dialog that uses a given layout and exposes its
 * txtLoadingMessage text.
 */
package com.ralrotra.craftyuan.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ralrotra.craftyuan.R;

public class MyLoadingDialog extends Dialog {

	TextView txtLoadingMessage;

	public MyLoadingDialog( Context ctx, int layoutResId ) {
		super(ctx, android.R.style.Theme_Translucent);
		setCanceledOnTouchOutside( false );
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(layoutResId);
		// This later call overrides the earlier false, so a touch outside the dialog does close
		// it.
		setCanceledOnTouchOutside(true);
		// The layout passed in must contain txtLoadingMessage, or setTextLoadingMessage will fail.
		txtLoadingMessage = (TextView)findViewById(R.id.txtLoadingMessage);
	}

	public void setTextLoadingMessage( String text ) {
		txtLoadingMessage.setText(text);
	}
}
