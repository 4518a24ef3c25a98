/*
 * Binds the views of VideoDetailActivity. The constructor finds the preview container, the preview
 * image and the progress bar in a root view and stores them in the activity's fields. It also
 * sends clicks on the container to clickPreview through a debouncing listener. unbind reverses all
 * of this and may run only once.
 */
package com.ez.android.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity's field has been
   * cleared.
   */
  private View rlPreviewView;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the search root, so all three ids must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when rl_preview is absent, instead of handing
    // back null.
    view = Utils.findRequiredView(source, R.id.rl_preview, "field 'mRlPreview' and method 'clickPreview'");
    target.mRlPreview = Utils.castView(view, R.id.rl_preview, "field 'mRlPreview'", RelativeLayout.class);
    rlPreviewView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so one tap
    // does not run clickPreview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    target.mPbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'mPbVideo'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second call throws, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlPreview = null;
    target.mIvPreview = null;
    target.mPbVideo = null;

    rlPreviewView.setOnClickListener(null);
    rlPreviewView = null;
  }
}
