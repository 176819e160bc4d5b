package com.pelvarel.venueiq.ui.utils.chat;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;

import java.util.List;

/**
 * A list adapter over a list of items, with an inflater for the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<T> objectsList;

    public BaseListAdapter(VenuIQBaseActivity activity, List<T> objectsList) {
        this.objectsList = objectsList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return objectsList.size();
    }

    @Override
    public T getItem(int position) {
        return objectsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends an item at the end of the list.
     */
    public void add(T item) {
        objectsList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Puts a page of older items before the ones already listed.
     */
    public void setMessages(List<T> items) {
        objectsList.addAll(0, items);
        notifyDataSetChanged();
    }
}
