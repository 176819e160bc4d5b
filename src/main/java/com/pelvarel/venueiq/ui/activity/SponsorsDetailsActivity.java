/*
 * Shows one sponsor's details. onCreate reads a sponsor id from the launching intent and builds a
 * SponsorListPresenter, which hands itself back through setPresenter, then asks that presenter for
 * the sponsor. The answer arrives in showSponsorDetail, which stores the sponsor and fills the
 * views. Binding shows or hides the website, map and document buttons, then sizes the visible ones
 * so they share the screen width. The click handlers read the stored sponsor, so they rely on
 * showSponsorDetail having run first.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;
import com.pelvarel.venueiq.presenter.sponsor.SponsorListContract;
import com.pelvarel.venueiq.presenter.sponsor.SponsorListPresenter;
import com.pelvarel.venueiq.ui.utils.ViewGroupUtils;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.List;

public class SponsorsDetailsActivity extends VenuIQBaseActivity implements View.OnClickListener,
        SponsorListContract.SponsorListView {

    /**
     * Used only as the log tag in readScreenWidth.
     */
    String tag = SponsorsDetailsActivity.class.getSimpleName();
    private SponsorListData sponsor;
    private TextView websiteButton;
    private TextView mapButton;
    private TextView titleText;
    private TextView descText;
    private TextView boothText;
    private ImageView iconImage;
    private RelativeLayout bottomLayout;
    /**
     * The three has* flags are set by bindSponsorData and read by applyButtonWidths, so only
     * buttons that are shown get resized.
     */
    private boolean hasMap = false;
    private TextView documentButton;
    private boolean hasWebsite;
    private boolean hasDocument;
    /**
     * Pixel width of the default display, filled by readScreenWidth just before applyButtonWidths
     * uses it.
     */
    private int screenWidth;

    private SponsorListPresenter presenter;

    @Override
    public void setPresenter(BaseView presenter) {
        // The object passed in must be a SponsorListPresenter, or this cast throws
        // ClassCastException.
        this.presenter = (SponsorListPresenter) presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication) this.getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Sponsor_Detail", "Sponsor_Detail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors_detail);
        this.showToolbar(true, true, R.string.sa_title);
        bottomLayout = (RelativeLayout) findViewById(R.id.ll_bottom);
        titleText = (TextView) findViewById(R.id.text_sponsor_detail_title);
        descText = (TextView) findViewById(R.id.text_sponsor_detail_desc);
        boothText = (TextView) findViewById(R.id.text_booth_no);
        iconImage = (ImageView) findViewById(R.id.image_sponsor_detail_icon);
        websiteButton = (TextView) findViewById(R.id.btn_sponsor_visit_website);
        mapButton = (TextView) findViewById(R.id.btn_location_map);
        documentButton = (TextView) findViewById(R.id.text_view_dcmnt);

        websiteButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        documentButton.setOnClickListener(this);

        descText.setMovementMethod(new ScrollingMovementMethod());

        // Stays 0 when the intent has no extras, and getIntExtra also falls back to 0 when the key
        // is absent; either way the id is passed on unchanged.
        int id = 0;
        if (getIntent().getExtras() != null) {
            id = getIntent().getIntExtra("sponsor_id", 0);
        }

        // The presenter registers itself through setPresenter
        new SponsorListPresenter(this, this);
        // This relies on the constructor above having already called setPresenter; without that
        // call, presenter would still be null here.
        presenter.loadSponsorDetail(id);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every branch reads the sponsor field, which is only assigned in showSponsorDetail.
        switch (view.getId()) {
            case R.id.btn_sponsor_visit_website:
                ((VenuIQApplication) this.getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Sponsor_Website", "Sponsor_Website");
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_view_url", sponsor.getWebsite());
                // Passes the same title string this screen's toolbar uses.
                intent.putExtra("key_msg", getString(R.string.sa_title));
                startActivity(intent);
                break;
            case R.id.btn_location_map:
                intent = new Intent(this, LocationMapActivity.class);
                intent.putExtra("location_map_data", sponsor.getLocationMap());
                startActivity(intent);
                break;
            case R.id.text_view_dcmnt:
                intent = new Intent(this, ViewAbstractsActivity.class);
                // The target screen receives the sponsor's id under the demo_id key.
                intent.putExtra("demo_id", sponsor.getSponsorId());
                intent.putExtra("entity_type", 2);
                intent.putExtra("from_sponsors", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showSponsorList(List<SponsorListData> list) {

    }

    @Override
    public void showSponsorDetail(SponsorListData data) {
        // Stored before binding so that the click handlers can later read the same sponsor.
        sponsor = data;
        bindSponsorData();
    }

    private void bindSponsorData() {

        titleText.setText(sponsor.getName());
        descText.setText(sponsor.getDescription());

        // When the hall detail is empty the booth line is hidden, but its text is still set. For
        // example, "Hall B" becomes "Location: Hall B".
        boothText.setVisibility(StringUtils.isEmpty(sponsor.getHallDetail()) ? View.GONE : View.VISIBLE);
        boothText.setText(String.format("Location: %s", sponsor.getHallDetail()));

        if (!StringUtils.isEmpty(sponsor.getWebsite())) {
            websiteButton.setVisibility(View.VISIBLE);
            hasWebsite = true;
        } else {
            websiteButton.setVisibility(View.GONE);
            hasWebsite = false;
        }

        // A remote logo is loaded with ic_loading as both placeholder and error image; with no
        // logo, ic_loading itself is shown.
        if (!StringUtils.isEmpty(sponsor.getLogo())) {
            Picasso.with(this).load(sponsor.getLogo()).error(R.drawable.ic_loading).placeholder(R.drawable
                    .ic_loading).into(iconImage);
        } else {
            Picasso.with(this).load(R.drawable.ic_loading).into(iconImage);
        }

        // The map button needs both a location-map object and a non-empty map URL.
        if (sponsor.getLocationMap() != null && !StringUtils.isEmpty(sponsor.getLocationMap().getMapUrl())) {
            mapButton.setVisibility(View.VISIBLE);
            hasMap = true;
        } else {
            mapButton.setVisibility(View.GONE);
            hasMap = false;
        }
        // Any attachment count above zero shows the document button.
        if (sponsor.getHasAttachment() > 0) {
            documentButton.setVisibility(View.VISIBLE);
            hasDocument = true;
        } else {
            documentButton.setVisibility(View.GONE);
            hasDocument = false;
        }
        // Must run before applyButtonWidths, which divides screenWidth.
        readScreenWidth(this);
        // Counts the visible children of bottomLayout; a count of 0, or more than 3, leaves every
        // button width unchanged.
        if (ViewGroupUtils.countVisibleChildren(bottomLayout) == 1) {
            applyButtonWidths(1);
        } else if (ViewGroupUtils.countVisibleChildren(bottomLayout) == 2) {
            applyButtonWidths(2);
        } else if (ViewGroupUtils.countVisibleChildren(bottomLayout) == 3) {
            applyButtonWidths(3);
        }

    }

    /**
     * Gives each shown button a share of the screen width. The divisors are 1, 2.2 and 3.3 rather
     * than 1, 2 and 3, which leaves some spare room. On a 1080 px screen: one button gets 1080,
     * two get (int)(1080/2.2) = 490 each, and three get (int)(1080/3.3) = 327 each. The
     * three-button case also adds 5sdp of top and bottom padding with no horizontal padding.
     */
    private void applyButtonWidths(int totalButtons) {


        if (hasWebsite && totalButtons == 2) {
            websiteButton.setWidth((int) (screenWidth / 2.2));
        } else if (hasWebsite && totalButtons == 1) {
            websiteButton.setWidth(screenWidth);
        } else if (hasWebsite && totalButtons == 3) {
            websiteButton.setWidth((int) (screenWidth / 3.3));
            websiteButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp),
                    0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }

        if (hasDocument && totalButtons == 2) {
            documentButton.setWidth((int) (screenWidth / 2.2));
        } else if (hasDocument && totalButtons == 1) {
            documentButton.setWidth(screenWidth);
        } else if (hasDocument && totalButtons == 3) {
            documentButton.setWidth((int) (screenWidth / 3.3));
            documentButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp),
                    0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }

        if (hasMap && totalButtons == 2) {
            mapButton.setWidth((int) (screenWidth / 2.2));
        } else if (hasMap && totalButtons == 1) {
            mapButton.setWidth(screenWidth);
        } else if (hasMap && totalButtons == 3) {
            mapButton.setWidth((int) (screenWidth / 3.3));
            mapButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen._5sdp),
                    0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        }
    }


    /**
     * Reads widthPixels from the default display's metrics into screenWidth; the height is only
     * logged.
     */
    private void readScreenWidth(Context mContext) {
        //Define a WindowManager object
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        //initialize the DisplayMetrics object
        DisplayMetrics deviceDisplayMetrics = new DisplayMetrics();
        //populate the DisplayMetrics object with the display device metrics
        display.getMetrics(deviceDisplayMetrics);
        int width = deviceDisplayMetrics.widthPixels;
        int height = deviceDisplayMetrics.heightPixels;
        Log.d(tag, "getScreenResolution--->>" + width + "--" + height);
        this.screenWidth = width;
    }
}
