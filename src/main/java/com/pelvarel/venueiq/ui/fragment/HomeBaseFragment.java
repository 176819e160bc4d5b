/*
 * Abstract base for fragments hosted by HomeActivity. It caches the host as a typed field in
 * onCreate, leaves loadData and initViews to subclasses, and gives empty defaults for search
 * closing, activity results and async results. It also offers a modal message dialog with a single
 * OK button.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvarel.callback.fragment.BaseResultFragment;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.venuiq.americanscms19.R;

public abstract class HomeBaseFragment extends BaseResultFragment {
    public HomeActivity activity;

    public abstract void loadData();

    protected abstract void initViews(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other host activity, and the field stays
        // null until onCreate runs.
        activity = (HomeActivity) getActivity();
    }

    public void onSearchClosed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResult(boolean success, int transactionId, Object response) {

    }

    public void showMessageDialog(int msgResId) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(getString(R.string.app_name));
        adb.setMessage(getString(msgResId));
        // With cancelable off, back presses and outside touches do nothing, so only the OK button
        // closes the dialog.
        adb.setCancelable(false);
        adb.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog ad = adb.create();
        ad.show();
    }
}
