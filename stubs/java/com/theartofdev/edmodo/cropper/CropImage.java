/* Stand-in for the Android Image Cropper library (not served here): only the members this app calls. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks a picture for the caller. There is no cropping screen here: the picture the user picks
 * (with the system's picker, {@link Intent#ACTION_GET_CONTENT}) is handed back as it is, to the
 * caller's onActivityResult with {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
 */
public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Starts building the request to pick a picture. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The picked picture, from the result intent (the picker's: its data is the picture). */
    public static ActivityResult getActivityResult(Intent data) {
        // Null data gives a result with an error here, unlike the library, which returns null.
        Uri uri = data != null ? data.getData() : null;
        return new ActivityResult(uri, uri == null ? new Exception("No picture was picked") : null);
    }

    /**
     * The request. The cropping options are accepted and have no effect here.
     */
    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        /** Guidelines. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Aspect ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        public ActivityBuilder b(boolean option) {
            return this;
        }

        public ActivityBuilder a(boolean option) {
            return this;
        }

        /** Opens the picker; its result reaches the activity's onActivityResult. */
        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What came back: the picture, or why there is none.
     */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The picture. */
        public Uri getUri() {
            return uri;
        }

        /** Why there is no picture. */
        public Exception getError() {
            return error;
        }
    }
}
