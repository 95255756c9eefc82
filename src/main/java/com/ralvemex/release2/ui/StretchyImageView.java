/*
 * Measures the view at the full width its parent offers and at a height that keeps the drawable's
 * proportions. It falls back to ImageView's own measuring when there is no drawable or its
 * intrinsic width is not positive.
 */
package com.ralvemex.release2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as it is given, and as high as its picture's aspect ratio asks.
 */
public class StretchyImageView extends ImageView {

    public StretchyImageView(Context context) {
        super(context);
    }

    public StretchyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The math is integer and multiplies first: a width of 1080 and a 400x300 drawable
            // give 1080*300/400 = 810.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
