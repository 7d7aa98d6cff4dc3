/*
 * Assigns a VideoHolder's seven view fields from a row view and nulls them on unbind. Each lookup
 * is required and type-checked, so construction stops at the first missing or mismatched view with
 * an exception naming that field. The lookup order differs from the holder's field order and only
 * decides which fault is reported first. unbind clears the target reference before the fields, so
 * it can succeed only once.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.ralnorex.uilib.view.ForegroundImageView;

public class VideoHolder_ViewBinding implements Unbinder {
  private VideoHolder target;

  @UiThread
  public VideoHolder_ViewBinding(VideoHolder target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'thumb'", ForegroundImageView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.iv_add_to_playlist, "field 'favorite'", AppCompatImageView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.iv_more_video_option, "field 'moreOption'", ForegroundImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'title'", TextView.class);
    target.descript = Utils.findRequiredViewAsType(source, R.id.tv_video_descript, "field 'descript'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'count'", TextView.class);
    // The position label is looked up last, under the chart_position id rather than an id of its
    // own.
    target.pos = Utils.findRequiredViewAsType(source, R.id.chart_position, "field 'pos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHolder target = this.target;
    // A repeated unbind throws here, since the reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.favorite = null;
    target.moreOption = null;
    target.title = null;
    target.descript = null;
    target.count = null;
    target.pos = null;
  }
}
