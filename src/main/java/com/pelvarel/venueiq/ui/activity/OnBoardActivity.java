package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conference's onboarding journey: the pictures named in spf_config_data onboard_image_url
 * (one URL, or several separated by commas), one after the other, then the home screen.
 */
public class OnBoardActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private ImageView onboardImage;
    private TextView nextButton;
    private List<String> imageUrls = new ArrayList<>();
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);

        onboardImage = (ImageView) findViewById(R.id.image_onboard);
        nextButton = (TextView) findViewById(R.id.text_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.text_skip).setOnClickListener(this);

        String onBoardData = PreferenceUtils.getString(this, "spf_config_data", "onboard_image_url", "");
        if (!StringUtils.isNullOrEmpty(onBoardData)
                && !onBoardData.equalsIgnoreCase(getString(R.string.no_data_found))) {
            for (String url : onBoardData.split(",")) {
                if (!StringUtils.isEmpty(url.trim())) {
                    imageUrls.add(url.trim());
                }
            }
        }

        if (imageUrls.isEmpty()) {
            openHome();
        } else {
            showImage();
        }
    }

    private void showImage() {
        Picasso.with(this).load(imageUrls.get(position)).into(onboardImage);
        if (position == imageUrls.size() - 1) {
            nextButton.setText(getString(R.string.onboard_done));
        } else {
            nextButton.setText(getString(R.string.onboard_next));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_next:
                if (position < imageUrls.size() - 1) {
                    position++;
                    showImage();
                } else {
                    openHome();
                }
                break;

            case R.id.text_skip:
                openHome();
                break;
        }
    }

    private void openHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
