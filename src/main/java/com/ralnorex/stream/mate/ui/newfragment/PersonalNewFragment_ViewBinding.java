/*
 * Sets PersonalNewFragment's toolbar, syncView and queueView fields from views found by id under
 * the given root view, and unbind clears them again. Each lookup throws when its view is missing
 * or has the wrong type.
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

public class PersonalNewFragment_ViewBinding implements Unbinder {
  private PersonalNewFragment target;

  @UiThread
  public PersonalNewFragment_ViewBinding(PersonalNewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The fragment has two separate lists: syncView is bound to rv_sync_list and queueView to
    // rv_play_queue_list.
    target.syncView = Utils.findRequiredViewAsType(source, R.id.rv_sync_list, "field 'syncView'", RecyclerView.class);
    target.queueView = Utils.findRequiredViewAsType(source, R.id.rv_play_queue_list, "field 'queueView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNewFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped so the fragment keeps no references to them after unbind.
    target.toolbar = null;
    target.syncView = null;
    target.queueView = null;
  }
}
