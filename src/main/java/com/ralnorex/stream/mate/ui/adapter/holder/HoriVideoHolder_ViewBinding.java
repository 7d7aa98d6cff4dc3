/*
 * Assigns a HoriVideoHolder's four view fields from a row view, then nulls them when unbind is
 * called. The constructor finishes only if each id is found and each view has the expected class.
 * unbind is single-use, since it clears its own target reference before clearing the holder's
 * fields.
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
import com.ralnorex.stream.mate.ui.view.RoundedImageView;

public class HoriVideoHolder_ViewBinding implements Unbinder {
  private HoriVideoHolder target;

  @UiThread
  public HoriVideoHolder_ViewBinding(HoriVideoHolder target, View source) {
    this.target = target;

    // The lookup order differs from the field order in the holder; it matters only for which
    // missing view an error names first.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_video_horizon_thumb, "field 'imageView'", RoundedImageView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.iv_more_option, "field 'moreOption'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_video_horizon_title, "field 'title'", TextView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_horizon_channel, "field 'channelTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoriVideoHolder target = this.target;
    // Guards against a double unbind, which would otherwise null fields again on a holder that may
    // have been bound anew.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.moreOption = null;
    target.title = null;
    target.channelTitle = null;
  }
}
