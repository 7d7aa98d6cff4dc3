/*
 * Lets the superclass measure normally, then replaces the measured height with the measured width,
 * so even an exact height from the parent is ignored: measured 300 wide, it reports 300 by 300.
 */
package com.ralnorex.uilib.view;

import android.content.Context;
import android.util.AttributeSet;

/** ForegroundImageView as tall as it is wide. */
public class ForegroundImageViewSquare extends ForegroundImageView {

    public ForegroundImageViewSquare(Context context) {
        super(context);
    }

    public ForegroundImageViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundImageViewSquare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
