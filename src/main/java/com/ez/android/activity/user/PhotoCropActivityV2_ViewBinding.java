/*
 * Binds the crop activity's views and click handlers by resource id and clears them again. The
 * constructor looks up the required crop view and the done and cancel buttons, stores them in the
 * activity's fields, and attaches debouncing listeners that call `clickDone` and `clickCancel`.
 * `unbind` drops those references and listeners and may run only once.
 */
package com.ez.android.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.isseiaoki.simplecropview.CropImageView;

public class PhotoCropActivityV2_ViewBinding implements Unbinder {
  private PhotoCropActivityV2 target;

  private View viewDone;

  private View viewCancel;

  @UiThread
  public PhotoCropActivityV2_ViewBinding(PhotoCropActivityV2 target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCropActivityV2_ViewBinding(final PhotoCropActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    // One view serves as both the `mTvDone` field and the `clickDone` trigger, so a single lookup
    // feeds both.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mTvDone' and method 'clickDone'");
    target.mTvDone = Utils.castView(view, R.id.btn_done, "field 'mTvDone'", TextView.class);
    viewDone = view;
    // The debouncing listener drops rapid repeat clicks, which adds to the activity's own
    // `currentImageLoaded` guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCropActivityV2 target = this.target;
    // Clearing `target` first makes a second call fail here instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropView = null;
    target.mTvDone = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
