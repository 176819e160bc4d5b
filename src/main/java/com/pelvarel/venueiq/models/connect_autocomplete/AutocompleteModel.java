/*
 * Empty model subclass; everything it holds comes from BaseModel.
 */
package com.pelvarel.venueiq.models.connect_autocomplete;

import android.annotation.SuppressLint;

import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class AutocompleteModel extends BaseModel {

}
