/*
 * Callback receiving a decor's current state code and offset on each update.
 */
package com.ralnorex.uilib.widget;

public interface IOverScrollUpdateListener
{
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
