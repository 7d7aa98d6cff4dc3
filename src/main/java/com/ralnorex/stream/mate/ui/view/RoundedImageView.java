/*
 * onSizeChanged rebuilds one rounded-rectangle path matching the current bounds, and onDraw clips
 * the image drawing to it, so the corners track every resize without building the path again on
 * each frame.
 */
package com.ralnorex.stream.mate.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView whose content is clipped to rounded corners. */
public class RoundedImageView extends ImageView {

    private static final float RADIUS_DP = 4f;

    private final Path clipPath = new Path();

    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 4 dp in pixels: 12 px on a screen of density 3.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas limits the clip to the image itself; what View draws
        // after onDraw, such as scrollbars, is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
