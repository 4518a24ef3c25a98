/*
 * Lists the question invitations the signed-in user has received and opens a tapped question's
 * detail page. getRequestObservable builds each page request, generateAdapter supplies the row
 * adapter, and getListEmpty gives the text shown when there are no invitations.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.qa.QuestionDetailActivity;
import com.ez.android.activity.user.adapter.MyInviteAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.QuestionInvite;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class MyQuestionInviteListFragment extends SimpleBaseListClientFragment<GetBaseListResult<QuestionInvite>, GetBaseListResultClientResponse<GetBaseListResult<QuestionInvite>>> {

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<QuestionInvite>>> getRequestObservable(ApiService api, int pn, int rn) {
        // Page number and size pass straight through. The token and user id come from Application
        // per request, and the last argument selects the invited type.
        return api.getMyQuestionInvites(pn, rn, Application.getAccessToken(), Application.getUID(), "invited");
    }

    @Override
    public String getListEmpty() {
        return "您还未收到任何邀请哦~";
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new MyInviteAdapter();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used as the adapter index without an offset, and a null item is ignored.
        QuestionInvite item = (QuestionInvite) getAdapter().getItem(position);
        if (item != null) {
            // The question id is read from the nested question_info object of the invitation.
            QuestionDetailActivity.showDetail(getActivity(), item.getQuestion_info().getQuestion_id());
        }
    }
}
