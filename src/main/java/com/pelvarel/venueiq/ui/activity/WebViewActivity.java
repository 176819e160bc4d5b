/*
 * Loads the URL from the web_view_url extra in a WebView that can play video. The toolbar title is
 * chosen by matching that URL, ignoring case, against configured URLs kept in preferences, with
 * the key_msg extra as the fallback. Heat map and venue map pages also get overview and zoom
 * settings. A loading dialog shown before the load is dismissed in onPageFinished, and the chrome
 * client switches the window to full screen during video playback.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.ui.utils.video_web_view.VideoChromeClient;
import com.pelvarel.venueiq.ui.utils.video_web_view.VideoEnabledWebView;
import com.venuiq.americanscms19.R;

public class WebViewActivity extends VenuIQBaseActivity{

    ProgressDialog webProgressDialog;

    private VideoEnabledWebView webView;
    private VideoChromeClient chromeClient;
    private String url;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (VideoEnabledWebView)findViewById(R.id.webkitWebView1);
        url = getIntent().getStringExtra("web_view_url");

        // Each lookup defaults to an empty string when the configuration has not stored that key.
        String map_url = PreferenceUtils.getString(this, "spf_config_data", "map_url", "");
        String help_desk_url = PreferenceUtils.getString(this, "spf_config_data", "help_desk_url", "");
        String about_app_url = PreferenceUtils.getString(this, "spf_config_data", "about_app_url", "");
        String about_conference_url = PreferenceUtils.getString(this, "spf_config_data", "about_conference_url", "");
        String heat_map_url = PreferenceUtils.getString(this, "spf_config_data", "heat_map_url", "");
        String about_grip_url = PreferenceUtils.getString(this, "spf_config_data", "about_grip_url", "");


        Log.d("WebViewFragment", "1. " + url+ "--" + map_url);
        // The first matching branch decides the title, so if two settings hold the same URL, the
        // earlier branch wins.
        if(url.equalsIgnoreCase(help_desk_url)){
            showToolbar(true, true, R.string.helpdesk);
        }else if(url.equalsIgnoreCase(about_app_url)){
            showToolbar(true, true, R.string.event_details);
        }else if(url.equalsIgnoreCase(about_conference_url)){
            showToolbar(true, true, R.string.about_conf);
        }else if(url.equalsIgnoreCase(about_grip_url)){
            showToolbar(true, true, R.string.about_grip);
        }else if(url.equalsIgnoreCase(heat_map_url)){
            showToolbar(true, true, R.string.ia_attendeeheatmap);
            // Wide viewport, overview mode and pinch zoom let large map images fit the screen and
            // be zoomed.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        }else if(url.equalsIgnoreCase(map_url)){
            showToolbar(true, true, R.string.venue_map);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        }else{
            showToolbar(true, true, getIntent().getStringExtra("key_msg"));
        }

        configureWebView();
        // With an empty or missing URL, nothing loads and no dialog appears.
        if(!StringUtils.isEmpty(url)){
            try {
                // Kept in a try so a failure to show the dialog does not stop the page from
                // loading.
                showProgressWithMessage(getString(R.string.loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadPage(url);
        }
    }

    /**
     * The loading view is inflated without a parent for the chrome client, which uses the two
     * layouts to swap between the page and full-screen video. Progress reports are overridden with
     * an empty body.
     */
    private void configureWebView(){
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {}
        };
        chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {


            @Override
            public void onFullscreenChanged(boolean isFull) {
                // Entering full screen sets FULLSCREEN and KEEP_SCREEN_ON and dims the system bars
                // on API 14 and later. Leaving clears both flags with bit masks and restores the
                // bars.
                if (isFull) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * The client loads every link in this same WebView and returns true, so navigation never
     * leaves the screen. Load errors are only logged.
     */
    private void loadPage(String url){
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true; // then it is not handled by default action
            }
            @Override
            public void onLoadResource (WebView view, String url) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // onPageFinished can fire more than once, for example after redirects; the
                    // isShowing check in dismissProgressDialog makes repeat calls harmless.
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e("WebViewFragment", "onReceivedError => "+errorCode+" , "+description+" , "+failingUrl);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void showProgressWithMessage(String msg) {
        // Created non-cancelable with no title, then made cancelable and closable by an outside
        // touch. Its content is a custom layout on a transparent background, with an image running
        // a one-second animation.
        webProgressDialog = ProgressDialog.show(this, null, null, true, false);
        webProgressDialog.setContentView(R.layout.dialog_progress_webview);
        webProgressDialog.setCancelable(true);
        webProgressDialog.setCanceledOnTouchOutside(true);
        webProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView progressBar1 = (ImageView)webProgressDialog.findViewById(R.id.progressBar1);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this,R.anim.progress_anim);
        scaleAnimation.setDuration(1000);
        progressBar1.setAnimation(scaleAnimation);
    }

    @Override
    public void dismissProgressDialog() {
        // The null and showing checks let this run before the dialog exists or after it has
        // closed.
        if (webProgressDialog != null && webProgressDialog.isShowing()) {
            webProgressDialog.dismiss();
        }
    }
}
