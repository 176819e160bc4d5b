/*
 * A text view that replaces its typeface at construction with a font loaded from the app's assets.
 * It uses the regular face when no typeface is set or the style is plain, and the bold face for
 * bold, italic or bold-italic styles.
 */
package com.pelvarel.venueiq.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueTextView extends TextView {

    public HelveticaNeueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		// Each constructor calls applyFont after super, so any typeface or text style set from XML
		// attributes is already visible to getTypeface.
		applyFont();
    }

	public HelveticaNeueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}
	
	public HelveticaNeueTextView(Context context) {
		super(context);
		applyFont();
	}
	
	private void applyFont()
	{
		// In the layout editor preview, no asset font is loaded and the typeface is left
		// unchanged.
		if (!isInEditMode()) {
			Typeface tf = Typeface.DEFAULT;
			if(getTypeface() == null)
			{
				//set default font here
				tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Quicksand-Regular.ttf");
			}
			else
			{
				// Only the style bits of the current typeface choose the file. Every branch loads
				// a new Typeface from assets, so each view instance reads the font file again.
				switch (getTypeface().getStyle()) {
					case Typeface.BOLD_ITALIC:
						tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Quicksand-Bold.ttf");
						break;
					case Typeface.BOLD:
						tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Quicksand-Bold.ttf");
						break;
					case Typeface.ITALIC:
						tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Quicksand-Bold.ttf");
						break;
					default:
						tf = Typeface.createFromAsset(getContext().getAssets(), "Fonts/Quicksand-Regular.ttf");
						break;
					}
			}
		   setTypeface(tf);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
