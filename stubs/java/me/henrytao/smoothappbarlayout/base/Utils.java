// Stand-in for the smooth-app-bar-layout library (me.henrytao:smoothappbarlayout), which no
// registry serves: moves the bar to the given offset when the scrolled view is the page's own list.
package me.henrytao.smoothappbarlayout.base;

import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public class Utils {

    public static boolean syncOffset(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset, View scrollTarget) {
        if (target != scrollTarget) return false;
        smoothAppBarLayout.syncOffset(verticalOffset);
        return true;
    }
}
