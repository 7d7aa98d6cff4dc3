/*
 * Fills the fragment's loadingView, playListVideo and toolbar fields from views under source, and
 * unbind() nulls them and the held fragment so the fragment stops referencing views of a layout
 * that is gone.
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
import com.ralnorex.stream.mate.ui.view.LoadingView;

public class PlayListSynNewFragment_ViewBinding implements Unbinder {
  private PlayListSynNewFragment target;

  @UiThread
  public PlayListSynNewFragment_ViewBinding(PlayListSynNewFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException here, naming the
    // field.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.playListVideo = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'playListVideo'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListSynNewFragment target = this.target;
    // Fails on a second unbind, as target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.playListVideo = null;
    target.toolbar = null;
  }
}
