/*
 * Shows the account page: the logged-in user's name, group, coin balance and avatar, unread badges
 * for private and system messages, a daily check-in entry and the remaining app-share count. Each
 * menu tap is routed to its screen, and logged-out users are sent to login first. Displayed state
 * is read from Application's static getters. The presenter fetches fresh info on every resume and
 * reports check-in, share and info results through the UserCenterView callbacks, each of which
 * ends by calling updateUI. A receiver registered in onCreate and removed in onDestroy refreshes
 * the two badges when the message broadcasts arrive.
 */
package com.ez.android.activity.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.article.view.ShareTipDialog;
import com.ez.android.activity.finance.FinanceActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.setting.SettingActivity;
import com.ez.android.activity.user.QuestionInviteActivity;
import com.ez.android.activity.user.UserCommonActivity;
import com.ez.android.activity.user.UserCreatePagerActivity;
import com.ez.android.activity.user.UserProfileActivity;
import com.ez.android.activity.user.UserSubActivity;
import com.ez.android.activity.widget.CustomDialog;
import com.ez.android.api.result.GetMyInfoResult;
import com.ez.android.api.result.ShareAppResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseFragment;
import com.ez.android.model.User;
import com.ez.android.mvp.user.UserCenterPresenter;
import com.ez.android.mvp.user.UserCenterPresenterImpl;
import com.ez.android.mvp.user.UserCenterView;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.WXHelper;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.ui.slideback.IntentUtils;

/**
 * The fragment is its own UserCenterView, so the presenter's results come back through the execute
 * methods below.
 */
