package com.pelvarel.venueiq.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that writes its content description in its bottom padding, under the picture, so that a
 * button whose picture is a plain placeholder shape still says what it does. The layout gives the label's
 * android:textSize and android:textColor.
 */
public class LabelledImageView extends ImageView {

    /**
     * One paint is reused for every draw; onDraw changes only its text scale.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // Without android:textSize the label is 24 pixels high, and without android:textColor it
        // is black.
        labelPaint.setTextSize(attributes.getDimension(0, 24));
        labelPaint.setColor(attributes.getColor(1, Color.BLACK));
        attributes.recycle();
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            String label = getContentDescription().toString();
            // a label wider than the button is narrowed to fit
            labelPaint.setTextScaleX(1f);
            // measureText uses the paint's current scale, so the scale is reset to 1 first. For
            // example, a 200 px label on a 100 px wide button is drawn at scale 0.5, and a short
            // label keeps 1.
            labelPaint.setTextScaleX(Math.min(1f, getWidth() / labelPaint.measureText(label)));
            // ascent is negative, so (ascent + descent) / 2 is the text's middle relative to its
            // baseline. Subtracting it centres the text in the bottom padding rather than resting
            // it there.
            float baseline = getHeight() - getPaddingBottom() / 2f - (labelPaint.ascent() + labelPaint.descent()) / 2;
            canvas.drawText(label, getWidth() / 2f, baseline, labelPaint);
        }
    }
}
