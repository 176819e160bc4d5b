package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.ui.utils.video_web_view.VideoChromeClient;
import com.pelvarel.venueiq.ui.utils.video_web_view.VideoEnabledWebView;
import com.venuiq.americanscms19.R;

//VideoWebViewActivity plays a video abstract that is not a plain .mp4 file in a web view
public class VideoWebViewActivity extends VenuIQBaseActivity {

	private VideoEnabledWebView webView;
	private VideoChromeClient chromeClient;
	private String webViewUrl;
	private String abstractType;
	private String abstractTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_web_view);

		if (getIntent() != null) {
			webViewUrl = getIntent().getStringExtra("web_view_url");
			abstractType = getIntent().getStringExtra("abstract_type");
			abstractTitle = getIntent().getStringExtra("abstract_title");
		}
		showToolbar(true, true, abstractTitle);

		webView = (VideoEnabledWebView) findViewById(R.id.webkitWebView1);
		webView.getSettings().setJavaScriptEnabled(true);
		configureWebView();
		if (!StringUtils.isNullOrEmpty(webViewUrl)) {
			showLoadingDialog();
			loadPage(webViewUrl);
		}
	}

	private void configureWebView() {
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		//noinspection all
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
			@Override
			public void onProgressChanged(WebView view, int progress) {}
		};
		chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {

			@Override
			public void onFullscreenChanged(boolean isFull) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				if (isFull) {
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				} else {
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
		});
		webView.setWebChromeClient(chromeClient);
	}

	private void loadPage(String url) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				Log.e("VideoWebViewActivity", "onReceivedError => " + errorCode + " , " + description + " , " + failingUrl);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
