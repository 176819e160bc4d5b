/* Stand-in for the Android Image Cropper library (not served here): only the members this app calls. */
package com.theartofdev.edmodo.cropper;

/**
 * Cropping options.
 */
public class CropImageView {

    /** When the crop guidelines show. */
    public enum Guidelines {
        /**
         * The library also has OFF and ON_TOUCH.
         */
        ON
    }
}
