package com.pelvarel.venueiq.ui.utils.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An array adapter whose subclasses build their own rows with the inflater.
 */
public class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected LayoutInflater inflater;

    public BaseArrayAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        this.inflater = LayoutInflater.from(context);
    }
}
