package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.speaker_details.SpeakerDetailModel;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;
import com.pelvarel.venueiq.presenter.speakerdetail.SpeakerDetailContract;
import com.pelvarel.venueiq.presenter.speakerdetail.SpeakerDetailPresenter;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

/**
 * Shows one speaker, loaded by the presenter from the speaker_id extra. The title is the
 * speaker_name extra, or spd_title when that is null or empty.
 */
public class SpeakerDetailActivity extends VenuIQBaseActivity implements View.OnClickListener,
        SpeakerDetailContract.SpeakerDetailView {

    private SpeakerListData speaker;
    private ImageView photoView;
    private TextView nameText, designationText, companyText, descText;
    private TextView websiteButton, linkedinButton, twitterButton, facebookButton;

    private SpeakerDetailPresenter presenter;

    /**
     * The cast throws ClassCastException for any presenter that is not a SpeakerDetailPresenter.
     */
    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (SpeakerDetailPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_detail);
        String speakerName = getIntent().getStringExtra("speaker_name");
        if (StringUtils.isNullOrEmpty(speakerName)) {
            showToolbar(true, true, R.string.spd_title);
        } else {
            showToolbar(true, true, speakerName);
        }

        photoView = (ImageView) findViewById(R.id.image_speaker_detail);
        nameText = (TextView) findViewById(R.id.text_speaker_detail_name);
        designationText = (TextView) findViewById(R.id.text_speaker_detail_designation);
        companyText = (TextView) findViewById(R.id.text_speaker_detail_company);
        descText = (TextView) findViewById(R.id.text_speaker_detail_desc);
        websiteButton = (TextView) findViewById(R.id.btn_speaker_website);
        linkedinButton = (TextView) findViewById(R.id.btn_speaker_linkedin);
        twitterButton = (TextView) findViewById(R.id.btn_speaker_twitter);
        facebookButton = (TextView) findViewById(R.id.btn_speaker_facebook);

        websiteButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        descText.setMovementMethod(new ScrollingMovementMethod());

        // A missing extra loads speaker id 0.
        int id = getIntent().getIntExtra("speaker_id", 0);

        // the presenter registers itself through setPresenter
        new SpeakerDetailPresenter(this, this);
        presenter.loadSpeakerDetail(id);
    }

    /**
     * Reads speaker, which only showSpeakerDetail sets.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_speaker_website:
                openLink(speaker.getWebsite());
                break;
            case R.id.btn_speaker_linkedin:
                openLink(speaker.getLinkedinUrl());
                break;
            case R.id.btn_speaker_twitter:
                openLink(speaker.getTwitterUrl());
                break;
            case R.id.btn_speaker_facebook:
                openLink(speaker.getFacebookUrl());
                break;
        }
    }

    /**
     * Links open in the app's WebViewActivity, with the speaker's name sent along as key_msg.
     */
    private void openLink(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("key_msg", speaker.getName());
        startActivity(intent);
    }

    @Override
    public void showSpeakerDetail(SpeakerDetailModel speakerDetailModel) {
        // When data is null, the generic failure alert is shown, the views keep their old content
        // and speaker stays null.
        speaker = speakerDetailModel.getResponse().getData();
        if (speaker == null) {
            showRequestFailedDefault();
            return;
        }
        nameText.setText(speaker.getName());
        designationText.setText(speaker.getDesignation());
        companyText.setText(speaker.getCompany());
        descText.setText(speaker.getDescription());

        if (!StringUtils.isNullOrEmpty(speaker.getImage())) {
            Picasso.with(this).load(speaker.getImage()).error(R.drawable.user_profile_new)
                    .placeholder(R.drawable.user_profile_new).into(photoView);
        } else {
            // The default drawable also goes through Picasso, so it replaces any earlier request
            // aimed at this view.
            Picasso.with(this).load(R.drawable.user_profile_new).into(photoView);
        }

        // From here on, each link button is visible only when its URL is non-empty.
        websiteButton.setVisibility(StringUtils.isNullOrEmpty(speaker.getWebsite()) ? View.GONE : View.VISIBLE);
        linkedinButton.setVisibility(StringUtils.isNullOrEmpty(speaker.getLinkedinUrl()) ? View.GONE : View.VISIBLE);
        twitterButton.setVisibility(StringUtils.isNullOrEmpty(speaker.getTwitterUrl()) ? View.GONE : View.VISIBLE);
        facebookButton.setVisibility(StringUtils.isNullOrEmpty(speaker.getFacebookUrl()) ? View.GONE : View.VISIBLE);
    }
}
