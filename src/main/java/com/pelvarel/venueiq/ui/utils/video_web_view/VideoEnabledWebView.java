package com.pelvarel.venueiq.ui.utils.video_web_view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView whose pages can play their videos full screen through a {@link VideoChromeClient}.
 */
public class VideoEnabledWebView extends WebView {

    private VideoChromeClient videoChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return true while a video of the page is shown full screen
     */
    public boolean isVideoFullscreen() {
        return videoChromeClient != null && videoChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof VideoChromeClient) {
            this.videoChromeClient = (VideoChromeClient) client;
        }
        super.setWebChromeClient(client);
    }
}
