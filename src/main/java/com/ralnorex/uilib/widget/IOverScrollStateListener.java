/*
 * Callback receiving a decor's previous and new over-scroll state codes.
 */
package com.ralnorex.uilib.widget;

public interface IOverScrollStateListener
{
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
