/*
 * Binds the question-answer pager activity's views and click handlers with ButterKnife. The
 * constructor finds each view by id under a root view and stores it in the activity's field. For
 * the eight action labels, it also keeps the view here and attaches a debounced listener that
 * calls the matching click method on the activity. unbind() reverses this: it clears the
 * activity's fields, detaches those eight listeners and drops every reference, and it can run only
 * once per binding.
 */
package com.ez.android.activity.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class QuestionAnswerPagerListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that is how a second unbind() call is
   * detected and rejected.
   */
  private QuestionAnswerPagerListActivity target;

  /**
   * Views that received click listeners, kept so unbind() can remove those listeners; the other
   * bound views need no such handle.
   */
  private View agreeView;
  private View againstView;
  private View voteView;
  private View noHelpView;
  private View thankView;
  private View favoriteView;
  private View editView;
  private View commentView;
  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's content; the content view has to be set before this runs.
   */
  @UiThread
  public QuestionAnswerPagerListActivity_ViewBinding(QuestionAnswerPagerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionAnswerPagerListActivity_ViewBinding(final QuestionAnswerPagerListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting the description string when the id
    // is missing, so a layout without one of these ids fails here rather than later with a null
    // field.
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The label is found once as a plain View and then cast for the field. The same View object
    // gets the listener, and the description names both field and method so a failure points at
    // each of them.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'mTvAgree' and method 'clickAgree'");
    target.mTvAgree = Utils.castView(view, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    agreeView = view;
    // DebouncingOnClickListener drops repeat clicks posted in the same frame, so a fast double tap
    // reaches clickAgree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_against, "field 'mTvAgainst' and method 'clickAgainst'");
    target.mTvAgainst = Utils.castView(view, R.id.tv_against, "field 'mTvAgainst'", TextView.class);
    againstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgainst();
      }
    });
    // The remaining labels repeat the same find, cast, keep and listen steps; each listener only
    // forwards to its own click method on the activity.
    view = Utils.findRequiredView(source, R.id.tv_vote, "field 'mTvVote' and method 'clickVote'");
    target.mTvVote = Utils.castView(view, R.id.tv_vote, "field 'mTvVote'", TextView.class);
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVote();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_help, "field 'mTvNoHelp' and method 'clickNoHelp'");
    target.mTvNoHelp = Utils.castView(view, R.id.tv_no_help, "field 'mTvNoHelp'", TextView.class);
    noHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thank, "field 'mTvThank' and method 'clickThank'");
    target.mTvThank = Utils.castView(view, R.id.tv_thank, "field 'mTvThank'", TextView.class);
    thankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThank();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'mTvFavorite' and method 'clickFavorite'");
    target.mTvFavorite = Utils.castView(view, R.id.tv_favorite, "field 'mTvFavorite'", TextView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'clickEdit'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'clickComment'");
    target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    // lyVote is bound as a plain View with no listener, so unbind() only has to clear the field.
    target.lyVote = Utils.findRequiredView(source, R.id.ly_vote, "field 'lyVote'");
  }

  /**
   * Order matters. target is read and nulled first, so a repeat call throws. The activity fields
   * are then cleared, and each listener is removed before its reference is dropped, so the views
   * stop holding the anonymous listeners that capture the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionAnswerPagerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNickName = null;
    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mTvAgree = null;
    target.mTvAgainst = null;
    target.mTvVote = null;
    target.mTvNoHelp = null;
    target.mTvThank = null;
    target.mTvFavorite = null;
    target.mTvEdit = null;
    target.mTvComment = null;
    target.lyVote = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    againstView.setOnClickListener(null);
    againstView = null;
    voteView.setOnClickListener(null);
    voteView = null;
    noHelpView.setOnClickListener(null);
    noHelpView = null;
    thankView.setOnClickListener(null);
    thankView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    editView.setOnClickListener(null);
    editView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
