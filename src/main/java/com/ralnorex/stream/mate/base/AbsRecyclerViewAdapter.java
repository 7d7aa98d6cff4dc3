/*
 * Supplies the animators that AbsAnimAdapter asks for, scaling each item view from 0.7 up to 1 on
 * both the x and y axes.
 */
package com.ralnorex.stream.mate.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public abstract class AbsRecyclerViewAdapter extends AbsAnimAdapter {

    /**
     * Starting scale: items begin at 70% of full size.
     */
    private final float mFrom = .7f;

    public AbsRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};
    }
}
