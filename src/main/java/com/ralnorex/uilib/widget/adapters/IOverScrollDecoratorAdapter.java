/*
 * Gives a decorator the wrapped view and whether it is at its absolute start or end.
 */
package com.ralnorex.uilib.widget.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter
{
    View getView();

    boolean isInAbsoluteStart();
    boolean isInAbsoluteEnd();
}
