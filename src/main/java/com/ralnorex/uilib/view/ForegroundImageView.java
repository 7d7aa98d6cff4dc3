/*
 * Draws a foreground drawable over the image, handing it to the platform on API 23 and later and
 * keeping it in its own field before that. On older versions the overrides keep the field in step
 * with the view: the callback and verifyDrawable let it invalidate the view, the state and jump
 * calls follow touches, size changes set its bounds, and draw paints it after the content. From
 * API 23 the field stays null, so every override only calls through to super.
 */
package com.ralnorex.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a foreground drawable over its content: android:foreground if given,
 * else the theme's selectableItemBackground. The platform draws it from API 23, this view before.
 */
public class ForegroundImageView extends ImageView {

    private static final int[] ATTRS = {android.R.attr.foreground, android.R.attr.selectableItemBackground};

    private Drawable foreground;

    public ForegroundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With null attrs only theme values are read, so the one-argument constructor gets the
        // theme's selectable background.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable d = a.getDrawable(0);
        if (d == null) {
            d = a.getDrawable(1);
        }
        // Recycled once both drawables are read; the drawables themselves stay usable after this.
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the platform keeps, sizes and draws it.
            setForeground(d);
        } else if (d != null) {
            foreground = d;
            // Without this callback an animated drawable such as a ripple could not ask this view
            // to redraw.
            d.setCallback(this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Counts the foreground as one of this view's drawables, so its invalidations redraw the
        // view.
        return super.verifyDrawable(who) || who == foreground;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foreground != null) {
            // Covers the whole view, padding included.
            foreground.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted after super.draw so it sits over the image.
        super.draw(canvas);
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }
}
