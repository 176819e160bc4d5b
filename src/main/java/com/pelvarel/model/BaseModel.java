package com.pelvarel.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
