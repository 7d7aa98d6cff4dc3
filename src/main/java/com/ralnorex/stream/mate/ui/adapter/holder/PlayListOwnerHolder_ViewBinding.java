/*
 * Assigns the five view fields of a PlayListOwnerHolder from a row view and clears them on unbind.
 * Each lookup is required, so the constructor throws on the first absent id or mismatched view
 * class and names the field in the message. unbind clears the target reference before the fields,
 * which makes a repeated call fail instead of repeating.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;

public class PlayListOwnerHolder_ViewBinding implements Unbinder {
  private PlayListOwnerHolder target;

  @UiThread
  public PlayListOwnerHolder_ViewBinding(PlayListOwnerHolder target, View source) {
    this.target = target;

    // The lookups follow the holder's field order, so with several faults the thumbnail is
    // reported before the others.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_thumbnail, "field 'thumb'", ImageView.class);
    target.numberTrack = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_description, "field 'description'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListOwnerHolder target = this.target;
    // Only the first unbind passes this check, since the line below leaves the reference null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.numberTrack = null;
    target.title = null;
    target.description = null;
    target.check = null;
  }
}
