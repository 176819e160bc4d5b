/* Stand-in for the BottomBar library (not served here): only the members this app calls. */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a {@link BottomBar}: icon, title and badge. Its view id is the tab's id, so
 * {@code bottomBar.findViewById(tabId)} finds it; isSelected() tells whether it is the selected tab.
 */
public class BottomBarTab extends LinearLayout {

    private final TextView badgeView;

    BottomBarTab(Context context, int tabId, CharSequence title, int iconResId) {
        super(context);
        setId(tabId);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        if (iconResId != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(iconResId);
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setSelected(false);
    }

    /** Shows the count on the tab's badge; 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            clearBadge();
            return;
        }
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(VISIBLE);
    }

    public void clearBadge() {
        badgeView.setText("");
        badgeView.setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.6f);
    }
}
