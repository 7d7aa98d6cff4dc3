/*
 * Fills a PlayListHolder's thumb and title from a row view by id and clears both on unbind. A
 * missing or wrongly typed view stops construction, and unbind works only once because it clears
 * its own target reference first.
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

public class PlayListHolder_ViewBinding implements Unbinder {
  private PlayListHolder target;

  @UiThread
  public PlayListHolder_ViewBinding(PlayListHolder target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListHolder target = this.target;
    // A second unbind throws here rather than reaching the field assignments below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
