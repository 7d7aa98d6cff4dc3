// Stand-in for the smooth-app-bar-layout library (me.henrytao:smoothappbarlayout), which no
// registry serves: an AppBarLayout whose offset can be set to follow a scrolled list.
package me.henrytao.smoothappbarlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class SmoothAppBarLayout extends AppBarLayout {

    public SmoothAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Slides the bar up by offset pixels (0 = fully shown, its height = fully hidden).
    public void syncOffset(int offset) {
        setTranslationY(-Math.max(0, Math.min(offset, getHeight())));
    }
}
