/*
 * Adds a bounce over-scroll to a RecyclerView: setUpOverScroll wraps it in an adapter that reports
 * whether the list sits at its absolute start or end, and BounceDecor installs itself as the
 * view's touch listener. Moves are turned into deltas; once the list is at an edge and the finger
 * pulls past it, the view itself is translated and the move consumed, otherwise the list scrolls.
 * On release a dragged view animates back to 0, and state changes and translation values go to the
 * optional listeners.
 */
package com.ralnorex.uilib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ralnorex.uilib.widget.adapters.IOverScrollDecoratorAdapter;
import com.ralnorex.uilib.widget.adapters.RecyclerViewOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Any orientation value other than ORIENTATION_HORIZONTAL gives vertical bouncing; the
     * returned decor lets callers attach listeners.
     */
    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        return new BounceDecor(new RecyclerViewOverScrollDecorAdapter(recyclerView, horizontal), horizontal);
    }

    /**
     * Bounce effect: dragging past the absolute start/end translates the view by a damped
     * offset; on release it animates back to 0.
     */
    static class BounceDecor implements IOverScrollDecor, View.OnTouchListener {

        /**
         * Outward pulls are divided by this and pulls back are not: a 30-pixel outward move shifts
         * the view 10 pixels, and a 6-pixel move back removes 6.
         */
        private static final float DRAG_RATIO_FORWARD = 3f;
        private static final float DRAG_RATIO_BACK = 1f;
        /**
         * Length of the return animation in milliseconds.
         */
        private static final int BOUNCE_DURATION = 300;

        private final IOverScrollDecoratorAdapter adapter;
        private final boolean horizontal;
        /**
         * Stubs stand in for absent listeners, and the setters swap null for a stub, so calls
         * never need a null check.
         */
        private IOverScrollUpdateListener updateListener = new ListenerStubs.OverScrollUpdateListenerStub();
        private IOverScrollStateListener stateListener = new ListenerStubs.OverScrollStateListenerStub();
        private int state = IOverScrollState.STATE_IDLE;
        /**
         * NaN marks that there is no reference position, as after a release; the next move then
         * only records its position.
         */
        private float lastPos = Float.NaN;
        /**
         * Damped translation applied during a drag, in pixels.
         */
        private float offset;
        /**
         * Running return animation, kept so a new drag can cancel it.
         */
        private Animator bounceAnimator;

        BounceDecor(IOverScrollDecoratorAdapter adapter, boolean horizontal) {
            this.adapter = adapter;
            this.horizontal = horizontal;
            // The platform edge glow is turned off so it does not show alongside the bounce, and
            // this listener replaces any earlier touch listener on the view.
            getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            getView().setOnTouchListener(this);
        }

        @Override
        public View getView() {
            return adapter.getView();
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            updateListener = listener != null ? listener : new ListenerStubs.OverScrollUpdateListenerStub();
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            stateListener = listener != null ? listener : new ListenerStubs.OverScrollStateListenerStub();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returns false for every action except a consumed move, so the list still
                    // receives the touch and can scroll.
                    lastPos = pos(event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return onMove(pos(event));
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the position stops a later gesture from measuring its first delta
                    // against this one.
                    lastPos = Float.NaN;
                    if (isDragging()) {
                        bounceBack();
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean onMove(float pos) {
            if (Float.isNaN(lastPos)) {
                lastPos = pos;
                return false;
            }
            float delta = pos - lastPos;
            lastPos = pos;
            // A drag starts only when the finger pulls away from an edge the list already touches:
            // down or right at the start, up or left at the end.
            if (!isDragging()) {
                int side;
                if (delta > 0 && adapter.isInAbsoluteStart()) {
                    side = IOverScrollState.STATE_DRAG_START_SIDE;
                } else if (delta < 0 && adapter.isInAbsoluteEnd()) {
                    side = IOverScrollState.STATE_DRAG_END_SIDE;
                } else {
                    return false;
                }
                // Listeners are removed before cancel, so the cancelled animation's end callback
                // cannot reset the new drag state to idle.
                if (bounceAnimator != null) {
                    bounceAnimator.removeAllListeners();
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }
                // Starting from the current translation lets a drag caught mid-bounce carry on
                // from where the view is instead of jumping.
                offset = translation();
                setState(side);
            }
            boolean startSide = state == IOverScrollState.STATE_DRAG_START_SIDE;
            // Outward means away from the edge: a positive delta on the start side, a negative one
            // on the end side.
            boolean outward = (delta > 0) == startSide;
            offset += delta / (outward ? DRAG_RATIO_FORWARD : DRAG_RATIO_BACK);
            // Once the offset reaches or crosses zero the drag ends, and clamping to 0 keeps the
            // view from shifting past its rest position.
            if (startSide ? offset <= 0 : offset >= 0) {
                // Back at rest: let the list scroll normally again.
                setTranslation(0);
                setState(IOverScrollState.STATE_IDLE);
                return false;
            }
            setTranslation(offset);
            // Consumed so the list does not scroll while the view is being pulled.
            return true;
        }

        /**
         * Animates the translation property to 0 from wherever it is, slowing toward the end, and
         * reports each frame with state STATE_BOUNCE_BACK.
         */
        private void bounceBack() {
            setState(IOverScrollState.STATE_BOUNCE_BACK);
            ObjectAnimator animator = ObjectAnimator.ofFloat(getView(),
                    horizontal ? View.TRANSLATION_X : View.TRANSLATION_Y, 0f);
            animator.setDuration(BOUNCE_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateListener.onOverScrollUpdate(BounceDecor.this, state, (Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Drops the reference so a later drag does not try to cancel a finished
                    // animator, then returns to idle.
                    bounceAnimator = null;
                    setState(IOverScrollState.STATE_IDLE);
                }
            });
            bounceAnimator = animator;
            animator.start();
        }

        private boolean isDragging() {
            return state == IOverScrollState.STATE_DRAG_START_SIDE || state == IOverScrollState.STATE_DRAG_END_SIDE;
        }

        private float pos(MotionEvent event) {
            // Screen coordinates: the view's own translation must not shift the finger's position.
            return horizontal ? event.getRawX() : event.getRawY();
        }

        private float translation() {
            return horizontal ? getView().getTranslationX() : getView().getTranslationY();
        }

        private void setTranslation(float value) {
            if (horizontal) {
                getView().setTranslationX(value);
            } else {
                getView().setTranslationY(value);
            }
            // Reported with the state at the time of the call, which is still the drag side when a
            // drag ends at 0.
            updateListener.onOverScrollUpdate(this, state, value);
        }

        private void setState(int newState) {
            int oldState = state;
            state = newState;
            // Listeners hear only real transitions, never a repeat of the current state.
            if (oldState != newState) {
                stateListener.onOverScrollStateChange(this, oldState, newState);
            }
        }
    }
}
