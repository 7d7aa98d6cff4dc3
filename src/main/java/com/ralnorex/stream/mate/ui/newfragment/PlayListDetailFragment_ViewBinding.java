/*
 * Assigns five required views, found under the source view, to the fragment's fields, and holds
 * the fragment until unbind() nulls those fields and the reference again, so the fragment no
 * longer keeps views of a layout that is gone.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.ui.view.LoadingView;

public class PlayListDetailFragment_ViewBinding implements Unbinder {
  private PlayListDetailFragment target;

  @UiThread
  public PlayListDetailFragment_ViewBinding(PlayListDetailFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent under source or its view
    // has another type, so a layout lacking any of these ids fails here rather than later on a
    // null field.
    target.playListVideo = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'playListVideo'", RecyclerView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListDetailFragment target = this.target;
    // target doubles as the bound flag: the first unbind clears it, so any second call lands here
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListVideo = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.loadingView = null;
    target.toolbar = null;
  }
}
