/*
 * Copies the three views the fragment needs from a source view into its fields, failing through
 * `Utils.findRequiredViewAsType` if an id is absent or has the wrong type. `unbind` nulls those
 * fields and the target, and a second `unbind` call throws `IllegalStateException`.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class FragmentSearch_ViewBinding implements Unbinder {
    private FragmentSearch target;

    @UiThread
    public FragmentSearch_ViewBinding(FragmentSearch target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.stoolbar, "field 'toolbar'", Toolbar.class);
        target.listAnswer = Utils.findRequiredViewAsType(source, R.id.lv_search_list, "field 'listAnswer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentSearch target = this.target;
        // The target is cleared before the fields are nulled, so a repeated call reaches this
        // check and throws rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.toolbar = null;
        target.listAnswer = null;
    }
}
