/*
 * Runs one HTTP GET or POST through the brixzen HttpRequest inside an AsyncTask as soon as the
 * object is built, then passes the response text, or the error string, to an OnGetResultInterface.
 * Constructors that take loadingText also call initDialog, which shows a loading dialog while the
 * task runs and builds a retry dialog. POST constructors send listParam as request parameters. The
 * request listener writes the shared result field, and doInBackground returns whatever that field
 * holds once execute() returns.
 */
package com.ralrotra.craftyuan.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.brixzen.request.HttpRequest;
import com.brixzen.request.Param;
import com.brixzen.request.RequesMode;
import com.brixzen.request.RequestListener;
import com.ralrotra.craftyuan.R;
import com.ralrotra.craftyuan.customview.MyLoadingDialog;

import java.util.ArrayList;

public class MyHttpRequest{


	private AlertDialog.Builder alertDialogBuilderLoading;
	private AlertDialog.Builder alertDialogBuilderFailed;
	private Dialog dialogLoading;
	private AlertDialog alertDialogFailed;
	private TextView txtLoading;

	/**
	 * Written by the request listener on the background thread and read again in onPostExecute.
	 */
	String result;
	String url;
	Context context;
	String loadingText;

	ArrayList<Param> listParam;

	/**
	 * Constructors without loadingText skip initDialog, so dialogLoading stays null and no dialog
	 * is shown.
	 */
	public MyHttpRequest(Context context, ArrayList<Param> listParam, String url, OnGetResultInterface onGetResult){
		this.context = context;
		this.listParam = listParam;
		this.url = url;
		this.onGetResult = onGetResult;
		// The task starts inside the constructor, so every field it reads is assigned before this
		// line.
		new MyHttpPost().execute();
	}

	public MyHttpRequest(Context context, ArrayList<Param> listParam, String url, String loadingText, OnGetResultInterface onGetResult){
		this.context = context;
		this.listParam = listParam;
		this.url = url;
		this.loadingText = loadingText;
		this.onGetResult = onGetResult;
		initDialog();
		new MyHttpPost().execute();
	}

	public MyHttpRequest(Context context, String url, String loadingText, OnGetResultInterface onGetResult){
		this.context = context;
		this.url = url;
		this.loadingText = loadingText;
		this.onGetResult = onGetResult;
		initDialog();
		new MyHttpGet().execute();
	}

	public MyHttpRequest(Context context, String url, OnGetResultInterface onGetResult){
		this.context = context;
		this.url = url;
		this.onGetResult = onGetResult;
		new MyHttpGet().execute();
	}

	public void initDialog(){
		alertDialogBuilderLoading = new AlertDialog.Builder(context);
		dialogLoading = alertDialogBuilderLoading.create();
		// The dialog that actually shows is this MyLoadingDialog with the dialog_loading layout.
		dialogLoading = new MyLoadingDialog(context, R.layout.dialog_loading);
		txtLoading = (TextView) dialogLoading.findViewById(R.id.txtLoadingMessage);

		alertDialogBuilderFailed = new AlertDialog.Builder(context);

		// Choosing YES reruns a POST with the stored url and listParam, even for an object that
		// started as a GET.
		alertDialogBuilderFailed.setTitle("Loading data failed")
				.setMessage("Retry")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialogFailed.dismiss();
						new MyHttpPost().execute();
					}

				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialogFailed.cancel();
					}

				});
		alertDialogFailed = alertDialogBuilderFailed.create();
		// The back key cannot cancel this dialog; only YES or NO closes it.
		alertDialogFailed.setCancelable(false);
	}

	private class MyHttpGet extends AsyncTask<Object, Object, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the constructors that call initDialog get a dialog here.
			if (dialogLoading != null) {
				txtLoading.setText(loadingText);
				dialogLoading.show();
			}
		};

		@Override
		protected String doInBackground(Object... params) {
			new HttpRequest(true, url, RequesMode.Get, new RequestListener() {
				@Override
				public void onFinish(Object obj) {
					result = obj.toString();
				}

				@Override
				public void onError(String err) {
					result = err;
				}
			}).execute();
			// Returns the value the listener stored, or null if neither listener method ran before
			// execute() returned.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dialogLoading != null){
				dialogLoading.dismiss();
				MyHttpRequest.this.result = result;
			}

			// Runs on the main thread, so the callback can update views directly.
			onGetResult.gotResult(MyHttpRequest.this.result);
		};
	}

	private class MyHttpPost extends AsyncTask<Object, Object, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialogLoading != null) {
				txtLoading.setText(loadingText);
				dialogLoading.show();
			}
		};

		@Override
		protected String doInBackground(Object... params) {
			HttpRequest httpRequest = new HttpRequest(true, url, RequesMode.Post, new RequestListener() {
				@Override
				public void onFinish(Object obj) {
					result = obj.toString();
				}

				@Override
				public void onError(String err) {
					result = err;
				}
			});
			// Parameters must be added before execute() so that they go into the POST body.
			httpRequest.addParameterListParam(listParam);
			httpRequest.execute();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dialogLoading != null){
				dialogLoading.dismiss();
				MyHttpRequest.this.result = result;
			}

			onGetResult.gotResult(MyHttpRequest.this.result);
		};

	}

	/**
	 * Callback that receives the response text, or the error message, once the request finishes.
	 */
	public interface OnGetResultInterface{
		public void gotResult(String result);
	}
	OnGetResultInterface onGetResult;
}
