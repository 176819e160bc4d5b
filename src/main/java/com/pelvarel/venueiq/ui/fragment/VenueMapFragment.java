/*
 * Shows a URL either as a zoomable web page or as a single banner image, chosen by the fromProgram
 * flag. newInstance packs the URL, clicked item and flag into arguments, onCreate unpacks them
 * into fields, and onCreateView builds the matching layout. In web mode, a WebViewClient keeps
 * link navigation inside the WebView and dismisses the progress dialog when a page finishes. The
 * dialog is created only when clickedItem is 0.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelvarel.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

public class VenueMapFragment extends Fragment   {
    private String url;
    private String TAG = VenueMapFragment.class.getSimpleName();
    private WebView webView;
    /**
     * Read only in onCreateView, where the value 0 triggers the progress dialog.
     */
    private int clickedItem;
    private ProgressDialog progressDialog;
    private boolean fromProgram;

    public VenueMapFragment() {
        // Required empty public constructor
    }

    public static VenueMapFragment newInstance(String url, int clickedItem, boolean fromProgram) {
        VenueMapFragment fragment = new VenueMapFragment();
        Bundle args = new Bundle();
        args.putString("venue_map", url);
        args.putInt("clicked_item", clickedItem);
        args.putBoolean("from_program", fromProgram);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: url null, clickedItem 0 and
        // fromProgram false, which selects the banner layout.
        if (getArguments() != null) {
            url = getArguments().getString("venue_map");
            clickedItem = getArguments().getInt("clicked_item");
            fromProgram = getArguments().getBoolean("from_program");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        if(fromProgram){
            rootView = inflater.inflate(R.layout.fragment_view_map, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview);
            // Overview mode with a wide viewport fits the page to the screen width; built-in zoom
            // with hidden on-screen controls leaves pinch zoom only.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.setBackgroundColor(getResources().getColor(R.color.white));
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // With a null or empty URL the WebView stays blank and no dialog appears.
            if (!StringUtils.isNullOrEmpty(url)) {
                try {
                    if(clickedItem == 0){
                        showProgress();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadUrl(url);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragment_banner_image,
                    container, false);
            ImageView bannerImage = (ImageView) rootView.findViewById(R.id.image_banner);
            // Only an error drawable is set, so the image view shows nothing while loading.
            Picasso.with(getActivity()).load(url).
                    error(R.drawable.ic_loading).into(bannerImage);
        }
        return rootView;
    }

    public void showProgress() {

        // The dialog is created not cancelable, but the two calls after it make it cancelable by
        // back press or an outside touch.
        progressDialog = ProgressDialog.show(getActivity(), null, null, true, false);
        // Replacing the content view puts progressBar1 inside the dialog, where the next
        // findViewById looks for it.
        progressDialog.setContentView(R.layout.dialog_progress_webview);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = (ImageView) progressDialog.findViewById(R.id.progressBar1);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_anim);
        // The 1000 ms duration overrides whatever duration the anim resource declares.
        anim.setDuration(1000); // in milliseconds
        imageView.setAnimation(anim);
    }

    private void loadUrl(String url) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The try also covers a null progressDialog when clickedItem was not 0 and no
                // dialog was created; the exception is printed and ignored.
                try{
                    if (progressDialog.isShowing()) {
                        hideProgress();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged, and the user sees no message.
                Log.e(TAG, "onReceivedError => "+errorCode+" , "+description+" , "+failingUrl);
            }
        });

        webView.loadUrl(url);
    }

    public void hideProgress() {
        // The null check lets this be called even when no dialog was ever shown.
        if(progressDialog!=null){
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
