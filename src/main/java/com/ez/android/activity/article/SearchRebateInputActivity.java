/*
 * Search entry screen for rebate goods. The toolbar holds the text field, a clear icon and a
 * right-hand button. The IME search action, the button, and a tap on a history chip all open
 * RebateGoodsListActivity with the keyword, add it to Application's search history and redraw the
 * chips. executeOnLoadHistory is the only place that rebuilds the chip container and shows or
 * hides the clear and label views. History is drawn in init and emptied through tv_clear.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.midatia.common.kit.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class SearchRebateInputActivity extends MBaseActivity {

    /**
     * These three views come from the toolbar in initActionBar, not from view binding, so they are
     * null until that method runs.
     */
    private ImageView mIvClearInput;
    private EditText mEtInput;
    private TextView mTvCancel;

    /**
     * These fields are filled and cleared by SearchRebateInputActivity_ViewBinding.
     */
    @BindView(R.id.tv_clear)
    TextView delete;
    @BindView(R.id.tv_label)
    TextView label;
    @BindView(R.id.history_container)
    FlexboxLayout hisotryContainer;

    /**
     * Starts the screen with no extras; it needs nothing passed in.
     */
    public static void goSerach(Context context) {
        context.startActivity(new Intent(context, SearchRebateInputActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Input focus goes back to the search field each time the screen resumes, for example on
        // return from the results list.
        mEtInput.requestFocus();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // This screen has no presenter logic; a plain base presenter meets the MVP base class's
        // requirement.
        return new MvpBasePresenter();
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button text and IME action are set to search either way; only the clear icon's
            // visibility depends on whether the field has text.
            if (TextUtils.isEmpty(s)) {
                mTvCancel.setText("搜索");
                mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            } else {
                mTvCancel.setText("搜索");
                mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            }
            mIvClearInput.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initActionBar(Toolbar actionBar) {
        super.initActionBar(actionBar);

        mIvClearInput = (ImageView) actionBar.findViewById(R.id.iv_clear);
        mIvClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which then hides the clear icon.
                mEtInput.getText().clear();
            }
        });
        mEtInput = (EditText) actionBar.findViewById(R.id.et_content);
        mEtInput.setHint("搜索您想要的宝贝");
        mEtInput.addTextChangedListener(mWatcher);
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is trimmed, and a blank one does nothing. The search action is still
                // consumed by returning true, while other actions return false and go to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keyword = mEtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        TDevice.hideSoftKeyboard(mEtInput);
                        RebateGoodsListActivity.goGoodsList(v.getContext(), keyword);
                        // Order matters: navigate, record the keyword, then redraw, so the chips
                        // already include it when the user comes back.
                        Application.addSearchRebateHistory(keyword);
                        executeOnLoadHistory(Application.getSearchRebateHistorySet());
                    }
                    return true;
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
        // Zeroing the right margin lets the field reach the right-hand button.
        layoutParams.rightMargin = 0;
        mEtInput.setLayoutParams(layoutParams);

        mTvCancel = (TextView) actionBar.findViewById(R.id.tv_right);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String keyword = mEtInput.getText().toString().trim();
                // Unlike the IME path, an empty keyword here shows a toast and puts focus back on
                // the field.
                if (TextUtils.isEmpty(keyword)) {
                    Application.showToastShort("请输入您想要搜索的宝贝~");
                    mEtInput.requestFocus();
                } else {
                    TDevice.hideSoftKeyboard(mEtInput);
                    RebateGoodsListActivity.goGoodsList(v.getContext(), keyword);
                    Application.addSearchRebateHistory(keyword);
                    executeOnLoadHistory(Application.getSearchRebateHistorySet());
                }
            }
        });
    }

    @OnClick(R.id.tv_clear)
    void clickDelete() {
        // Stores an empty list, then redraws. The empty-list branch removes the chips and hides
        // the clear and label views.
        Application.setSearchRebateHistorySet(new ArrayList<String>());
        executeOnLoadHistory(Application.getSearchRebateHistorySet());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Draws saved history when the screen opens.
        executeOnLoadHistory(Application.getSearchRebateHistorySet());
    }

    /**
     * A null or empty list clears the container and hides the clear and label views. Otherwise
     * every chip is rebuilt from scratch, one per entry in list order, each with an 8dp bottom
     * margin. removeAllViews runs first so that repeated calls do not add duplicates.
     */
    public void executeOnLoadHistory(List<String> histories) {
        if (histories != null && histories.size() > 0) {
            hisotryContainer.removeAllViews();
            for (final String item : histories) {
                View view = LayoutInflater.from(SearchRebateInputActivity.this)
                        .inflate(R.layout.item_search_rebate_history, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_text);
                textView.setText(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A chip tap searches its text directly, records it again and redraws; it
                        // does not hide the keyboard.
                        RebateGoodsListActivity.goGoodsList(v.getContext(), item);
                        Application.addSearchRebateHistory(item);
                        executeOnLoadHistory(Application.getSearchRebateHistorySet());
                    }
                });
                FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                p.bottomMargin = (int) TDevice.dpToPixel(8);
                hisotryContainer.addView(view, p);
            }

            delete.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
        } else {
            hisotryContainer.removeAllViews();

            delete.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getActionBarCustomView() {
        // Custom toolbar layout that supplies the iv_clear, et_content and tv_right views used in
        // initActionBar.
        return R.layout.custom_actionbar_search;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rebate_search_input;
    }

}
