/* Stand-in for the BottomBar library (not served here): only the members this app calls. */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A row of tabs. The tabs come from an XML resource of {@code <tab>} elements with the attributes
 * {@code id} (a resource id, e.g. {@code "@id/tab_program"}), {@code title} (a string resource or
 * plain text) and optionally {@code icon} (a drawable). The first tab starts selected; tapping
 * another tab selects it and tells the {@link OnTabSelectListener} its id.
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectListener onTabSelectListener;
    private BottomBarTab selectedTab;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with those of the XML resource. */
    public void setItems(int xmlResId) {
        removeAllViews();
        selectedTab = null;
        XmlResourceParser parser = getResources().getXml(xmlResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException ex) {
            throw new IllegalArgumentException("Bad tabs XML", ex);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Bad tabs XML", ex);
        } finally {
            parser.close();
        }
        if (getChildCount() > 0) {
            selectTab((BottomBarTab) getChildAt(0), false);
        }
    }

    /**
     * @param shouldFireInitially whether the listener is told of the tab selected now
     */
    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && listener != null && selectedTab != null) {
            listener.onTabSelected(selectedTab.getId());
        }
    }

    private void addTab(XmlResourceParser parser) {
        int id = View.NO_ID;
        int iconResId = 0;
        CharSequence title = "";
        // Only id, icon and title are read in this stub; BottomBar also takes tab colours from the
        // tab XML.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            int resId = parser.getAttributeResourceValue(i, 0);
            if ("id".equals(name)) {
                id = resId;
            } else if ("icon".equals(name)) {
                iconResId = resId;
            } else if ("title".equals(name)) {
                title = resId != 0 ? getResources().getText(resId) : parser.getAttributeValue(i);
            }
        }
        final BottomBarTab tab = new BottomBarTab(getContext(), id, title, iconResId);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTab(BottomBarTab tab, boolean notify) {
        if (tab == selectedTab) {
            return;
        }
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        tab.setSelected(true);
        selectedTab = tab;
        if (notify && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }
}
