package com.pelvarel.venueiq.ui.utils.tindercard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the adapter's first item as a card that can be dragged; a drag past a quarter of the
 * view's width flings the card out to the left or the right and tells the listener.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    private static final int MIN_ADAPTER_STACK = 6;

    private Adapter adapter;
    private View topCard;
    private OnFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean dataChanged = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private int touchSlop;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public void setFlingListener(OnFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        // only the first item is ever shown
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged || changed) {
            dataChanged = false;
            removeAllViewsInLayout();
            topCard = null;
            if (adapter != null && adapter.getCount() > 0) {
                topCard = adapter.getView(0, null, this);
                LayoutParams params = topCard.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addViewInLayout(topCard, -1, params, true);
                layoutCard(topCard);
            }
            if (adapter != null && flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
    }

    private void layoutCard(View card) {
        MarginLayoutParams params = (MarginLayoutParams) card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin, params.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin, params.height);
        card.measure(widthSpec, heightSpec);
        int childLeft = getPaddingLeft() + params.leftMargin;
        int childTop = getPaddingTop() + params.topMargin;
        card.layout(childLeft, childTop, childLeft + card.getMeasuredWidth(), childTop + card.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return topCard != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    if (flingListener != null) {
                        flingListener.onScroll(getScrollProgress(dx));
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (itemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        itemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getThreshold()) {
                    flingCard(dx > 0);
                } else {
                    resetCard();
                }
                dragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                resetCard();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float getThreshold() {
        return Math.max(getWidth() / 4f, touchSlop);
    }

    private float getScrollProgress(float dx) {
        float progress = dx / getThreshold();
        return Math.max(-1f, Math.min(1f, progress));
    }

    private void resetCard() {
        if (topCard != null) {
            topCard.setTranslationX(0);
        }
        if (flingListener != null) {
            flingListener.onScroll(0);
        }
    }

    private void flingCard(boolean toRight) {
        Object dataObject = adapter.getItem(0);
        topCard.setTranslationX(toRight ? getWidth() : -getWidth());
        dataChanged = true;
        requestLayout();
        if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
            if (toRight) {
                flingListener.onRightCardExit(dataObject);
            } else {
                flingListener.onLeftCardExit(dataObject);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }
}
