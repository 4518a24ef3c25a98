/*
 * Lists system notices in a single list with no paging, using the base list fragment.
 * sendRequestData calls UserApi.notify, and parseListData turns the "items" array into SysMessage
 * objects. Each successful load sets the unread count to zero, broadcasts the change to other
 * screens and removes the related status-bar notifications. A receiver registered in onCreate and
 * removed in onDestroy reloads the list when the system-message broadcast reports unread notices.
 * Tapping a notice hands it to SysMessage.smartOpen and marks it read locally.
 */
package com.ez.android.activity.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.user.adapter.SysMessageAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.SysMessage;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMessageFragment extends BaseListArticleFragment {

    private static final String SCREEN_PAGE = "SYS_MESSAGE_LIST";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.ez.android.intent_action_update_sys_msg_tip".equals(intent.getAction())){
                int unReadSysMsgCount = Application.getUnReadSysMsgCount();
                // A count of zero means the list is already current. This check also stops the
                // broadcast sent after each load from starting another reload.
                if(unReadSysMsgCount > 0) {
                    refresh();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //accept broadcast.
        IntentFilter filter = new IntentFilter("com.ez.android.intent_action_update_sys_msg_tip");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void executeOnLoadDataSuccess(List<?> data) {
        // The base class shows the loaded data first, and only then are the count and the
        // notifications cleared.
        super.executeOnLoadDataSuccess(data);

        //update tip , clear notification.
        Application.setUnReadSysMsgCount(0);
        getActivity().sendBroadcast(new Intent("com.ez.android.intent_action_update_sys_msg_tip"));
        // Removes the push notification whose id Application keeps, then the local notification
        // with a fixed id, so the status bar stops showing notices that have now been loaded.
        MiPushClient.clearNotification(getActivity().getApplicationContext(), Application.getSysMsgNotifyId());
        NotificationManagerCompat manager = NotificationManagerCompat.from(getActivity());
        manager.cancel(100000);


    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new SysMessageAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // Logs the raw response under the base class's tag before parsing.
        TLog.log("BaseListArticleFragment", "系统消息:" + response);
        JSONArray array = ((JSONObject) response.getData()).getJSONArray("items");
        return SysMessage.makeAll(array);
    }

    @Override
    protected void sendRequestData() {
        UserApi.notify(mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter indexes lag list positions by one, so position 1 maps to item 0.
        final SysMessage msg = (SysMessage) mAdapter.getItem(position - 1);
        if (msg != null) {
            SysMessage.smartOpen(getActivity(), msg);

            msg.setRead(true);
            notifyDataChanged();
        }
    }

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
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean needLoadmore() {
        // The request takes no page number, so one response is the whole list and no load-more
        // footer is shown.
        return false;
    }
}
