package com.ez.android.activity.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.article.view.ShareTipDialog;
import com.ez.android.activity.exchange.ExchangeHistoryActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.user.UserCommonActivity;
import com.ez.android.activity.user.UserProfileActivity;
import com.ez.android.activity.user.UserSubActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.BaseApi;
import com.ez.android.base.Application;
import com.ez.android.model.User;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 个人中心，暂时作废
 */
@Deprecated
public class UserCenterFragment extends BaseFragment
{
    private static final String SCREEN_PAGE = "USER_CENTER";

    private TextView mTvPoints;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private View mLyUserInfo;
    private View mTvCommentReply, mTvSysMessage, mTvPrivateMessage, mTvForumReply, mTvTaobaoLogin;
    private View mLyTaobaoOpt;
    private TextView mTvTaobaoOrder, mTvTaobaoCart, mTvTaobaoWuLiu;

    private View line1, line2, line3, line4, line5, line6, line7,line8;
    private View mLyExchangeHistory, mLyMyFavorite, mLyMyThreads,mLyDrafts, mLyViewHistory,
            mLyFourmReply, mLyShareApp;
    private View mHasLoginContainer;
    private View mGuestContainer;
    private TextView mTvPrivateMsgTip;
    private TextView mTvSysMsgTip;
    private TextView mTvShareAppCount;
    private TextView mTvCommonUse;

    private TextView mTvExchangeHistory;
    private TextView mTvFavorite, mTvThreads, mTvDraft, mTvHistory, mTvFourmReply, mTvShareApp;

