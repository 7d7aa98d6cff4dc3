/*
 * Exposes the decorated view and takes listeners for over-scroll updates and state changes.
 */
package com.ralnorex.uilib.widget;

import android.view.View;

public interface IOverScrollDecor
{
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
    void setOverScrollStateListener(IOverScrollStateListener listener);
}
