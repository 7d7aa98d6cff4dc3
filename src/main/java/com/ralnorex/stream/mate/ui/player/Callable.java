/*
 * Abstract callback; subclasses supply one action that takes no arguments and returns nothing.
 */
package com.ralnorex.stream.mate.ui.player;

public abstract class Callable {
    public abstract void call();
}
