/*
 * Shows a document, image, audio or video URL passed in the intent inside a WebView, with a
 * loading dialog over it until the page finishes. onCreate reads the URL, type and title extras,
 * then buildContentUrl turns the raw URL into the address to load according to the type. For word,
 * pdf, ppt and image types it also applies zoom and viewport settings. loadWebPage then installs
 * the clients and starts loading, and the loading dialog is closed from onPageFinished.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelvarel.util.StringUtils;
import com.venuiq.americanscms19.R;

//AbstractWebViewActivity is used to view pdf,doc,ppt .....
public class AbstractWebViewActivity extends VenuIQBaseActivity {

	private WebView webView;
	private String webViewUrl;
	private String abstractType;
	/**
	 * Prepended to the raw document address for the word, pdf and ppt types, so those files are
	 * rendered by the hosted document viewer instead of being opened directly.
	 */
	private String docsViewerPrefix = "https://docs.google.com/viewer?url=";
	private String abstractTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		if (getIntent() != null) {
			webViewUrl = getIntent().getStringExtra("web_view_url");
			abstractType = getIntent().getStringExtra("abstract_type");
			abstractTitle = getIntent().getStringExtra("abstract_title");
		}
		
		showToolbar(true, true, abstractTitle);

		// webView must be assigned before buildContentUrl runs, because configureWebView changes
		// this view's settings.
		webView = (WebView) findViewById(R.id.webkitWebView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(false);

		// Replaces the raw extra with the address to load; a type that matches no case yields "",
		// so neither the dialog nor a page load is started.
		webViewUrl = buildContentUrl();
		if (!StringUtils.isNullOrEmpty(webViewUrl)) {
			try {
				// The dialog opened here is closed by onPageFinished in the client installed by
				// loadWebPage.
				showProgressWithMessage(getString(R.string.loading));
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadWebPage(webViewUrl);
		}

	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Method used create url according to type of content and used it to open it in web view.
	 * @return construct url for web view is returned
	 */
	private String buildContentUrl() {
		String url = "";
		// Only the three document types are wrapped in the viewer prefix; audio and video keep the
		// raw URL and skip the zoom and wide-viewport settings.
		switch (abstractType) {
		case "word":
			url = docsViewerPrefix + webViewUrl;
			configureWebView();
			break;
		case "pdf":
			url = docsViewerPrefix + webViewUrl;
			configureWebView();
			break;			
		case "ppt":
			url = docsViewerPrefix + webViewUrl;
			configureWebView();
			break;
		case "image":
			url = webViewUrl;
			configureWebView();
			break;
		case "audio":
			url = webViewUrl;
			
			break;
		case "video":
			url = webViewUrl;
		    break;
		}

		return url;

	}
	
	private void configureWebView(){
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
	}

	/**
	 * This method is used to load web page in web view.
	 * @param url in the url to be loaded
	 */
	private void loadWebPage(String url) {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			public void onLoadResource(WebView view, String url) {
			}

			public void onPageFinished(WebView view, String url) {
				try {
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors are only logged; the user gets no message from here.
				Log.e("AbstractWebViewActivity", "onReceivedError => "+ errorCode + " , " + description + " , " + failingUrl);
			}

		});

		webView.setWebChromeClient(new WebChromeClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.loadUrl(url);

	}
	
	/**
	 * Holds the dialog created by the overriding showProgressWithMessage so dismissProgressDialog
	 * can close that same instance.
	 */
	ProgressDialog webProgressDialog;
	@Override
	public void showProgressWithMessage(String message) {

		// Created as indeterminate and non-cancelable, then made cancelable on the next lines, so
		// a tap outside closes it before loading ends.
		webProgressDialog = ProgressDialog.show(this, null, null, true, false);
		webProgressDialog.setContentView(R.layout.dialog_progress_webview);
		webProgressDialog.setCancelable(true);
		webProgressDialog.setCanceledOnTouchOutside(true);
		webProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView imgView = (ImageView) webProgressDialog.findViewById(R.id.progressBar1);

		Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
		circleAnimation.setDuration(1000);
		imgView.setAnimation(circleAnimation);

	}
	
	@Override
	public void dismissProgressDialog() {
		// The isShowing check makes a second call, or a call after the user cancelled the dialog,
		// do nothing.
		if (webProgressDialog != null && webProgressDialog.isShowing()) {
			webProgressDialog.dismiss();
		}
	}
	
}