    private ShareHelper mShareHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.ez.android.intent_action_update_msg_tip");
        filter.addAction("com.ez.android.intent_action_update_sys_msg_tip");
        // Registered here and unregistered in onDestroy, so both tip actions reach mReceiver for
        // the whole life of the fragment, including while no view exists.
        getActivity().registerReceiver(mReceiver, filter);

    }

    /**
     * Routes each tip broadcast to the matching badge refresh; any other action is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ez.android.intent_action_update_msg_tip".equals(intent.getAction())) {
                updateMsgCountTip();
            } else if ("com.ez.android.intent_action_update_sys_msg_tip".equals(intent.getAction())) {
                updateSysMsgCountTip();
            }
        }
    };
    private void updateMsgCountTip() {
        // The receiver lives from onCreate, so a broadcast can arrive before onCreateView has
        // found the badge; the null check makes such an early update a no-op.
        if (mTvPrivateMsgTip != null) {
            int count = Application.getUnReadPrivateMsgCount();
            // A count of zero or below hides the badge instead of showing "0".
            if (count > 0) {
                mTvPrivateMsgTip.setVisibility(View.VISIBLE);
                mTvPrivateMsgTip.setText(""+count);
            } else {
                mTvPrivateMsgTip.setVisibility(View.GONE);
            }
        }
    }
    private void updateSysMsgCountTip() {
        if (mTvSysMsgTip != null) {
            int count = Application.getUnReadSysMsgCount();
            if (count > 0) {
                mTvSysMsgTip.setVisibility(View.VISIBLE);
                mTvSysMsgTip.setText(""+count);
            } else {
                mTvSysMsgTip.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Pairs with the registerReceiver call in onCreate; leaving it out would keep the receiver
     * registered with the activity after the fragment is gone.
     */
    @Override
    public void onDestroy() {// Call the superclass method first
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so logging in or out in another screen is reflected when the user
        // comes back; only the logged-in branch fills the user fields.
        if (Application.hasLogin()) {
            mHasLoginContainer.setVisibility(View.VISIBLE);
            mGuestContainer.setVisibility(View.GONE);
            fillUI();
        } else {
            mHasLoginContainer.setVisibility(View.GONE);
            mGuestContainer.setVisibility(View.VISIBLE);
        }

        MobclickAgent.onPageStart(SCREEN_PAGE);
        super.onResume();
    }
    /**
     * Refreshes name, points, avatar, both message badges and the share counter. It is called from
     * initViews, onResume and after a share report, so it must only touch views found in
     * initViews.
     */
    private void fillUI() {
        User user = Application.getLoginUser();
        // With no stored user the profile fields keep their previous text, but the badges and
        // share counter below are still refreshed.
        if (user != null) {
            mTvName.setText(user.getUserName());
            mTvPoints.setText(getString(R.string.integral, user.getIntegral(), user.getEzCoint()));
            ImageDisplay.display(mIvAvatar, user.getAvatar(), true);
        }
        updateMsgCountTip();
        updateSysMsgCountTip();
        // A remaining count of -1 is treated as "no known count": the generic share text is shown,
        // the same as for a guest. For example, 3 shows the "remaining" text with 3, and 0 hides
        // the counter.
        int lessCount = Application.getShareAppLessCount();
        if (Application.hasLogin() && lessCount != -1) {
            if (lessCount > 0) {
                mTvShareAppCount.setVisibility(View.VISIBLE);
                mTvShareAppCount.setText(getString(R.string.share_app_count_less, lessCount));
            } else {
                mTvShareAppCount.setVisibility(View.GONE);
            }
        } else {
            mTvShareAppCount.setVisibility(View.VISIBLE);
            mTvShareAppCount.setText(R.string.share_app_count);
        }

    }

    private void initViews(View view) {
        mHasLoginContainer = view.findViewById(R.id.ly_user);
        mGuestContainer = view.findViewById(R.id.rl_guest);
        view.findViewById(R.id.btn_go_login).setOnClickListener(this);
        mLyUserInfo = view.findViewById(R.id.ly_user_info);
        mLyUserInfo.setOnClickListener(this);
        mLyExchangeHistory = view.findViewById(R.id.ly_exchange_history);
        mLyExchangeHistory.setOnClickListener(this);
        mLyMyFavorite = view.findViewById(R.id.ly_my_favorite);
        mLyMyFavorite.setOnClickListener(this);
        mLyMyThreads = view.findViewById(R.id.ly_my_threads);
        mLyMyThreads.setOnClickListener(this);
        mLyDrafts = view.findViewById(R.id.ly_drafts);
        mLyDrafts.setOnClickListener(this);
        mLyViewHistory = view.findViewById(R.id.ly_view_history);
        mLyViewHistory.setOnClickListener(this);
        mLyFourmReply = view.findViewById(R.id.ly_fourm_reply);
        mLyFourmReply.setOnClickListener(this);
        mLyShareApp = view.findViewById(R.id.ly_share_app);
        mLyShareApp.setOnClickListener(this);

        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);
        line5 = view.findViewById(R.id.line5);
        line6 = view.findViewById(R.id.line6);
        line7 = view.findViewById(R.id.line7);
        line8 = view.findViewById(R.id.line8);

        mTvPrivateMsgTip = (TextView) view.findViewById(R.id.tv_private_msg_count);
        mTvSysMsgTip = (TextView) view.findViewById(R.id.tv_sys_msg_count);

        mTvCommonUse = (TextView) view.findViewById(R.id.tv_common_use);
        mTvExchangeHistory = (TextView) view.findViewById(R.id.tv_exchange_history);
        mTvFavorite = (TextView) view.findViewById(R.id.tv_favorite);
        mTvThreads = (TextView) view.findViewById(R.id.tv_threads);
        mTvDraft = (TextView) view.findViewById(R.id.tv_draft);
        mTvHistory = (TextView) view.findViewById(R.id.tv_history);
        mTvFourmReply = (TextView) view.findViewById(R.id.tv_fourm_reply);
        mTvShareApp = (TextView) view.findViewById(R.id.tv_share_app);

        mTvCommentReply = view.findViewById(R.id.tv_comment_reply);
        mTvCommentReply.setOnClickListener(this);
        mTvForumReply = view.findViewById(R.id.tv_forum_reply);
        mTvForumReply.setOnClickListener(this);

        mTvPrivateMessage = view.findViewById(R.id.rl_private_message);
        mTvPrivateMessage.setOnClickListener(this);
        view.findViewById(R.id.tv_private_message).setOnClickListener(this);

        mTvSysMessage = view.findViewById(R.id.rl_sys_message);
        mTvSysMessage.setOnClickListener(this);
        view.findViewById(R.id.tv_sys_message).setOnClickListener(this);

        mTvPoints = (TextView) view.findViewById(R.id.tv_points);
        mTvShareAppCount = (TextView) view.findViewById(R.id.tv_share_app_count);

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);

        mLyTaobaoOpt = view.findViewById(R.id.ly_taobao_opt);
        mTvTaobaoLogin = view.findViewById(R.id.tv_login_taobao);
        mTvTaobaoLogin.setOnClickListener(this);
        mTvTaobaoOrder = (TextView) view.findViewById(R.id.tv_taobao_order);
        mTvTaobaoOrder.setOnClickListener(this);
        mTvTaobaoCart = (TextView) view.findViewById(R.id.tv_taobao_cart);
        mTvTaobaoCart.setOnClickListener(this);
        mTvTaobaoWuLiu = (TextView) view.findViewById(R.id.tv_taobao_wuliu);
        mTvTaobaoWuLiu.setOnClickListener(this);

        // Must run after every view field is assigned, because it dereferences all of them without
        // null checks.
        onSkinChangedFragment();

        mShareHelper = new ShareHelper(getActivity(), getString(R.string.share_app_title),
                getString(R.string.share_app_url),
                getString(R.string.share_app_content), new ShareHelper.OnShareCallBack() {
            @Override
            public void onShareSuccess(int resultCode, boolean isRepeat) {//上报分享次数
                if (Application.hasLogin()) {
                    if (Application.getShareAppLessCount() > 0 || Application.getShareAppLessCount() == -1) {
                        BaseApi.share(-1,-1, 1, mShareHandler);
                    } else {
                        Application.showToast(R.string.tip_share_count_zero);
                    }
                } else {
                    Application.showToastShort(R.string.tip_login_to_share);
                }
                EventHelper.onEvent(getActivity(), "SHARE_APP_DONE");
            }
        });
        // Fills the UI right away so the first frame does not show empty fields before onResume
        // runs.
        fillUI();
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle any clicks it knows about before the ids below are matched.
        super.onClick(v);
        int id = v.getId();
        // Every entry except the login button, share and the empty branches first sends a guest to
        // login instead of opening the screen.
        if (id == R.id.ly_user_info) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_PROFILE");
            }
        } else if (id == R.id.tv_comment_reply) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                // key_type selects the list UserCommonActivity shows: 0 comment replies, 1 forum
                // replies, 2 private messages, 3 threads, 4 drafts, 6 system messages.
                intent.putExtra("key_type", 0);
                IntentUtils.startPreviewActivity(getActivity(), intent);
            }
        } else if (id == R.id.tv_forum_reply || id == R.id.ly_fourm_reply) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                intent.putExtra("key_type", 1);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_REPLY");
            }
        } else if(id == R.id.rl_private_message || id == R.id.tv_private_message) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                intent.putExtra("key_type", 2);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_MESSAGE");
            }
        } else if(id == R.id.rl_sys_message || id == R.id.tv_sys_message) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                intent.putExtra("key_type", 6);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_SYS_MESSAGE");
            }
        } else if (id == R.id.ly_my_favorite) {
                if (!Application.hasLogin()) {
                    goLogin();
                } else {
                    Intent intent = new Intent(getActivity(), UserSubActivity.class);
                    IntentUtils.startPreviewActivity(getActivity(),intent);
                    EventHelper.onEvent(getActivity(), "ME_CLICK_FAVORITE");
                }
        } else if (id == R.id.ly_my_threads) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                intent.putExtra("key_type", 3);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_THREAD");
            }
        } else if (id == R.id.ly_drafts) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), UserCommonActivity.class);
                intent.putExtra("key_type", 4);
                IntentUtils.startPreviewActivity(getActivity(), intent);
                EventHelper.onEvent(getActivity(), "ME_CLICK_DRAFT");
            }
        } else if (id == R.id.ly_view_history) {

        } else if (id == R.id.btn_go_login) {
            goLogin();
        } else if (id == R.id.ly_exchange_history) {
            if (!Application.hasLogin()) {
                goLogin();
            } else {
                Intent intent = new Intent(getActivity(), ExchangeHistoryActivity.class);
                IntentUtils.startPreviewActivity(getActivity(), intent);
            }
        } else if (id == R.id.tv_login_taobao) {

        } else if (id == R.id.ly_share_app) {
            EventHelper.onEvent(getActivity(), "SHARE_APP_CLICK");
            // A guest is asked first; choosing "share anyway" still shares, but the success
            // callback then only shows the login tip and reports nothing.
            if (Application.hasLogin()) {
                mShareHelper.share();
            } else {
                PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(getActivity());
                dialog.setMessage(R.string.share_app_message);
                dialog.setNegativeButton(R.string.share_anyway, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mShareHelper.share();
                    }
                });
                dialog.setPositiveButton(R.string.dialog_login_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same login screen as goLogin, but without the ME_CLICK_LOGIN event.
                        LoginActivity.goLogin(getActivity(), false);
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.tv_taobao_order) {

        }
    }

    /**
     * Opens the login screen and records the login click for analytics.
     */
    private void goLogin() {
        LoginActivity.goLogin(getActivity(), false);
        EventHelper.onEvent(getActivity(), "ME_CLICK_LOGIN");
    }
    /**
     * Handles the server reply to a share report. The reply holds the remaining share count, the
     * coins earned for this share and the new coin total.
     */
    private ApiResponseHandler mShareHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            super.onRealSuccess(response);
            // Missing fields read as 0 through optInt, which leads to the "no shares left" toast
            // below.
            JSONObject object = (JSONObject) response.getData();
            int count = object.optInt("count");
            int ez = object.optInt("money");
            // Both values at zero means this share earned nothing, so only the toast is shown and
            // the stored coin total is left as is.
            if (count == 0 && ez == 0) {
                Application.showToast(R.string.tip_share_count_zero);
            } else {
                // Without an activity the reward dialog is skipped, but the coin total and share
                // count below are still updated.
                if (getActivity() != null) {
                   // The dialog waits 200 ms when the fragment is visible and 1000 ms otherwise,
                   // giving the share screen time to close before it appears.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           // getActivity is read again when the runnable runs, after the delay;
                           // a screen left or closed meanwhile gets no dialog.
                           if (getActivity() == null || getActivity().isFinishing()) {
                               return;
                           }
                           ShareTipDialog dialog = new ShareTipDialog(getActivity());
                           dialog.setCoins(ez);
                           dialog.show();
                       }
                   }, isVisible() ? 200 : 1000);
                }
                int totalEz = object.optInt("ezb");
                Application.updateEZ2User(totalEz);
            }

            // Stored even when it is zero, so the next share goes to the "no shares left" toast in
            // onShareSuccess instead of calling the server.
            Application.setShareAppLessCount(count);

            // Redraws the share counter and points from the values just stored.
            fillUI();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            // A failed report changes nothing: the stored share count and coin total stay as they
            // were.
            super.onFailure(error, response);
            error.printStackTrace();
        }
    };

    /**
     * Reapplies the current skin to every themed view; it is called from initViews and by the skin
     * change mechanism of BaseFragment. Any view added to the layout that should follow the skin
     * needs a line here.
     */
    @Override
    public void onSkinChangedFragment()
    {
        // Colors come from the active skin by resource name, so these names must exist in every
        // skin.
        mGuestContainer.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_item_background_normal"));

        mLyUserInfo.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mTvName.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvPoints.setTextColor(SkinsUtil.getColor(getActivity(), "desc_color"));

        mTvCommentReply.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mTvForumReply.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mTvPrivateMessage.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mTvSysMessage.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));

        // All eight dividers take the same divider color.
        line1.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line2.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line3.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line4.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line5.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line6.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line7.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
        line8.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));

        mTvCommonUse.setBackgroundColor(SkinsUtil.getColor(getActivity(), "filter_top_bg"));
        mTvCommonUse.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));

        mLyExchangeHistory.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyMyFavorite.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyMyThreads.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyDrafts.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyViewHistory.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyFourmReply.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));
        mLyShareApp.setBackgroundDrawable(SkinsUtil.getDrawable(getActivity(), "list_item_background"));

        mTvExchangeHistory.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvFavorite.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvThreads.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvDraft.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvHistory.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvFourmReply.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));
        mTvShareApp.setTextColor(SkinsUtil.getColor(getActivity(), "title_color"));

    }

}
