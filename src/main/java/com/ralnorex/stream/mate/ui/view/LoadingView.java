/*
 * A spinner that fades in and out over 300 ms with the view's property animator; each call first
 * cancels the running fade, and the hiding flag lets a fade-out end in GONE only if no
 * smoothToShow came after it.
 */
package com.ralnorex.stream.mate.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

    private static final int FADE_DURATION = 300;

    private boolean hiding;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void smoothToShow() {
        hiding = false;
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            // Only a view that is not visible restarts from transparent, so showing an already
            // visible one never flickers.
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(FADE_DURATION);
    }

    public void smoothToHide() {
        hiding = true;
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (hiding) {
                    setVisibility(GONE);
                }
            }
        });
    }

    public void hide() {
        hiding = true;
        animate().cancel();
        setAlpha(0f);
        setVisibility(GONE);
    }
}
