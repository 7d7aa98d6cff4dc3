/*
 * A plain ViewHolder that only passes the item view up, giving adapters a concrete holder type.
 */
package com.ralnorex.stream.mate.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
