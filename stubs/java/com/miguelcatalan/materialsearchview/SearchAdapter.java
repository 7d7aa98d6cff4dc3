// Stand-in for the MaterialSearchView library (com.miguelcatalan:materialsearchview), which no
// registry serves: the list of search suggestions shown under the query field.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SearchAdapter extends ArrayAdapter<String> {

    boolean ellipsize;

    public SearchAdapter(Context context, String[] suggestions) {
        super(context, android.R.layout.simple_list_item_1, suggestions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(Color.BLACK);
        row.setSingleLine(ellipsize);
        row.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
        return row;
    }
}
