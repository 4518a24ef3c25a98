/*
 * Binds the views of a question-publishing screen into fields of PublishQuestionActivityV2 and
 * undoes that binding on unbind. The constructor finds each view by resource id under one root
 * view. It casts a view where the field has a specific type, and sends clicks on the category
 * label, photo icon and keyboard icon to the activity's matching methods. Those three clickable
 * views are also kept here so unbind can detach their listeners. Unbind may run only once after
 * construction; a second call throws.
 */
package com.ez.android.activity.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class PublishQuestionActivityV2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the bindings as cleared.
   */
  private PublishQuestionActivityV2 target;

  /**
   * Held only so unbind can remove the listener set on it; the same goes for the two fields below.
   */
  private View categoryView;

  private View photoView;

  private View keyboardView;

  @UiThread
  public PublishQuestionActivityV2_ViewBinding(PublishQuestionActivityV2 target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishQuestionActivityV2_ViewBinding(final PublishQuestionActivityV2 target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and the quoted text names the field in the error message.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'mTvCategory' and method 'clickCategory'");
    target.mTvCategory = Utils.castView(view, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    categoryView = view;
    // ButterKnife's debouncing listener suppresses near-simultaneous repeat clicks, so one double
    // tap does not open the category choice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCategory();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'clickAddPhoto'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickAddPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'keyboard' and method 'clickKeyboard'");
    // This field is a plain View, so no cast is needed.
    target.keyboard = view;
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickKeyboard();
      }
    });
    target.mLyTopic = Utils.findRequiredView(source, R.id.ly_topic, "field 'mLyTopic'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.addTopic = Utils.findRequiredView(source, R.id.tv_add_topic, "field 'addTopic'");
    target.mListViewTopic = Utils.findRequiredViewAsType(source, R.id.topic_list_view, "field 'mListViewTopic'", ListView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.anonymous = Utils.findRequiredViewAsType(source, R.id.anonymous, "field 'anonymous'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishQuestionActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so any later call hits the check above.
    this.target = null;

    target.mRoot = null;
    target.mTvCategory = null;
    target.mWebView = null;
    target.mEtTitle = null;
    target.mIvPhoto = null;
    target.keyboard = null;
    target.mLyTopic = null;
    target.mEtSearch = null;
    target.addTopic = null;
    target.mListViewTopic = null;
    target.mBottomLine = null;
    target.anonymous = null;

    // Removing the listeners drops the anonymous handlers' references to the activity.
    categoryView.setOnClickListener(null);
    categoryView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
  }
}
