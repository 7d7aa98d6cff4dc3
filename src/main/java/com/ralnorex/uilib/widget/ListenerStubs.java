/*
 * Empty implementations of both over-scroll listener interfaces; each method body does nothing.
 * Nested classes declared in an interface are implicitly public and static, so they can be created
 * without an enclosing instance.
 */
package com.ralnorex.uilib.widget;

public interface ListenerStubs
{
    class OverScrollUpdateListenerStub implements IOverScrollUpdateListener
    {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset)
        {
        }
    }

    class OverScrollStateListenerStub implements IOverScrollStateListener
    {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState)
        {
        }
    }
}
