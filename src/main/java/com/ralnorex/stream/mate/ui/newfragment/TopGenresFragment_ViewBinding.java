/*
 * Same contract as the other binding, for three fields: the constructor looks up listView,
 * errorLayout and reConnect by id and throws on a missing or mismatched view. unbind nulls them
 * and throws if called a second time.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;

public class TopGenresFragment_ViewBinding implements Unbinder {
  private TopGenresFragment target;

  @UiThread
  public TopGenresFragment_ViewBinding(TopGenresFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_discovery_list, "field 'listView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.ly_internet_error, "field 'errorLayout'", LinearLayout.class);
    target.reConnect = Utils.findRequiredViewAsType(source, R.id.retry_connect, "field 'reConnect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopGenresFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call fail.
    this.target = null;

    target.listView = null;
    target.errorLayout = null;
    target.reConnect = null;
  }
}
