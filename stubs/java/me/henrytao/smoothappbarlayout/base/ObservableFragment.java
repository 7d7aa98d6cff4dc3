// Stand-in for the smooth-app-bar-layout library (me.henrytao:smoothappbarlayout), which no
// registry serves: a page whose scrolling list drives a SmoothAppBarLayout.
package me.henrytao.smoothappbarlayout.base;

import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public interface ObservableFragment {

    View getScrollTarget();

    boolean onOffsetChanged(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset);
}
