/*
 * Shows the answers to one question as swipeable pages, with a bottom bar of actions on the answer
 * currently shown. init reads the question and a starting answer id from the launch intent, wires
 * the pager and asks the presenter for a first chunk of answers. The presenter reports back
 * through executeOnLoadData, which appends or prepends pages and keeps the pager on the answer the
 * user was reading. Selecting a page redraws the action bar from that page's Answer and, at either
 * end, loads more, guarded by mLoading. Action taps pass the current page's Answer to the
 * presenter, whose execute callbacks redraw single buttons, while scroll events from the current
 * page slide the header overlay and hand a clamped offset to the adapter.
 */
package com.ez.android.activity.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.qa.adapter.AnswerPagerAdapter;
import com.ez.android.activity.qa.fragment.AnswerWebViewFragment;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.base.MBaseFragment;
import com.ez.android.event.RefreshAnswerEvent;
import com.ez.android.modeV2.Answer;
import com.ez.android.modeV2.Question;
import com.ez.android.mvp.question.AnswerPagerPresenter;
import com.ez.android.mvp.question.AnswerPagerPresenterImpl;
import com.ez.android.mvp.question.AnswerPagerView;
import com.ez.android.util.ImageDisplay;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.view.ViewHelper;
import com.telvitia.common.kit.log.TLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the MVP view and the pager's page listener, so presenter callbacks and page
 * events both work on the same mAdapter, mPager and mLoading state.
 */
