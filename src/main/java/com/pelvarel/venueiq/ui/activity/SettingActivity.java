package com.pelvarel.venueiq.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

public class SettingActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private Switch proximitySwitch;
    private TextView logoutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showToolbar(true, true, R.string.ia_setting);

        proximitySwitch = (Switch) findViewById(R.id.switch_proximity);
        logoutText = (TextView) findViewById(R.id.text_logout);

        proximitySwitch.setChecked(PreferenceUtils.getBoolean(SettingActivity.this, "spf_user_data",
                "proximity_notification", true));
        proximitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.putBoolean(SettingActivity.this, "spf_user_data",
                        "proximity_notification", isChecked);
            }
        });
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_logout) {
            VenuIQUtils.showLogoutDialog(SettingActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        VenuIQUtils.logout(SettingActivity.this);
                    } else {
                        dialog.dismiss();
                    }
                }
            }, getString(R.string.st_logout_msg));
        }
    }
}
