package com.pelvarel.venueiq.myprofile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditPresenter implements BaseView, ProfileContract.ProfilePresenter {

    private String tag = getClass().getSimpleName();
    private VenuIQBaseActivity activity;
    private ProfileContract.ProfileView view;
    private Uri imageUri;

    public ProfileEditPresenter(VenuIQBaseActivity activity, ProfileContract.ProfileView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadProfile() {
        executeRequest(17);
    }

    public void uploadProfileImage(Uri imageUri) {
        this.imageUri = imageUri;
        executeRequest(42);
    }

    private String buildImagePayload() {

        JSONObject myProfileImagePayload = new JSONObject();
        try {
            File file = new File(imageUri.getPath());
            myProfileImagePayload.put("profile_image_name", file.getName());
            InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                return null;
            }
            myProfileImagePayload.put("profile_image", encodeBitmap(bitmap));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Log.d(tag, "myProfileImagePayload --> " + myProfileImagePayload.toString());
        return myProfileImagePayload.toString();
    }

    private String encodeBitmap(Bitmap source) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }

    public void executeRequest(final int requestCode) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        } else {
            activity.showLoadingDialog();
        }

        switch (requestCode) {

            // load profile data
            case 17: {

                String apiUrl = activity.getString(R.string.api_base_url) + "getEditProfileData?"
                        + activity.getString(R.string.api_conf, Integer.parseInt("73"));

                ApiRequest<ConnectDetailModel> myRequest = new ApiRequest<ConnectDetailModel>(apiUrl, activity.getApiHeaders(), null,
                        ConnectDetailModel.class, new VolleyErrorListener(this, requestCode)) {

                    @Override
                    protected void deliverResponse(ConnectDetailModel response) {

                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProfileEditPresenter.this.tag, "response: " + resInStr);
                        }
                        ProfileEditPresenter.this.onResult(true, requestCode, response);
                    }
                };
                RequestManager.add(myRequest);
                break;
            }

            // upload profile image
            case 42: {

                String apiUrl = activity.getString(R.string.api_base_url) + "editProfile";
                String imagePayload = buildImagePayload();
                if (imagePayload == null) {
                    // the picture could not be read: shown as a failed request, nothing is sent
                    onResult(false, requestCode, activity.getString(R.string.request_fail));
                    break;
                }

                ApiRequest<ConnectDetailModel> myRequest = new ApiRequest<ConnectDetailModel>(apiUrl, activity.getApiHeaders(),
                        imagePayload, ConnectDetailModel.class,
                        new VolleyErrorListener(this, requestCode)) {

                    @Override
                    protected void deliverResponse(ConnectDetailModel response) {
                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProfileEditPresenter.this.tag, "response: " + resInStr);
                        }
                        ProfileEditPresenter.this.onResult(true, requestCode, response);
                    }
                };
                RequestManager.add(myRequest);

                break;
            }
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object responseObject) {
        activity.dismissProgressDialog();

        if (!success && responseObject instanceof String) {
            activity.showRequestFailed();
        } else if (!(responseObject instanceof BaseModel)) {
            activity.showRequestFailedDefault();
        } else if (((responseObject instanceof BaseModel) && !((BaseModel) responseObject).getStatus())) {
            activity.handleApiError(responseObject);
        } else {
            switch (requestCode) {

                case 17: {
                    ConnectDetailModel response = (ConnectDetailModel) responseObject;
                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {
                        view.showProfile(response, false);
                    }
                    break;
                }

                case 42: {
                    ConnectDetailModel response = (ConnectDetailModel) responseObject;
                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {
                        view.showProfile(response, true);
                    }
                    break;
                }
            }
        }

    }
}
