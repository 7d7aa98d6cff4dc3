/*
 * Assigns a ChartViewHolder's five view fields from a row view and later clears them. Each lookup
 * goes through findRequiredViewAsType, so a missing id or a view of the wrong class stops
 * construction with an exception naming the field. unbind drops the target reference first and
 * then nulls every field, so a second call throws instead of repeating.
 */
package com.ralnorex.stream.mate.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnorex.stream.mate.R;
import com.ralnorex.uilib.view.ForegroundImageView;

public class ChartViewHolder_ViewBinding implements Unbinder {
  private ChartViewHolder target;

  @UiThread
  public ChartViewHolder_ViewBinding(ChartViewHolder target, View source) {
    this.target = target;

    // The lookups run in field order, so when several views are missing, the exception reports the
    // first one reached.
    target.position = Utils.findRequiredViewAsType(source, R.id.chart_position, "field 'position'", AppCompatTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.chart_video_title, "field 'title'", AppCompatTextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.chart_video_author, "field 'author'", AppCompatTextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.chart_thumb, "field 'thumb'", ForegroundImageView.class);
    target.option = Utils.findRequiredViewAsType(source, R.id.chart_option, "field 'option'", ForegroundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes this binding single-use, because any later
    // unbind stops at the null check above.
    this.target = null;

    target.position = null;
    target.title = null;
    target.author = null;
    target.thumb = null;
    target.option = null;
  }
}
