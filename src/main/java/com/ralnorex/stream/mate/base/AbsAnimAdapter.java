/*
 * Base RecyclerView adapter that runs subclass-supplied animators on each item view as it is
 * bound. Every animator gets the adapter's shared duration and interpolator. By default a position
 * animates only the first time it is reached in scrolling order.
 */
package com.ralnorex.stream.mate.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;

    private boolean enableAnim = true;

    private boolean firstOnly = true;

    private int duration = 300;

    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Highest position animated so far; it starts at -1 so that position 0 counts as new.
     */
    private int lastPosition = -1;

    public AbsAnimAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract Animator[] getAnimators(View view);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        View view = holder.itemView;
        // With firstOnly, after positions 0 to 5 are bound lastPosition is 5; scrolling back to 3
        // does not animate, while 6 animates and sets lastPosition to 6.
        if (enableAnim && (!firstOnly || position > lastPosition)) {
            for (Animator animator : getAnimators(view)) {
                // These settings replace any duration or interpolator the subclass set on the
                // animator.
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
            lastPosition = position;
        } else {
            // Undoes any alpha or scale an earlier animation left on a reused view, so items that
            // skip animation appear at full opacity and normal size.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    public void enableAnim(boolean enable) {
        this.enableAnim = enable;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
