/*
 * Connects the views of a user centre layout to a fragment. The constructor looks up each required
 * id in source, writes nine of the views into the fragment's fields, and gives fifteen of them
 * click listeners that each call one fragment method. The constructor must run after source is
 * inflated, because a missing id throws. unbind must run once, when the views are torn down, and
 * it reverses every step. The fragment and the clickable views are the only state kept between the
 * two calls.
 */
package com.ez.android.activity.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

/**
 * Binds the user centre views and click targets to UserCenterFragmentV2 and undoes this in unbind.
 */
public class UserCenterFragmentV2_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserCenterFragmentV2 target;

  /**
   * Each clickable view is held here only so unbind can remove its click listener. These fields
   * are cleared in unbind and not read anywhere else.
   */
  private View tvGroupView;
  private View tvSettingView;
  private View tvCheckInView;
  private View tvGoLoginView;
  private View tvNicknameView;
  private View ivAvatarView;
  private View tvSysMessageView;
  private View tvMessageView;
  private View tvFavoriteView;
  private View tvQuestionInviteView;
  private View tvDraftView;
  private View tvShareAppView;
  private View tvBuyCouponView;
  private View tvFinanceView;
  private View tvBuyShopView;

  @UiThread
  public UserCenterFragmentV2_ViewBinding(final UserCenterFragmentV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // message names the description string. The first four views are both stored on the fragment
    // and made clickable.
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'mTvGoLogin' and method 'clickGoLogin'");
    // castView throws if the view found is not a TextView, so a change of widget type in the
    // layout fails here at bind time rather than later.
    target.mTvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'mTvGoLogin'", TextView.class);
    tvGoLoginView = view;
    // DebouncingOnClickListener ignores further clicks, across all its instances, until the main
    // thread has run once after the first click. A fast double tap therefore calls clickGoLogin
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'clickAvatar'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'clickNickname'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'mTvGroup' and method 'clickCreate'");
    target.mTvGroup = Utils.castView(view, R.id.tv_group, "field 'mTvGroup'", TextView.class);
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
    // These five views are only stored on the fragment. No click handler is attached, so unbind
    // only nulls their fields.
    target.mTvEZ = Utils.findRequiredViewAsType(source, R.id.tv_ez, "field 'mTvEZ'", TextView.class);
    target.mTvPrivateMsgTip = Utils.findRequiredViewAsType(source, R.id.tv_private_msg_count, "field 'mTvPrivateMsgTip'", TextView.class);
    target.mTvSysMsgTip = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_count, "field 'mTvSysMsgTip'", TextView.class);
    target.mTvShareAppCount = Utils.findRequiredViewAsType(source, R.id.tv_share_app_count, "field 'mTvShareAppCount'", TextView.class);
    // mCheckIn is assigned without a cast, so the fragment's field can hold any View type.
    target.mCheckIn = Utils.findRequiredView(source, R.id.ly_check_in, "field 'mCheckIn'");
    // From here on, views are bound only for clicks. The fragment has no field for them, so the
    // binding's own fields are their only reference here.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'clickSettings'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_in, "method 'clickCheckIn'");
    tvCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sys_message, "method 'clickSysMessage'");
    tvSysMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSysMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'clickPrivateMessage'");
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivateMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "method 'clickFavorite'");
    tvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question_invite, "method 'clickInvite'");
    tvQuestionInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draft, "method 'clickDraft'");
    tvDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_app, "method 'clickShareApp'");
    tvShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareApp();
      }
    });
    // Ids and handler names do not match here: tv_buy_coupon calls clickExchange, tv_finance calls
    // clickFanLi and tv_buy_shop calls clickLyShop. The id picks the view; the method picks what
    // runs.
    view = Utils.findRequiredView(source, R.id.tv_buy_coupon, "method 'clickExchange'");
    tvBuyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finance, "method 'clickFanLi'");
    tvFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFanLi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_shop, "method 'clickLyShop'");
    tvBuyShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLyShop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is cleared before any work, so a second call
    // throws at once instead of nulling fields twice. @CallSuper requires subclasses to call this
    // method.
    UserCenterFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the nine view fields stops the fragment from holding views after its layout is gone.
    target.mTvGoLogin = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGroup = null;
    target.mTvEZ = null;
    target.mTvPrivateMsgTip = null;
    target.mTvSysMsgTip = null;
    target.mTvShareAppCount = null;
    target.mCheckIn = null;

    // Each anonymous listener refers to the fragment, so the listener is removed from its view
    // before the reference is dropped. Clearing the field alone would leave the view pointing at
    // the fragment.
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvCheckInView.setOnClickListener(null);
    tvCheckInView = null;
    tvGoLoginView.setOnClickListener(null);
    tvGoLoginView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvSysMessageView.setOnClickListener(null);
    tvSysMessageView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    tvFavoriteView.setOnClickListener(null);
    tvFavoriteView = null;
    tvQuestionInviteView.setOnClickListener(null);
    tvQuestionInviteView = null;
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
    tvShareAppView.setOnClickListener(null);
    tvShareAppView = null;
    tvBuyCouponView.setOnClickListener(null);
    tvBuyCouponView = null;
    tvFinanceView.setOnClickListener(null);
    tvFinanceView = null;
    tvBuyShopView.setOnClickListener(null);
    tvBuyShopView = null;
  }
}
