/*
 * Sets FavoriteListFragment's toolbar and favoriteList fields from views found by id under the
 * given root view, and unbind clears them again. findRequiredViewAsType throws when a view is
 * missing or has the wrong type.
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

public class FavoriteListFragment_ViewBinding implements Unbinder {
  private FavoriteListFragment target;

  @UiThread
  public FavoriteListFragment_ViewBinding(FavoriteListFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error message when the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.favoriteList = Utils.findRequiredViewAsType(source, R.id.rv_favorite_list, "field 'favoriteList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped so the fragment keeps no references to them after unbind.
    target.toolbar = null;
    target.favoriteList = null;
  }
}
