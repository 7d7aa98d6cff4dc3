/*
 * Looks up the five views of the play-queue header holder in the inflated layout and stores them
 * in the holder's fields, then clears those fields again when unbind is called.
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

public class PlayQueueAdapter$VideoInfo_ViewBinding implements Unbinder {
  private PlayQueueAdapter.VideoInfo target;

  @UiThread
  public PlayQueueAdapter$VideoInfo_ViewBinding(PlayQueueAdapter.VideoInfo target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view found is not of the given class, and the
    // quoted field name goes into that error message.
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.view_video_details_title, "field 'videoTitle'", TextView.class);
    target.videoDetail = Utils.findRequiredViewAsType(source, R.id.view_video_details_views, "field 'videoDetail'", TextView.class);
    target.videoDescript = Utils.findRequiredViewAsType(source, R.id.view_video_details_description, "field 'videoDescript'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.view_video_details_share, "field 'share'", ImageView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.view_video_details_collapse_expand_icon, "field 'collapse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayQueueAdapter.VideoInfo target = this.target;
    // Unbinding works only once: the first call nulls the target reference, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTitle = null;
    target.videoDetail = null;
    target.videoDescript = null;
    target.share = null;
    target.collapse = null;
  }
}
