/*
 * Shows a paged list of GrouponArticle items on top of SimpleBaseListClientActivity. The base
 * class asks getRequestObservable for each page by index and size, and it fills the list through
 * the adapter from generateAdapter. getListEmpty supplies the text for an empty list. The action
 * bar title comes from the launching intent's KEY_TITLE extra. Tapping a row turns the article
 * into the older model with toOldArticle and opens it through ActivityHelper.
 */
package com.ez.android.activity.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.TeMaiAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.SimpleBaseListClientActivity;
import com.ez.android.modeV2.GrouponArticle;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class TeMaiListActivity extends SimpleBaseListClientActivity<GetBaseListResult<GrouponArticle>,GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> {
    /**
     * Intent extra key read in init; a caller sets it to replace the fixed default action bar
     * title.
     */
    public static final String KEY_TITLE = "key_title";

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as absent, so
        // either one falls back to the fixed default title.
        if(TextUtils.isEmpty(title)) {
            setActionBarTitle("特卖专区");
        } else{
            setActionBarTitle(title);
        }
    }


    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getRequestObservable(ApiService service,int pageIndex, int pageSize) {
        // Page index and size pass straight through, and the third argument is the fixed value 190
        // on every page.
        return service.getGrouponListV2(pageIndex,pageSize,190);
    }

    @Override
    protected ListBaseAdapter generateAdapter(){
        return new TeMaiAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The null check skips the tap when the adapter yields no item at that position.
        GrouponArticle article = (GrouponArticle) getAdapter().getItem(position);
        if(article!=null){
            ActivityHelper.goSmartArticle(this,article.toOldArticle());
        }
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_icon;
    }

    @Override
    public String getListEmpty() {
        return "暂无相关特卖哦~";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
