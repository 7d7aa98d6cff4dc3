/*
 * Butter Knife binding for the dialog's row holder: the constructor looks up the title text view
 * and check image in the row view and stores them in the holder's fields, while unbind clears both
 * fields and drops the target.
 */
package com.ralnorex.stream.mate.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;

public class PickPlaylistDialog$ViewHolder_ViewBinding implements Unbinder {
  private PickPlaylistDialog.ViewHolder target;

  @UiThread
  public PickPlaylistDialog$ViewHolder_ViewBinding(PickPlaylistDialog.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_sync_playlist_title, "field 'title'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.dialog_sync_playlist_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickPlaylistDialog.ViewHolder target = this.target;
    // Target is nulled at the end, so calling unbind a second time always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.check = null;

    this.target = null;
  }
}
