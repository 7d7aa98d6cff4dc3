/*
 * Keeps items in insertion order and allows duplicates; contains and getIndexOf compare using the
 * items' equals.
 */
package com.ralnorex.stream.mate.data;

import java.util.ArrayList;
import java.util.Collection;

// The player's queue; toArrayList() hands out the live backing list.
public class PlayQueue<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public T getAt(int index) {
        // Throws IndexOutOfBoundsException when index is outside 0 to size minus 1.
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(Collection<? extends T> list) {
        items.addAll(list);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public int getIndexOf(Object item) {
        // Returns the first matching index, or -1 when the item is absent.
        return items.indexOf(item);
    }

    public ArrayList<T> toArrayList() {
        return items;
    }
}
