/*
 * Created through instance, which stores the goods id and kind in the arguments; onCreate reads
 * them before the base class starts. The kind picks the EquipmentApi call in sendRequestData and
 * the adapter in getListAdapter, while all kinds share the "items" parsing. Taps open the article,
 * record it as read and redraw, and caching is turned off.
 */
package com.ez.android.activity.equipment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.ArticleAdapter;
import com.ez.android.activity.article.adapter.VideoAdapter;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.EquipmentApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Articles about one goods item: reviews, videos or news, chosen by the kind argument.
 */
public class EquipmentArticleFragment extends BaseListArticleFragment {

    public static final int KIND_EVALUATING = 1;
    public static final int KIND_VIDEO = 2;
    public static final int KIND_NEWS = 3;

    private static final String KEY_GOODS_ID = "key_goods_id";
    private static final String KEY_KIND = "key_kind";

    private int mGoodsId;
    private int mKind;

    public static EquipmentArticleFragment instance(int goodsId, int kind) {
        EquipmentArticleFragment fragment = new EquipmentArticleFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GOODS_ID, goodsId);
        args.putInt(KEY_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mGoodsId = args.getInt(KEY_GOODS_ID);
            // A missing kind falls back to news.
            mKind = args.getInt(KEY_KIND, KIND_NEWS);
        }
        // The fields are set before super.onCreate, so anything the base class starts there sees
        // the right goods and kind.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendRequestData() {
        switch (mKind) {
            case KIND_EVALUATING:
                EquipmentApi.getEquOrigin(mGoodsId, mCurrentPage, mHandler);
                break;
            case KIND_VIDEO:
                EquipmentApi.getEquVideo(mGoodsId, mCurrentPage, mHandler);
                break;
            // Any kind other than 1 or 2, the news default included, asks for getEquArticle.
            default:
                EquipmentApi.getEquArticle(mGoodsId, mCurrentPage, mHandler);
                break;
        }
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject object = (JSONObject) response.getData();
        return Article.makeAll(object.getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        // Videos use VideoAdapter; reviews and news share ArticleAdapter.
        if (mKind == KIND_VIDEO) {
            VideoAdapter adapter = new VideoAdapter();
            adapter.setReadedIds(Application.getArticleReadIdSet());
            return adapter;
        }
        ArticleAdapter adapter = new ArticleAdapter();
        // ArticleAdapter is told the display width in pixels.
        adapter.setScreenWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        adapter.setReadedIds(Application.getArticleReadIdSet());
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one for the header row: a tap at position 1 reads item 0.
        Article article = (Article) mAdapter.getItem(position - 1);
        if (article != null) {
            ActivityHelper.goSmartArticle(getActivity(), article);
            Application.addReadedArticle(article.getId());
            notifyDataChanged();
        }
    }

    @Override
    protected boolean needCacheData() {
        return false;
    }
}
