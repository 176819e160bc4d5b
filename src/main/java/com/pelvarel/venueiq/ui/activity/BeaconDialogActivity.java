/*
 * Shows a hall beacon's title and description, taken from the intent extras, in a full-width,
 * centred, transparent dialog on top of an otherwise empty activity. The activity finishes when
 * the dialog is cancelled or its OK text is tapped, and the dialog is dismissed again in
 * onDestroy.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.venuiq.americanscms19.R;

public class BeaconDialogActivity extends Activity {

    private Dialog dialog;

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseAnalytics firebaseAnalytics = ((VenuIQApplication) getApplication()).getFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(this, "HallBeaconDialog_Screen", "HallBeaconDialog_Screen");
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_dialog);

        String title = getIntent().getStringExtra("hall_beacon_title");
        String description = getIntent().getStringExtra("hall_beacon_desc");

        // The translucent theme keeps the screen behind visible around the dialog.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_beacon);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(layoutParams);
        // Clearing the dim flag leaves the screen behind undarkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView headerText = (TextView) dialog.findViewById(R.id.dialog_event_title);
        headerText.setText(title);

        TextView bodyText = (TextView) dialog.findViewById(R.id.text_dialog);
        bodyText.setText(description);

        // Back or an outside tap cancels the dialog, which closes the host activity too, so no
        // empty screen remains.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                finish();
            }
        });
        dialog.show();

        // Looked up in the dialog's content view, not the activity's layout, because the button
        // belongs to dialog_beacon.
        TextView okButton = (TextView) dialog.findViewById(R.id.text_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away, including when the activity
        // is destroyed without the dialog being closed.
        dialog.dismiss();
        super.onDestroy();
    }
}
