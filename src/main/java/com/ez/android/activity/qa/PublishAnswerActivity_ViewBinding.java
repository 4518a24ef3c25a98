/*
 * Connects a PublishAnswerActivity's views to its fields and click handlers, implementing
 * butterknife's Unbinder. The one-argument constructor uses the window's decor view as the lookup
 * root. The two-argument constructor finds each required view by id, casts it where a typed field
 * needs that, and attaches debounced click listeners that call back into the activity. unbind
 * clears everything it set up and may run only once.
 */
package com.ez.android.activity.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class PublishAnswerActivity_ViewBinding implements Unbinder {
  private PublishAnswerActivity target;

  /**
   * Kept so unbind can still reach the view to remove its listener, because the matching activity
   * field is nulled first.
   */
  private View ivPhotoView;

  private View keyboardView;

  @UiThread
  public PublishAnswerActivity_ViewBinding(PublishAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishAnswerActivity_ViewBinding(final PublishAnswerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view
    // type does not match.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'clickAddPhoto'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'keyboard' and method 'clickKeyboard'");
    target.keyboard = view;
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboard();
      }
    });
    target.anonymous = Utils.findRequiredViewAsType(source, R.id.anonymous, "field 'anonymous'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAnswerActivity target = this.target;
    // target also serves as the bound flag: null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mIvPhoto = null;
    target.keyboard = null;
    target.anonymous = null;

    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
  }
}
