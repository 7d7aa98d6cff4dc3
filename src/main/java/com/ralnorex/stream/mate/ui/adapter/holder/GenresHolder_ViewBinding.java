/*
 * Looks up the thumb and title views of a GenresHolder row by id, stores them in its fields and
 * nulls them on unbind. Both lookups are required, so the order of thumb before title only decides
 * which missing view is reported first.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.ui.view.RoundedImageView;
import com.ralnorex.uilib.view.ForegroundTextView;

public class GenresHolder_ViewBinding implements Unbinder {
  private GenresHolder target;

  @UiThread
  public GenresHolder_ViewBinding(GenresHolder target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb, "field 'thumb'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_genres_title, "field 'title'", ForegroundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenresHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first means only one unbind can succeed; a repeat throws at the check
    // above.
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
