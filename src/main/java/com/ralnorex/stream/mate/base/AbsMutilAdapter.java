/*
 * Maps one flat RecyclerView position range onto three sections, using the three counts the
 * subclass reports. The counts are read again on every call and no boundaries are stored, so a
 * change in any count moves the later sections. Creation goes through the section's view type, and
 * binding goes through the section's own position. The parent binding runs before each section
 * bind.
 */
package com.ralnorex.stream.mate.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter laid out as header rows, then content rows, then footer rows.
 * Subclasses get positions relative to their own section.
 */
public abstract class AbsMutilAdapter extends AbsRecyclerViewAdapter {

    /**
     * getItemViewType returns only these three values, so each create hook gets its section's
     * constant as its view type.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_FOOTER = 2;

    public AbsMutilAdapter(Context context) {
        super(context);
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getContentItemCount();

    protected abstract int getFooterItemCount();

    protected abstract RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

    protected abstract RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType);

    protected abstract void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position);

    protected abstract void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position);

    protected abstract void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position);

    @Override
    public int getItemCount() {
        // For example, 1 header, 3 contents and 1 footer give 5 rows.
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderItemCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        // Any position at or past headers plus contents counts as a footer.
        return position < headers + getContentItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderItemViewHolder(parent, viewType);
        }
        if (viewType == TYPE_CONTENT) {
            return onCreateContentItemViewHolder(parent, viewType);
        }
        return onCreateFooterItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The parent adapter's binding runs before the section-specific one.
        super.onBindViewHolder(holder, position);
        int headers = getHeaderItemCount();
        int contents = getContentItemCount();
        if (position < headers) {
            // Header positions are passed unchanged, because that section starts at 0.
            onBindHeaderItemViewHolder(holder, position);
        } else if (position < headers + contents) {
            // With 1 header, positions 1 to 3 reach the content binder as 0 to 2.
            onBindContentItemViewHolder(holder, position - headers);
        } else {
            // With 1 header and 3 contents, position 4 reaches the footer binder as 0.
            onBindFooterItemViewHolder(holder, position - headers - contents);
        }
    }
}
