/*
 * A view pager with the same direction-limited swiping as QuestionViewPager, which also sizes its
 * height to its tallest child. The swipe checks run before the pager handles touches. Measuring
 * happens in two passes: the pager's own pass, then a re-measure of each child at unbounded
 * height, and a final pass with the largest height fixed exactly.
 */
package com.pelvarel.venueiq.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

    /**
     * The x position of the last ACTION_DOWN, used as the baseline for move events in the left and
     * right modes.
     */
    private float startX;
    private SwipeDirection allowedSwipeDirection = SwipeDirection.all;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        // In all mode every event passes, and in none mode every event is rejected, so startX is
        // not updated in either case.
        if(this.allowedSwipeDirection == SwipeDirection.all) return true;

        if(allowedSwipeDirection == SwipeDirection.none )
            return false;

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diff = event.getX() - startX;

                // Blocks finger movement in the named direction. In left mode, a down at 200 and a
                // move to 150 gives diff -50 and is rejected.
                if(diff > 0 && allowedSwipeDirection == SwipeDirection.right)
                    return false;
                else if (diff < 0 && allowedSwipeDirection == SwipeDirection.left)
                    return false;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.allowedSwipeDirection = direction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Runs the pager's normal measurement before its children are re-measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);

            // Each child gets the pager's incoming width spec and an unbounded height, so it
            // reports its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int height = child.getMeasuredHeight();

            // Keeps the tallest child: children of 120, 300 and 180 pixels give maxHeight 300.
            if (height > maxHeight) {

                maxHeight = height;
            }

        }

        // EXACTLY fixes the pager at the tallest child's height. With no children, maxHeight stays
        // 0 and the pager measures zero pixels tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        // The second pass measures the pager and its pages again, this time with the fixed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
