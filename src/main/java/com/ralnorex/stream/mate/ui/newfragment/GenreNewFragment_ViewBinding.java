/*
 * Sets GenreNewFragment's toolbar and listView fields from views found by id under the given root
 * view, and unbind clears them again. A missing view or a wrong type throws during binding.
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

public class GenreNewFragment_ViewBinding implements Unbinder {
  private GenreNewFragment target;

  @UiThread
  public GenreNewFragment_ViewBinding(GenreNewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field listView is bound to the view whose id is rv_channel_playlist.
    target.listView = Utils.findRequiredViewAsType(source, R.id.rv_channel_playlist, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreNewFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped so the fragment keeps no references to them after unbind.
    target.toolbar = null;
    target.listView = null;
  }
}
