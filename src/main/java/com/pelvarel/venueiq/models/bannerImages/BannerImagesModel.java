/*
 * Top-level reply that adds nothing to BaseModel's inherited status and message fields.
 */
package com.pelvarel.venueiq.models.bannerImages;

import android.annotation.SuppressLint;

import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class BannerImagesModel extends BaseModel {
}
