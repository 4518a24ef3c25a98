/*
 * Shows the private-message conversation with one other user and lets the signed-in user reply.
 * sendRequestData asks UserApi for a page of messages, and parseListData turns the reply into
 * PrivateMessage objects. setDataToAdapter then puts each page at the top of the list, and
 * executeOnLoadFinish sets the scroll position. Older pages are fetched only by pulling down, not
 * by scrolling to the end. A docked EmojiFragment provides the input box; when the server accepts
 * a send, a locally built copy of the message is appended to the bottom of the list.
 */
package com.ez.android.activity.user.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.android.R;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.user.adapter.MessageListAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.emoji.EmojiFragment;
import com.ez.android.model.PrivateMessage;
import com.ez.android.skin.SkinsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListFragment extends BaseListArticleFragment implements EmojiFragment.EmojiTextListener {

    /**
     * Argument key for the other user's id. initViews reads it with getInt, so a missing key gives
     * 0.
     */
    public static final String INTENT_KEY_ID = "bundle_key_id";

    private View mRoot;
    private View line;
    /**
     * Id of the conversation partner, sent with every page request and every outgoing message.
     */
    private int mUid;
    /**
     * Message built from the typed text before sending. It is added to the list only after the
     * send request succeeds.
     */
    private PrivateMessage mPendingMsg;
    private EmojiFragment mEmojiFragment;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRoot = view.findViewById(R.id.root);
        line = view.findViewById(R.id.bottom_line);
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        mUid = getArguments().getInt(INTENT_KEY_ID);
        mEmojiFragment = new EmojiFragment();
        // The input fragment replaces whatever is in ly_bottom through the host activity's
        // fragment manager. commit is asynchronous, so the setters below run before the fragment
        // attaches.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ly_bottom, mEmojiFragment);
        ft.commit();
        mEmojiFragment.setEmojiTextListener(this);
        mEmojiFragment.setShowSimpleInput(true);
        mEmojiFragment.setInputHint("发私信...");
        mEmojiFragment.setEmojiVisiable(false);
        // Applies the current skin once the views above have been found.
        onSkinChangedFragment();
    }

    @Override
    public void onSkinChangedFragment() {
        super.onSkinChangedFragment();
        // The null checks let this run before initViews has found the views.
        if(mRoot != null) {
            mRoot.setBackgroundColor(SkinsUtil.getColor(getActivity(), "window_background"));
        }
        if(line != null)
            line.setBackgroundColor(SkinsUtil.getColor(getActivity(), "list_divider_color"));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_detail;
	}

    @Override
    protected ListBaseAdapter getListAdapter() {
	    return new MessageListAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse apiResponse) throws Exception {
	    // Expects the response data to be a JSON object whose list array holds one page of
	    // messages.
	    JSONObject json = (JSONObject) apiResponse.getData();
        return PrivateMessage.makeAll(json.getJSONArray("list"));
    }

    @Override
    protected void sendRequestData() {
        // Requests page mCurrentPage of the conversation with mUid. The reply goes to the
        // inherited mHandler, which feeds parseListData.
        UserApi.getMessageList(mCurrentPage, mUid, mHandler);
    }

    private static final String SCREEN_PAGE = "MESSAGE_LIST";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // pulling down loads the previous page of older messages
        if(mState == 0 && mAdapterState == 1) {
            // The page number and state change only when both inherited flags allow it. Because
            // mState becomes 2 before the request, another pull during the load falls into the
            // else branch.
            mCurrentPage ++;
            mState = 2;
            sendRequestData();
        } else {
            // Nothing is loaded in this branch. The refresh indicator is closed after 200 ms so
            // the pull gesture does not hang.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 200);
        }
    }

    /**
     * Size of the latest batch given to setDataToAdapter. It is used to keep the reading position
     * after older messages are inserted above.
     */
    private int mCurrentPageSize;

    @Override
    protected void setDataToAdapter(List<?> list) {
        mCurrentPageSize = list.size();
        // Inserting at index 0 puts each later-loaded page above the rows already shown.
        mAdapter.addData(0, list);
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void executeOnLoadFinish() {
        super.executeOnLoadFinish();
        // Page 1 jumps to the last row. A later page selects the last row of the batch just
        // inserted: for example, 20 older messages select row 19.
        if (mCurrentPage == 1) {
            seleceLastItem();
        } else {
            if (mCurrentPageSize > 0)
                mListView.getRefreshableView().setSelection(mCurrentPageSize - 1);
        }
    }

    private void seleceLastItem() {
        // The guard avoids calling setSelection(-1) on an empty list.
        int count = mListView.getRefreshableView().getCount();
        if (count > 0)
            mListView.getRefreshableView().setSelection(count - 1);
    }

    @Override
    protected boolean needLoadmore() {
        return false;
    }

    @Override
    protected void executeOnLoadDataSuccess(List<?> data) {
        super.executeOnLoadDataSuccess(data);
        // Loading the first page is treated as reading one unread conversation. The count is
        // decremented with a floor of zero, and the notifications are cleared once it reaches 0.
        if (mCurrentPage == 1 && Application.getUnReadPrivateMsgCount() > 0) {
            Application.setUnReadPrivateMsgCount(Application.getUnReadPrivateMsgCount() - 1);
        }
        // The tip-update broadcast is sent after every successful load, whatever the page.
        getActivity().sendBroadcast(new Intent("com.ez.android.intent_action_update_msg_tip"));
        if (Application.getUnReadPrivateMsgCount() <= 0) {
            // Removes both the push client's notification and the local notification with the
            // fixed id 200000.
            MiPushClient.clearNotification(getActivity().getApplicationContext(), Application.getPrivateMsgNotifyId());
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
            notificationManager.cancel(200000);
        }
    }

    @Override
    public void onSendClick(String text) {
        // A logged-out user is sent to login and nothing is sent.
        if(!Application.hasLogin()) {
            LoginActivity.goLogin(getActivity(), true);
            return;
        }
        if(TextUtils.isEmpty(text)) {
            Application.showToastShort("请输入你要发送的内容");
            return;
        }
        // The copy carries the signed-in user's avatar and id so it can be shown without reloading
        // the conversation.
        mPendingMsg = new PrivateMessage();
        mPendingMsg.setMessage(text);
        mPendingMsg.setAvatar(Application.getLoginUser().getAvatar());
        mPendingMsg.setUid(Application.getLoginUser().getId());
        showWaitDialog(R.string.sending);
        UserApi.sendPrivateMessage(text, mUid, mSendHandler);
    }

    /**
     * Handles the send reply. It relies on onSendClick having set mPendingMsg just before the
     * request.
     */
    private AsyncHttpResponseHandler mSendHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse apiResponse) throws Exception {
            // The response body is ignored. The input is cleared, the pending copy is appended at
            // the bottom, and the list scrolls to it.
            mEmojiFragment.reset();
            mAdapter.addItem(mPendingMsg);
            seleceLastItem();
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse apiResponse) {
            throwable.printStackTrace();
            // Shows the server's message. The input is not reset, so the typed text stays.
            Application.showToastShort(apiResponse.getMessage());
            hideWaitDialog();
        }

    };

    @Override
    public ViewGroup getRootView() {
        // Given to EmojiFragment through EmojiTextListener, so R.id.root must be a ViewGroup or
        // the cast fails.
        return (ViewGroup) mRoot;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
    }

}