public class QuestionAnswerPagerListActivity extends MBaseActivity<AnswerPagerView, AnswerPagerPresenter>
    implements ViewPager.OnPageChangeListener, AnswerPagerView {

    /**
     * Intent extra keys written by goAnswerPager and read back in init.
     */
    private static final String KEY_QUESTION = "key_question";
    private static final String KEY_AID = "key_aid";

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @BindView(R.id.tv_nickname)
    TextView mTvNickName;

    @BindView(R.id.ly_vote)
    View lyVote;

    @BindView(R.id.tv_vote)
    TextView mTvVote;

    @BindView(R.id.tv_agree)
    TextView mTvAgree;

    @BindView(R.id.tv_against)
    TextView mTvAgainst;

    @BindView(R.id.tv_comment)
    TextView mTvComment;

    @BindView(R.id.tv_favorite)
    TextView mTvFavorite;

    @BindView(R.id.tv_no_help)
    TextView mTvNoHelp;

    @BindView(R.id.tv_thank)
    TextView mTvThank;

    @BindView(R.id.tv_edit)
    TextView mTvEdit;

    private static final String TAG = "QuestionsAnswer";
    /**
     * Header height in pixels from R.dimen.answer_pager_header; caps the scroll offset handed to
     * the pages.
     */
    private int mFlexibleSpaceHeight;
    private Question mQuestion;

    /**
     * Request codes for the comment list and the answer editor; onActivityResult reloads the
     * current answer for both.
     */
    private static final int REQUEST_COMMENT = 1;
    private static final int REQUEST_EDIT = 2;

    private ViewPager mPager;
    private AnswerPagerAdapter mAdapter;
    /**
     * Set by requestData and cleared by executeOnLoadData or executeOnLoadError; while it is true,
     * onPageSelected starts no further list request.
     */
    private boolean mLoading;

    /**
     * Answer id to open at, or -1 when none was passed; requestData uses it as sinceId only while
     * the adapter is still empty.
     */
    private int mInitAId = -1;
    private int mLastSinceId;
    /**
     * The question is read back with getParcelableExtra, so it must travel as a Parcelable; aid is
     * the answer id the list starts from.
     */
    public static void goAnswerPager(Context context, Question question, int aid) {
        Intent i = new Intent(context, QuestionAnswerPagerListActivity.class);
        i.putExtra(KEY_QUESTION, question);
        i.putExtra(KEY_AID, aid);
        context.startActivity(i);
    }

    @NonNull
    @Override
    public AnswerPagerPresenter createPresenter() {
        return new AnswerPagerPresenterImpl();
    }

    /**
     * mPager is assigned in init, so this assumes init ran before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPager.removeOnPageChangeListener(this);
    }

    /**
     * The adapter and pager are set up before requestData is called, because the load callbacks
     * index into both; mQuestion must be present in the intent, since the title and every request
     * dereference it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("回答");
        mQuestion = getIntent().getParcelableExtra(KEY_QUESTION);
        mInitAId = getIntent().getIntExtra(KEY_AID, -1);
        mLastSinceId = mInitAId;
        mAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.answer_pager_header);
        // Once the pager has been laid out, translateTab(0, 0) falls into its reset case and puts
        // the overlay at translation 0.
        ScrollUtils.addOnGlobalLayoutListener(mPager, new Runnable() {
            @Override
            public void run() {
                translateTab(0, 0, false);
            }
        });
        mTvTitle.setText(mQuestion.getQuestion_content());
        // First load: with an empty adapter this sends mInitAId as sinceId, or 0 when no id was
        // passed.
        requestData(true);
    }

    /**
     * Requires login; the edit button is shown only for the user's own answer (see setupUI), and
     * the editor reports back under REQUEST_EDIT.
     */
    @OnClick (R.id.tv_edit)
    void clickEdit(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            PublishAnswerActivity.publishAnswer(this, mQuestion.getQuestion_id(), data.getAnswer_id(), REQUEST_EDIT);
        }
    }

    /**
     * Toggles the agree/against panel rather than voting directly, and refuses with a toast when
     * the current answer belongs to the logged-in user.
     */
    @OnClick (R.id.tv_vote)
    void clickVote() {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }

        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            if (Application.getUID() == data.getUser_info().getUid()) {
                Application.showToastShort("不能对自己发表的问题进行投票~");
                return;
            }

            if (lyVote.getVisibility() == View.VISIBLE) {
                lyVote.setVisibility(View.GONE);
            } else {
                lyVote.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends vote value 1; clickAgainst sends -1, the same values updateVoteUI checks to pick the
     * highlighted arrow.
     */
    @OnClick (R.id.tv_agree)
    void clickAgree(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            presenter.requestVote(data, 1);
        }
    }

    @OnClick (R.id.tv_against)
    void clickAgainst(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            presenter.requestVote(data, -1);
        }
    }

    /**
     * The presenter answers through executeOnNoHelpChanged, which redraws only this button.
     */
    @OnClick (R.id.tv_no_help)
    void clickNoHelp(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            presenter.requestNoHelp(data);
        }
    }

    /**
     * The presenter answers through executeOnThanksChanged.
     */
    @OnClick (R.id.tv_thank)
    void clickThank(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }

        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            presenter.requestThank(data);
        }
    }

    /**
     * The presenter answers through executeOnFavoriteChanged.
     */
    @OnClick (R.id.tv_favorite)
    void clickFavorite(){
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(this, true);
            return;
        }
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            presenter.requestFavorite(data);
        }
    }

    /**
     * Comments can be opened without login; the comment list reports back under REQUEST_COMMENT.
     */
    @OnClick (R.id.tv_comment)
    void clickComment(){
        Answer data = mAdapter.getItemData(mPager.getCurrentItem());
        if (data != null) {
            AnswerCommentListActivity.showComments(this, data.getAnswer_id(), REQUEST_COMMENT);
        }
    }

    /**
     * Only RESULT_OK results act; both known codes re-fetch the current page's answer so counts
     * and text reflect what changed, and the reply lands in executeOnLoadDetail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_COMMENT:
                Answer answer = mAdapter.getItemData(mPager.getCurrentItem());
                if (answer != null) {
                    presenter.requestDetail(answer);
                }
                break;
            case REQUEST_EDIT:
                answer = mAdapter.getItemData(mPager.getCurrentItem());
                if (answer != null) {
                    presenter.requestDetail(answer);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the fresh answer in the adapter and broadcasts a RefreshAnswerEvent, then redraws the
     * bar and page only if the user is still on that answer; otherwise the stored copy is shown
     * the next time its page is selected.
     */
    @Override
    public void executeOnLoadDetail(Answer data) {
        mAdapter.updateProduct(data);
        EventBus.getDefault().post(new RefreshAnswerEvent(mQuestion.getQuestion_id(), data.getAnswer_id()));
        Answer cur = mAdapter.getItemData(mPager.getCurrentItem());
        if (cur == null || cur.getAnswer_id() != data.getAnswer_id()) {
            return;
        }
        setupUI(cur);
        AnswerWebViewFragment fragment = (AnswerWebViewFragment) mAdapter
            .getItemAt(mPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        fragment.tryRefresh(data);
    }

    /**
     * Closes the vote panel and redraws the vote buttons from the returned answer.
     */
    @Override
    public void executeOnVoteSuccess(Answer data) {
        lyVote.setVisibility(View.GONE);
        updateVoteUI(data);
    }

    /**
     * Vote 1 highlights the up arrow, -1 the down arrow, and any other value shows the neutral
     * style; the count is agree plus against, so 60 + 45 = 105 shows "99+" while 99 shows "99".
     */
    private void updateVoteUI(Answer data) {
        if (data.getOperate_status().getVote() == 1) {
            mTvVote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_vote_arrow_up, 0, 0, 0);
            mTvVote.setBackgroundResource(R.drawable.question_voted_bg);
            mTvVote.setTextColor(getResources().getColor(R.color.white));
            mTvAgree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_up_checked, 0, 0, 0);
            mTvAgainst.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_down_normal_light, 0, 0, 0);
        } else if (data.getOperate_status().getVote() == -1) {
            mTvVote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_vote_arrow_down, 0, 0, 0);
            mTvVote.setBackgroundResource(R.drawable.question_voted_bg);
            mTvVote.setTextColor(getResources().getColor(R.color.white));
            mTvAgree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_up_normal_light, 0, 0, 0);
            mTvAgainst.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_down_checked, 0, 0, 0);
        } else  {
            mTvVote.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_vote_arrow_normal_light, 0, 0, 0);
            mTvVote.setBackgroundResource(R.drawable.question_vote_normal_bg);
            mTvVote.setTextColor(getResources().getColor(R.color.title_color));
            mTvAgree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_up_normal_light, 0, 0, 0);
            mTvAgainst.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_qa_arrow_vote_down_normal_light, 0, 0, 0);
        }
        int i = data.getAgainst_count() + data.getAgree_count();
        mTvVote.setText(i > 99 ? "99+" : ("" + i));
    }

    /**
     * A failed vote only closes the panel; the buttons keep their previous state.
     */
    @Override
    public void executeOnVoteError(Answer data) {
        lyVote.setVisibility(View.GONE);
    }

    /**
     * A favorite flag of 1 gives the filled icon, main color and "done" label, any other value the
     * unset look; setupUI repeats this mapping, so the two must change together.
     */
    @Override
    public void executeOnFavoriteChanged(Answer data) {
        mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(0, data.getOperate_status().getFavorite() == 1 ? R.mipmap.ic_qa_bookmark_icon : R.mipmap.ic_qa_bookmark_border_icon, 0, 0);
        mTvFavorite.setTextColor(getResources().getColor(data.getOperate_status().getFavorite() == 1 ? R.color.main_color : R.color.title_color));
        mTvFavorite.setText(data.getOperate_status().getFavorite() == 1 ? "已收藏" : "收藏");
    }

    /**
     * Same 1-or-not mapping as setupUI, using the uninterested flag.
     */
    @Override
    public void executeOnNoHelpChanged(Answer data) {
        mTvNoHelp.setCompoundDrawablesWithIntrinsicBounds(0, data.getOperate_status().getUninterested() == 1 ? R.mipmap.ic_qa_flag_actionbar_icon : R.mipmap.ic_qa_flag_outline_actionbar_icon, 0, 0);
        mTvNoHelp.setTextColor(getResources().getColor(data.getOperate_status().getUninterested() == 1 ? R.color.main_color : R.color.title_color));
        mTvNoHelp.setText(data.getOperate_status().getUninterested() == 1 ? "撤销操作" : "没有帮助");
    }

    /**
     * Same 1-or-not mapping as setupUI, using the thanks flag.
     */
    @Override
    public void executeOnThanksChanged(Answer data) {
        mTvThank.setCompoundDrawablesWithIntrinsicBounds(0, data.getOperate_status().getThanks() == 1 ? R.mipmap.ic_qa_favorite_icon : R.mipmap.ic_qa_favorite_border_icon, 0, 0);
        mTvThank.setTextColor(getResources().getColor(data.getOperate_status().getThanks() == 1 ? R.color.main_color : R.color.title_color));
        mTvThank.setText(data.getOperate_status().getThanks() == 1 ? "已感谢" : "感谢");
    }

    /**
     * The layout's root view, cast to FrameLayout.
     */
    public ViewGroup getView() {
        return (FrameLayout)findViewById(R.id.root);
    }

    /**
     * Acts only on scrolls from the view with id scroll inside the current page's fragment; events
     * from other pages, or arriving before the fragment or its view exists, are dropped.
     */
    public void onScrollChanged(int prevY, int scrollY, Scrollable child) {
        MBaseFragment fragment = (MBaseFragment)mAdapter.getItemAt(mPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            return;
        }
        Scrollable fragmentScrollable = (Scrollable)fragmentView.findViewById(R.id.scroll);
        if (fragmentScrollable == null) {
            return;
        }
        if (fragmentScrollable == child) {
            TLog.error(TAG, "onScrollChanged:"+scrollY);
            // Only the propagated scroll is clamped to the header height.
            int clampedY = Math.min(scrollY, mFlexibleSpaceHeight - 0);
            // The overlay logic receives the raw offset while pages get the clamped one: with a
            // 200 px header and scrollY 350, translateTab sees 350 and the adapter receives 200.
            translateTab(prevY, scrollY, false);
            propagateScroll(clampedY);
        }
    }

    /**
     * Moves the header overlay between 0 (fully shown) and about -header height (hidden),
     * comparing the new scroll position with the previous one to choose a direction.
     */
    private void translateTab(int prevY, int scrollY, boolean animated) {
        final int normalTransition = getResources().getDimensionPixelSize(R.dimen.answer_pager_header);
        TLog.error(TAG, "translateTab:"+scrollY+" old:" +prevY+ " dis:" + Math.abs(scrollY - prevY));
        View overlay = findViewById(R.id.overlay);
        // The reset case, used by the layout listener in init.
        if (scrollY == 0 && prevY == 0) {
            transY(0);
            return;
        }
        // Scrolling back: the overlay follows the content only when its hidden amount is at least
        // the scroll position, e.g. overlay -150 with scrollY 100 becomes -100, but with scrollY
        // 180 it stays put.
        if (scrollY <= prevY) {
            // down
            float curY = ViewHelper.getTranslationY(overlay);
            TLog.error(TAG, "translateTab down:"+curY);
            if (curY >= 0) {
                return;
            }
            if (Math.abs(curY) < scrollY) {
                return;
            }
            int trans = -scrollY;
            TLog.error(TAG, "translateTab down: trans:"+trans);
            transY(trans);
        } else {
            // up
            float curY = ViewHelper.getTranslationY(overlay);
            TLog.error(TAG, "translateTab up:"+curY);
            if (curY <= -normalTransition) {
                // up limit
                TLog.error(TAG, "translateTab up limit skip");
                return;
            }
            transY((int)(-(Math.abs(curY) + Math.abs(prevY - scrollY))));
        }
    }

    /**
     * Positive values are clamped to 0, so the overlay is never pushed below its laid-out
     * position.
     */
    private void transY(int trans) {
        if (trans > 0) {
            trans = 0;
        }
        View overlay = findViewById(R.id.overlay);
        ViewHelper.setTranslationY(overlay, trans);
    }

    /**
     * The adapter receives the offset so the pages can share one scroll position.
     */
    private void propagateScroll(int scrollY) {
        TLog.error(TAG, "propagateScroll:"+scrollY);
        mAdapter.setScrollY(scrollY);
    }

    /**
     * Any swipe movement shows the full header, so every page starts with the overlay at 0.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        transY(0);
    }

    /**
     * Redraws the bar and hands the answer to the page's fragment, then loads more at the ends:
     * position 0 loads earlier answers, and the last page loads later ones only when there are
     * more than 10 pages, e.g. index 11 of 12 loads but index 7 of 8 does not.
     */
    @Override
    public void onPageSelected(int position) {
        transY(0);
        setupUI(mAdapter.getItemData(position));
        AnswerWebViewFragment fragment = (AnswerWebViewFragment)mAdapter.getItemAt(position);
        if (fragment != null) {
            fragment.setAnswer(mAdapter.getItemData(position));
        }
        if (mLoading) {
            return;
        }
        if (position <= 0) {
            requestData(false);
        } else {
            if (mAdapter.getCount() > 10 && position == mAdapter.getCount() - 1) {
                requestData(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Own answers hide "no help" as INVISIBLE (its space kept) and "thank" as GONE, and show the
     * edit button; other answers show the reverse. The vote panel is always closed first.
     */
    private void setupUI(Answer cur) {
        lyVote.setVisibility(View.GONE);
        if(cur.getUser_info().getUid()==Application.getUID()){
            mTvNoHelp.setVisibility(View.INVISIBLE);
            mTvThank.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.VISIBLE);
        }
        else {
            mTvNoHelp.setVisibility(View.VISIBLE);
            mTvThank.setVisibility(View.VISIBLE);
            mTvEdit.setVisibility(View.GONE);
        }
        updateVoteUI(cur);
        // Comment counts above 999 show as "999+".
        mTvComment.setText(cur.getComment_count() > 999 ? "999+" : ("" + cur.getComment_count()));
        mTvNickName.setText(cur.getUser_info().getUsername());
        ImageDisplay.display(mIvAvatar, cur.getUser_info().getAvatar(), true);

        mTvFavorite.setCompoundDrawablesWithIntrinsicBounds(0, cur.getOperate_status().getFavorite() == 1 ? R.mipmap.ic_qa_bookmark_icon : R.mipmap.ic_qa_bookmark_border_icon, 0, 0);
        mTvFavorite.setTextColor(getResources().getColor(cur.getOperate_status().getFavorite() == 1 ? R.color.main_color : R.color.title_color));
        mTvFavorite.setText(cur.getOperate_status().getFavorite() == 1 ? "已收藏" : "收藏");

        mTvNoHelp.setCompoundDrawablesWithIntrinsicBounds(0, cur.getOperate_status().getUninterested() == 1 ? R.mipmap.ic_qa_flag_actionbar_icon : R.mipmap.ic_qa_flag_outline_actionbar_icon, 0, 0);
        mTvNoHelp.setTextColor(getResources().getColor(cur.getOperate_status().getUninterested() == 1 ? R.color.main_color : R.color.title_color));
        mTvNoHelp.setText(cur.getOperate_status().getUninterested() == 1 ? "撤销操作" : "没有帮助");

        mTvThank.setCompoundDrawablesWithIntrinsicBounds(0, cur.getOperate_status().getThanks() == 1 ? R.mipmap.ic_qa_favorite_icon : R.mipmap.ic_qa_favorite_border_icon, 0, 0);
        mTvThank.setTextColor(getResources().getColor(cur.getOperate_status().getThanks() == 1 ? R.color.main_color : R.color.title_color));
        mTvThank.setText(cur.getOperate_status().getThanks() == 1 ? "已感谢" : "感谢");
    }

    /**
     * Appending sends the last page's id as sinceId; prepending sends the first page's id as
     * preId. With no pages yet, both directions send mInitAId as sinceId, or 0 if none was given,
     * and the full-screen loading view is shown only in that empty case.
     */
    private void requestData(boolean paddingAfter) {
        int sinceId = 0;
        int preId = 0;
        if (paddingAfter) {
            if (mAdapter.getCount() > 0) {
                sinceId = mAdapter.getItemData((mAdapter.getCount() - 1)).getAnswer_id();
            } else if (mInitAId >= 0) {
                sinceId = mInitAId;
            }
        } else {
            if (mAdapter.getCount() > 0) {
                preId = mAdapter.getItemData(0).getAnswer_id();
            } else if (mInitAId >= 0) {
                sinceId = mInitAId;
            }
        }

        mLoading = true;
        if (mAdapter.getCount() <= 0) {
            showLoading();
        }
        presenter.requestList(mQuestion.getQuestion_id(), sinceId, preId, "time-desc");
    }

    /**
     * The base class's reload hook, whatever pageIndex it passes, always asks for answers after
     * the last page.
     */
    @Override
    protected void requestData(int pageIndex, boolean showLoading, boolean caching) {
        super.requestData(pageIndex, showLoading, caching);
        requestData(true);
    }

    /**
     * Remembers the current answer's id before changing the list so the pager can return to it: if
     * id 50 sits at index 0 and five earlier answers are prepended, id 50 moves to index 5 and the
     * pager follows.
     */
    @Override
    public void executeOnLoadData(int loadMoreSinceId, int loadMorePreId, String sinceNotfiyCount, int totalCount, GetBaseListResultClientResponse<GetBaseListResult<Answer>> response) {
        boolean init = false;
        int cId = 0;
        if (mAdapter.getCount() > 0) {
            cId = mAdapter.getItemData(mPager.getCurrentItem()).getAnswer_id();
        }
        // A failed response or one without items leaves the pages unchanged but still clears
        // mLoading and shows content.
        if (response.isOk() && response.getData() != null && response.getData().getLoadItems() != null) {
            List<Answer> rs = response.getData().getLoadItems();
            if (mAdapter.getCount() <= 0) {
                init = true;
                mAdapter.addAll(rs);
            } else {
                // A positive loadMoreSinceId appends, a positive loadMorePreId prepends, and a
                // reply with neither clears all pages.
                if (loadMoreSinceId > 0) {
                    mAdapter.addAll(rs);
                } else if (loadMorePreId > 0) {
                    mAdapter.addPre(rs);
                } else {
                    mAdapter.clear();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        mLoading = false;
        for(int i = 0 ; i < mAdapter.getCount() ; i++) {
            TLog.error(TAG, "answer:" + mAdapter.getItemData(i).getAnswer_id());
        }
        // After the first page, position 0 is selected by hand because the page listener does not
        // fire for the initial item; it requests the answers before the first one, so the pager
        // can be swiped back.
        if (init) {
            if (mAdapter.getCount() > 0) {
                onPageSelected(0);
            }
        }
        // When the position does not change, the pager fires no onPageSelected, so setupUI is
        // called directly for position 0.
        mPager.setCurrentItem(mAdapter.getPosition(cId));
        if(mAdapter.getPosition(cId)==0){
            setupUI(mAdapter.getItemData(0));
        }
        showContent();
    }

    /**
     * Errors replace the screen with the empty view only when no pages are loaded; otherwise the
     * current pages stay and a toast shows the message.
     */
    @Override
    public void executeOnLoadError(int errorCode, String errorMsg) {
        mLoading = false;
        if (mAdapter.getCount() <= 0) {
            showEmpty(errorMsg);
        } else {
            Application.showToastShort(errorMsg);
        }
    }

    /**
     * Toolbar layout with a back button and right-side text.
     */
    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_answer_pager_list;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
