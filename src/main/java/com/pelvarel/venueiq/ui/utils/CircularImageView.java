/*
 * Draws an image view's bitmap cropped to a circle. On each draw, onDraw copies the current bitmap
 * and scales it to the view height while keeping its aspect ratio. It then masks the bitmap with a
 * white circle through SRC_IN compositing, centres it horizontally and paints the result at the
 * view's top-left corner. The static helpers can also be called on their own to build circular
 * bitmaps.
 */
package com.pelvarel.venueiq.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
	private String logTag="CircularImageView";
	
	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(logTag, "onDraw -------------------------------------------------");
		Drawable drawable = getDrawable();
		
		// With no drawable, or before the view has a size, nothing is drawn at all, not even the
		// default image.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		
		// The drawable must be a BitmapDrawable; any other drawable type makes this cast throw a
		// ClassCastException.
		Bitmap fullSizeBitmap = ((BitmapDrawable)drawable).getBitmap();
		fullSizeBitmap = fullSizeBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		// The view height is used as the circle's diameter, so a view wider than it is tall leaves
		// empty space on the right.
		Bitmap bitmap = toCircularBitmap(fullSizeBitmap, this.getHeight());
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	public static Bitmap toCircularBitmap(Bitmap bitmap, int size) {
		int targetWidth = size; 
		int targetHeight = size; 

		// Both arguments equal size, so the bitmap is scaled to size pixels tall and its width
		// keeps the source aspect ratio.
		Bitmap targetBitmap = scaleBitmap(bitmap, targetWidth, targetHeight);
		
		Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor("#FFFFFF"));
		Canvas canvas = new Canvas(output);
		
		canvas.drawARGB(0, 0, 0, 0);
		// The centre and radius come from the integer half of the height plus small fractional
		// offsets. For size 50 the centre is (25.7, 25.7) and the radius is 25.1.
		canvas.drawCircle(output.getHeight()/2 + 0.7f, output.getHeight()/2 + 0.7f, output.getHeight()/2 + 0.1f, paint);
		
		// With SRC_IN, the bitmap drawn next keeps its pixels only where the circle was painted,
		// and every other pixel stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the scaled bitmap horizontally. A 100x50 scaled bitmap on a 50-wide canvas gets
		// left = -25, which crops 25 pixels from each side.
		float left = ((float)canvas.getWidth() - (float)targetBitmap.getWidth())/2;
		canvas.drawBitmap(targetBitmap, left, 0, paint);

		return output;
	}
	
	// Scales to the given height, keeping the aspect ratio relative to referenceHeight
	public static Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int referenceHeight) {
	    // The width is referenceHeight / sourceHeight * sourceWidth, rounded. A 200x100 source
	    // with both heights at 50 gives round(0.5 * 200) = 100, so the result is 100x50.
	    return Bitmap.createScaledBitmap(bitmap	, Math.round((float) referenceHeight / bitmap.getHeight() * bitmap.getWidth()), wantedHeight, true);
	}
}
