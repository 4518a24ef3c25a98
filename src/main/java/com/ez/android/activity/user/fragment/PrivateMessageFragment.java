/*
 * Shows the signed-in user's private messages as a paged list, using the base list fragment's load
 * cycle. sendRequestData asks UserApi for the current page, parseListData turns the response's
 * "items" array into PrivateMessage objects, and getListAdapter supplies the adapter that displays
 * them. A receiver registered in onCreate and removed in onDestroy reloads the list when the
 * unread-message broadcast arrives. Tapping a row opens a UserCommonActivity screen for the
 * sender.
 */
package com.ez.android.activity.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.user.UserCommonActivity;
import com.ez.android.activity.user.adapter.PrivateMessageAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.PrivateMessage;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateMessageFragment extends BaseListArticleFragment{

    private static final String SCREEN_PAGE = "PRIVATE_MESSAGE";

    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, so it is
     * held in a field for the fragment's lifetime.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.ez.android.intent_action_update_msg_tip".equals(intent.getAction())){
                int unReadPrivateMsgCount = Application.getUnReadPrivateMsgCount();
                // A broadcast that reports zero unread messages leaves the current list as it is.
                if(unReadPrivateMsgCount > 0) {
                    refresh();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //accept broadcast.
        IntentFilter filter = new IntentFilter("com.ez.android.intent_action_update_msg_tip");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new PrivateMessageAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // Expects the response data to be a JSONObject holding an "items" array; any other shape
        // throws, and parseListData passes the exception on.
        JSONArray array = ((JSONObject)response.getData()).getJSONArray("items");
        return PrivateMessage.makeAll(array);
    }

    @Override
    protected void sendRequestData() {
        // mCurrentPage comes from the base class, so this one call serves both the first load and
        // later pages.
        UserApi.getMyMessage(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indexes, so tapping position 1 reads item 0.
        final PrivateMessage msg = (PrivateMessage) mAdapter.getItem(position - 1);
        if (msg != null) {
            Intent i = new Intent(getActivity(), UserCommonActivity.class);
            i.putExtra("key_type", 5);
            i.putExtra("key_name", msg.getUsername());
            i.putExtra("bundle_key_id", msg.getUid());
            IntentUtils.startPreviewActivity(getActivity(), i, true);

            // Only the local object is flagged, and notifyDataChanged redraws the row so it no
            // longer looks unread.
            msg.setRead(true);
            notifyDataChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page only counts time while this list
        // is in the foreground.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }
}
