/*
 * Lists the questions the signed-in user has asked and opens the detail page of a tapped question.
 * getRequestObservable builds each page request, generateAdapter supplies the row adapter, and
 * getListEmpty gives the text shown when the user has asked nothing.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.qa.QuestionDetailActivity;
import com.ez.android.activity.user.adapter.MyQuestionAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.Question;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

/**
 * 我的问题列表
 */
public class MyQuestionListFragment extends SimpleBaseListClientFragment<GetBaseListResult<Question>, GetBaseListResultClientResponse<GetBaseListResult<Question>>> {

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Question>>> getRequestObservable(ApiService api, int pn, int rn) {
        // pn and rn are forwarded unchanged, together with the stored token, the user id and the
        // question type string.
        return api.getMyQuestions(pn, rn, Application.getAccessToken(), Application.getUID(), "question");
    }

    @Override
    public String getListEmpty() {
        return "您还未发表问题哦~";
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new MyQuestionAdapter();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used directly as the adapter index, and a null item is skipped.
        Question item = (Question) getAdapter().getItem(position);
        if (item != null) {
            QuestionDetailActivity.showDetail(getActivity(), item.getQuestion_id());
        }
    }
}
