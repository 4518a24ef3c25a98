/*
 * Lists the answers the signed-in user has written and opens the answer pager for a tapped row.
 * getRequestObservable builds each page request, generateAdapter supplies the row adapter, and
 * getListEmpty gives the text shown when there are no answers.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.qa.QuestionAnswerPagerListActivity;
import com.ez.android.activity.user.adapter.MyAnswerAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.Answer;
import com.ez.android.modeV2.Question;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class MyAnswerListFragment extends SimpleBaseListClientFragment<GetBaseListResult<Answer>, GetBaseListResultClientResponse<GetBaseListResult<Answer>>> {

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Answer>>> getRequestObservable(ApiService api, int pn, int rn) {
        // pn and rn are passed through unchanged. The access token and user id are read from
        // Application on each call, and the last argument selects the answer type.
        return api.getMyAnswers(pn, rn, Application.getAccessToken(), Application.getUID(), "answer");
    }

    @Override
    public String getListEmpty() {
        return "您还未回答任何问题哦~";
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new MyAnswerAdapter();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The click position is used directly as the adapter index, with no header offset
        // subtracted.
        Answer item = (Answer) getAdapter().getItem(position);
        if (item != null) {
            // Only the question id and content are copied into a new Question. The pager gets
            // these two fields plus the answer id of the tapped row.
            Question question = new Question();
            question.setQuestion_id(item.getQuestion_id());
            question.setQuestion_content(item.getQuestion_content());
            QuestionAnswerPagerListActivity.goAnswerPager(getActivity(), question, item.getAnswer_id());
        }
    }
}