public class UserCenterFragmentV2 extends MBaseFragment<UserCenterView, UserCenterPresenter> implements UserCenterView {
    @BindView(R.id.tv_go_login)
    TextView mTvGoLogin;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.tv_ez)
    TextView mTvEZ;
    @BindView(R.id.tv_private_msg_count)
    TextView mTvPrivateMsgTip;
    @BindView(R.id.tv_sys_msg_count)
    TextView mTvSysMsgTip;
    @BindView(R.id.tv_share_app_count)
    TextView mTvShareAppCount;
    @BindView(R.id.ly_check_in)
    View mCheckIn;


    /**
     * Built once in initViews, and its callback is where completed shares enter the presenter
     * flow.
     */
    private ShareHelper mShareHelper;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch refreshes only the badge named by the action, and reads the count from
            // Application rather than from the intent.
            if("com.ez.android.intent_action_update_msg_tip".equals(intent.getAction())){
                updateMsgCountTip();
            }else if("com.ez.android.intent_action_update_sys_msg_tip".equals(intent.getAction())){
                updateSysMsgCountTip();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //accept broadcast.
        IntentFilter filter = new IntentFilter("com.ez.android.intent_action_update_msg_tip");
        // One filter covers both actions, so one register/unregister pair serves both badges.
        filter.addAction("com.ez.android.intent_action_update_sys_msg_tip");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void initViews(View rootView){
        mShareHelper = new ShareHelper(getActivity(),getString(R.string.share_app_title), getString(R.string.share_app_url), getString(R.string.share_app_content), new ShareHelper.OnShareCallBack() {
            @Override
            public void onShareSuccess(int resultCode, boolean isRepeat) {
                // Only a logged-in user with shares left is reported to the presenter. A count
                // above zero or exactly -1 counts as shares left, while zero shows the used-up
                // toast. The analytics event below fires in every case.
                if(Application.hasLogin()){
                    if (Application.getShareAppLessCount() > 0 || Application.getShareAppLessCount() == -1){
                        presenter.requestShareAppSuccess(isRepeat);
                    }else{
                        //分享完成接口不再调用，请显示给用户次数已经用完
                        Application.showToast(R.string.tip_share_count_zero);
                    }
                }else {
                    Application.showToastShort(R.string.tip_login_to_share);
                }

                EventHelper.onEvent(getActivity(),"SHARE_APP_DONE");
            }
        });
    }


    @Override
    public UserCenterPresenter createPresenter() {
        return new UserCenterPresenterImpl();
    }

    @OnClick(R.id.tv_group)
    void clickCreate(){
        startActivity(new Intent(getActivity(), UserCreatePagerActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        //request info each time.
        presenter.requestInfo();

        // Cached state is drawn at once, so the screen is filled before the request returns.
        updateUI();
    }

    private void updateUI(){
        User user = Application.getLoginUser();
        boolean isLogin = false;
        // The user is shown as logged in only when both the login flag is set and a stored user
        // exists. A flag without a user falls to the logged-out branch.
        if(Application.hasLogin() && user != null){
            isLogin = true;

            mTvNickname.setText(user.getUserName());
            // String concatenation adds the currency suffix to the coin value, so 12 becomes
            // "12EZ币".
            mTvEZ.setText(user.getEzCoint() + "EZ币");
            mTvGroup.setText(user.getGroup());
            ImageDisplay.display(mIvAvatar, user.getAvatar(), true, R.drawable.avatar_bg_2);
        }else{
            isLogin = false;
            // Passing null shows the placeholder drawable, which replaces any avatar left from an
            // earlier login.
            ImageDisplay.display(mIvAvatar, null, true, R.drawable.avatar_bg_2);
        }

        mCheckIn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvNickname.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvGroup.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvEZ.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvGoLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        //签到过后本日不在显示签到
        String nowDateString = DateUtil.getDateStr(System.currentTimeMillis(), "yyyy-MM-dd");
        // Check-in shows only when logged in and the stored last check-in date differs from
        // today's "yyyy-MM-dd" string. After a check-in the stored date equals today's string, so
        // the entry stays hidden until the formatted date changes.
        if(!isLogin || nowDateString.equals(Application.getLastCheckDate())){
            mCheckIn.setVisibility(View.GONE);
        }else {
            mCheckIn.setVisibility(View.VISIBLE);
        }

        updateMsgCountTip();
        updateSysMsgCountTip();

        //显示剩余分享次数
        int count = Application.getShareAppLessCount();
        // There are three cases. Logged out or a count of -1 shows the generic share text. A
        // positive count, say 3, fills share_app_count_less with 3. Zero hides the label.
        if(!Application.hasLogin() || count == -1) {
            mTvShareAppCount.setVisibility(View.VISIBLE);
            mTvShareAppCount.setText(R.string.share_app_count);
        }else if(count > 0){
            mTvShareAppCount.setVisibility(View.VISIBLE);
            mTvShareAppCount.setText(getString(R.string.share_app_count_less, count));
        }else{
            mTvShareAppCount.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_setting)
    void clickSettings(){
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.tv_check_in)
    void clickCheckIn(){
        // Check-in needs an account, so a logged-out tap goes to login and the presenter is never
        // called. Most menu handlers below use the same guard.
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        presenter.requestCheckIn();
    }

    @OnClick(R.id.tv_go_login)
    void clickGoLogin(){
        goLogin();
    }

    @OnClick(R.id.tv_nickname)
    void clickNickname(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        Intent i = new Intent(getActivity(), UserProfileActivity.class);
        IntentUtils.startPreviewActivity(getActivity(), i);
        EventHelper.onEvent(getActivity(), "ME_CLICK_PROFILE");
    }

    @OnClick(R.id.iv_avatar)
    void clickAvatar(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        Intent i = new Intent(getActivity(), UserProfileActivity.class);
        IntentUtils.startPreviewActivity(getActivity(), i);
        EventHelper.onEvent(getActivity(), "ME_CLICK_PROFILE");
    }

    @OnClick(R.id.tv_sys_message)
    void clickSysMessage(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        Intent i = new Intent(getActivity(), UserCommonActivity.class);
        // UserCommonActivity is opened from several handlers here, each with its own key_type
        // value.
        i.putExtra("key_type", 6);
        startActivity(i);
        EventHelper.onEvent(getActivity(), "ME_CLICK_SYS_MESSAGE");
    }

    @OnClick(R.id.tv_message)
    void clickPrivateMessage(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        Intent i = new Intent(getActivity(), UserCommonActivity.class);
        i.putExtra("key_type", 2);
        startActivity(i);
        EventHelper.onEvent(getActivity(), "ME_CLICK_MESSAGE");
    }

    @OnClick(R.id.tv_favorite)
    void clickFavorite(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        startActivity(new Intent(getActivity(),UserSubActivity.class));
        EventHelper.onEvent(getActivity(),"ME_CLICK_FAVORITE");
    }

    @OnClick(R.id.tv_question_invite)
    void clickInvite(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        startActivity(new Intent(getActivity(),QuestionInviteActivity.class));
    }

    @OnClick(R.id.tv_draft)
    void clickDraft(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        Intent i = new Intent(getActivity(), UserCommonActivity.class);
        i.putExtra("key_type", 4);
        startActivity(i);
        EventHelper.onEvent(getActivity(), "ME_CLICK_DRAFT");
    }

    @OnClick(R.id.tv_share_app)
    void clickShareApp(){
        EventHelper.onEvent(getActivity(), "SHARE_APP_CLICK");
        // A logged-out user may still share through the dialog's "share anyway" choice. The share
        // callback then shows the login toast instead of reporting the share to the presenter.
        if(Application.hasLogin()){
            mShareHelper.share();
        }else{
            new CustomDialog.Builder(getActivity()).setMessage(R.string.share_app_message).setNegative(R.string.share_anyway, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mShareHelper.share();
                }
            }).setPositive(R.string.dialog_login_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoginActivity.goLogin(getActivity(), false);
                }
            }).show();
        }
    }

    @OnClick(R.id.tv_buy_coupon)
    void clickExchange(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        ActivityHelper.goWebView(getActivity(), "http://www.coupon-portal.example/index.php?m=coupon&c=index&a=applist&");
    }

    @OnClick(R.id.tv_finance)
    void clickFanLi(){
        if(!Application.hasLogin()){
            goLogin();
            return;
        }

        startActivity(new Intent(getActivity(), FinanceActivity.class));
    }

    @OnClick(R.id.tv_buy_shop)
    void clickLyShop(){
        WXHelper.openApp(getActivity());
    }

    @Override
    public void executeOnCheckInSuccess() {
        Application.showToastShort("签到成功~");
        // The entry is hidden at once, and today's date is stored so that updateUI keeps it hidden
        // for the rest of the day.
        mCheckIn.setVisibility(View.GONE);
        Application.setLastCheckDate(DateUtil.getDateStr(System.currentTimeMillis(), "yyyy-MM-dd"));
        updateUI();
    }

    @Override
    public void executeOnShareSuccess(ShareAppResult result) {

        final int count = result.getCount();
        final int ez = result.getMoney();
        // When no shares are left and no coins were earned, nothing was granted, so only the
        // used-up toast is shown.
        if(count == 0 && ez == 0){
            Application.showToast(R.string.tip_share_count_zero);
        }else{
            if(getActivity() != null){
                //show the reward dialog after a delay: 200ms if the fragment is visible, 1s otherwise
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have detached, or its activity may be finishing, by the
                        // time the delay ends. In that case no dialog is shown.
                        if(getActivity() == null || getActivity().isFinishing()){
                            return;
                        }
                        ShareTipDialog dialog = new ShareTipDialog(getActivity());
                        dialog.setCoins(ez);
                        dialog.show();
                    }
                }, isVisible() ? 200 : 1000);
            }
            // Stores the returned coin balance so the updateUI call below shows it.
            Application.updateEZ2User(result.getEzb());
        }

        //refresh share count
        Application.setShareAppLessCount(count);
        updateUI();
    }

    @Override
    public void executeOnLoadInfo(GetMyInfoResult result) {
        // The result object is not read here, and updateUI redraws from Application's getters.
        updateUI();
    }

    private void updateMsgCountTip(){
        // The receiver is registered in onCreate, so a broadcast can arrive before the views are
        // bound. A null badge view is skipped.
        if(mTvPrivateMsgTip != null){
            int unReadCount = Application.getUnReadPrivateMsgCount();
            if (unReadCount > 0){
                mTvPrivateMsgTip.setVisibility(View.VISIBLE);
                // The "" prefix turns the count into a string. setText with a bare int would treat
                // it as a string resource id.
                mTvPrivateMsgTip.setText("" + unReadCount);
            }else{
                mTvPrivateMsgTip.setVisibility(View.GONE);
            }
        }
    }

    private void updateSysMsgCountTip() {
        if(mTvSysMsgTip != null){
            int unReadCount = Application.getUnReadSysMsgCount();
            if (unReadCount > 0){
                mTvSysMsgTip.setVisibility(View.VISIBLE);
                mTvSysMsgTip.setText("" + unReadCount);
            }else{
                mTvSysMsgTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_center_v2;
    }

    private void goLogin() {
        // Every guarded handler logs in through this method, while the share dialog calls the
        // two-argument goLogin directly.
        LoginActivity.goLogin(getActivity());
    }
}
