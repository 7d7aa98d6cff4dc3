/*
 * Finds the four views of the favourites header row by id and assigns them to the holder's public
 * fields; unbind nulls them again so the holder stops holding the views.
 */
package com.ralnorex.stream.mate.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.ralnorex.uilib.widget.UnderLineTextView;

public class SyncListAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private SyncListAdapter.FavoriteViewHolder target;

  @UiThread
  public SyncListAdapter$FavoriteViewHolder_ViewBinding(SyncListAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_thumbnail, "field 'thumb'", ImageView.class);
    // The track-count view must be an UnderLineTextView; any other view type at this id makes the
    // lookup throw.
    target.numTrack = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_number_of_track, "field 'numTrack'", UnderLineTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_title, "field 'title'", TextView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_more, "field 'moreOption'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncListAdapter.FavoriteViewHolder target = this.target;
    // Unbinding works only once; the target reference is dropped before the fields are cleared, so
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.numTrack = null;
    target.title = null;
    target.moreOption = null;
  }
}
