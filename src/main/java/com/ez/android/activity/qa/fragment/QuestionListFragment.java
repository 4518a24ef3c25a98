/*
 * A paged question list. The base list fragment calls getRequestObservable with a page number and
 * page size to fetch each page. The type argument selects the query: 0 asks for questions sorted
 * by time descending, and any other value asks for the hot list. Tapping a row opens that
 * question's detail screen by its id.
 */
package com.ez.android.activity.qa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.qa.QuestionDetailActivity;
import com.ez.android.activity.qa.adapter.QuestionListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.Question;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class QuestionListFragment extends SimpleBaseListClientFragment<GetBaseListResult<Question>, GetBaseListResultClientResponse<GetBaseListResult<Question>>> {

    private final static String KEY_TYPE = "key_type";
    private int type = 0;
    /**
     * The type is kept in the fragment's arguments, so it survives the framework recreating the
     * fragment; onCreate reads it back.
     */
    public static QuestionListFragment newIntance(int type){
        QuestionListFragment instance = new QuestionListFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_TYPE, type);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if(b != null){
            // Without arguments the type stays 0, which selects the time-sorted list.
            this.type = b.getInt(KEY_TYPE);
        }
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Question>>> getRequestObservable(ApiService service, int page, int pageSize) {
        if(type == 0)
            return service.getQuestionList(page, pageSize, 1, "time-desc");
        // Any type other than 0, such as the 1 used for the hot tab, falls through to the hot
        // query.
        return service.getQuestionList(page, pageSize, "hot");
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new QuestionListAdapter();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The row item is cast to Question; a null item is skipped instead of opening a detail
        // screen.
        Question q = (Question) getAdapter().getItem(position);
        if(q != null){
            QuestionDetailActivity.showDetail(getActivity(), q.getQuestion_id());
        }
    }

    @Override
    public String getListEmpty() {
        return "暂无相关问题哦~";
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
