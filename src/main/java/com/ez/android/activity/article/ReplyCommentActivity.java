/*
 * Reply composer for an existing comment. It reads a reply id, a topic id and an optional nickname
 * from the launching intent, then lets the user type text and insert emoji from a paged panel that
 * takes turns with the soft keyboard. It sends the reply through CyanSdk.submitComment and closes
 * on success. Keyboard-helper callbacks keep mIsKeyboardShowing current, and the back handlers and
 * toggles read that flag. mNeedShowEmoji holds an emoji request until the keyboard has actually
 * closed. init must assign the views before onSkinChangedActivity runs.
 */
package com.ez.android.activity.article;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseSlidingBackActivity;
import com.ez.android.activity.forum.SoftKeyboardStateHelper;
import com.ez.android.base.Application;
import com.ez.android.emoji.Emoji;
import com.ez.android.emoji.EmojiEditText;
import com.ez.android.emoji.EmojiHelper;
import com.ez.android.emoji.EmojiViewPagerAdapter;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Deprecated
public class ReplyCommentActivity extends BaseSlidingBackActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener, EmojiViewPagerAdapter.OnClickEmojiListener {
    /**
     * Intent extra keys. The two ids are read as longs and the nickname as a string; the reading
     * happens in init.
     */
    public static final String BUNDLE_KEY_REPLAY_ID = "bundle_key_reply_id";
    public static final String BUNDLE_KEY_TOPIC_ID = "bundle_key_topic_id";
    public static final String BUNDLE_KEY_NICKNAME = "bundle_key_nickname";

    private long mReplyId;
    private long mTopicId;

    private EmojiEditText mEtContent;
    private View mBottom;
    private View line;
    private View line2;
    private View mRoot;

    private ImageView mIvOptEmoji;
    private ImageView mIvOptKeyboard;

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private EmojiViewPagerAdapter mPagerAdapter;

    /**
     * Pixel height that sizes the emoji pager. It comes from Application's stored soft-keyboard
     * height, or 180dp when that value is 0.
     */
    private int mCurrentKeyboardHeigh;
    /**
     * Set when the emoji panel is requested while the keyboard is up. onSoftKeyboardClosed shows
     * the panel and clears the flag.
     */
    private boolean mNeedShowEmoji;
    /**
     * Changed only by the keyboard-helper callbacks, so it follows the helper's view of the
     * keyboard rather than any button press.
     */
    private boolean mIsKeyboardShowing;

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initActionBar(ActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Custom bar with back, title and send views. It is inflated with a null parent, which is
        // why the lint warning is suppressed.
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar_thread_new, null);

        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps close one layer at a time: first the keyboard, then the emoji panel,
                // and only then the activity.
                if (mIsKeyboardShowing) {
                    TDevice.hideSoftKeyboard(mEtContent);
                } else {
                    // mLyEmoji is read when the tap happens, not when the listener is set, so it
                    // only needs to be assigned by then.
                    if (mLyEmoji.getVisibility() == View.VISIBLE) {
                        mLyEmoji.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }
            }
        });

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("回复评论");

        // Send goes to this activity's onClick, which dispatches on the view id to handleSubmit.
        view.findViewById(R.id.tv_send).setOnClickListener(this);

        actionBar.setCustomView(view,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fixedActionBarLeftPadding();
    }

    private View mLyEmoji;

    @Override
    protected void init() {
        super.init();

        mRoot = findViewById(R.id.activity_root);
        mBottom = findViewById(R.id.ly_bottom_opt);
        line = findViewById(R.id.line);
        line2 = findViewById(R.id.line2);
        // The helper watches the root view and reports keyboard open and close to this activity's
        // listener methods.
        mKeyboardHelper = new SoftKeyboardStateHelper(findViewById(R.id.activity_root));
        mKeyboardHelper.addSoftKeyboardStateListener(this);
        mEtContent = (EmojiEditText) findViewById(R.id.et_content);
        // A missing extra leaves the id at -1.
        mReplyId = getIntent().getLongExtra(BUNDLE_KEY_REPLAY_ID, -1);
        mTopicId = getIntent().getLongExtra(BUNDLE_KEY_TOPIC_ID, -1);
        String nickname = getIntent().getStringExtra(BUNDLE_KEY_NICKNAME);
        // The hint names the person only when a non-empty nickname was passed; otherwise the
        // layout's hint stays.
        if (!TextUtils.isEmpty(nickname)) {
            mEtContent.setHint("回复@" + nickname);
        }

        // EMJ
        mIvOptEmoji = (ImageView) findViewById(R.id.iv_emoji);
        mIvOptEmoji.setOnClickListener(this);
        mIvOptKeyboard = (ImageView) findViewById(R.id.iv_keyboard);
        mIvOptKeyboard.setOnClickListener(this);

        mLyEmoji = findViewById(R.id.ly_emoji);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Builds a fresh list of new Emoji objects from the shared map's values. It then sorts
        // them by Emoji's own ordering, so the panel order does not depend on the map's iteration
        // order.
        Map<String, Emoji> map = EmojiHelper.qq_emojis_nos;
        List<Emoji> list = new ArrayList<>();
        for (String key : map.keySet()) {
            Emoji emoji = map.get(key);
            list.add(new Emoji(emoji.getResId(), emoji.getValue(), emoji.getValueNo(), emoji.getIndex()));
        }
        Collections.sort(list);

        // Splits the sorted list into pages of 20. For example, 45 emoji make pages of 20, 20 and
        // 5. The trailing partial page is added after the loop, and an empty list makes no pages.
        int singlePageSize = 20;
        int count = 0;
        List<List<Emoji>> emojis = new ArrayList<>();
        List<Emoji> emojiList = null;
        for (Emoji emoji : list) {
            if (count == 0) {
                emojiList = new ArrayList<>(singlePageSize);
            }
            // Page entries use the three-argument constructor, so the index used for sorting is
            // not carried over.
            emojiList.add(new Emoji(emoji.getResId(), emoji.getValue(), emoji.getValueNo()));
            count++;
            if (count == singlePageSize) {
                emojis.add(emojiList);
                count = 0;
            }
        }
        if (count != 0) {
            emojis.add(emojiList);
        }

        // The height is computed before the adapter exists. mPagerAdapter is still null here, so
        // only the returned row height reaches the adapter.
        int emojiHeight = caculateEmojiPanelHeight();
        mPagerAdapter = new EmojiViewPagerAdapter(this, emojis, emojiHeight, this);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        // Skin
        onSkinChangedActivity();
    }

    @Override
    public void onBackPressed() {
        if (mLyEmoji.getVisibility() == View.VISIBLE) {
            mLyEmoji.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            handleSubmit();
        } else if (v.getId() == R.id.iv_keyboard) {
            toggleKeyboardState();
        } else if (v.getId() == R.id.iv_emoji) {
            toggleEmojiGridView();
        }
    }

    /**
     * When the keyboard is up, the keyboard is hidden and the panel waits for
     * onSoftKeyboardClosed, so the two never show at the same time.
     */
    private void toggleEmojiGridView() {
        if (mLyEmoji.getVisibility() == View.GONE) {
            if (mIsKeyboardShowing) {
                mNeedShowEmoji = true;
                TDevice.hideSoftKeyboard(getCurrentFocus());
            } else {
                mLyEmoji.setVisibility(View.VISIBLE);
            }
        } else {
            mLyEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the keyboard hides the emoji panel first, so the panel and the keyboard do not
     * stack.
     */
    private void toggleKeyboardState() {
        if (mIsKeyboardShowing) {
            TDevice.hideSoftKeyboard(getCurrentFocus());
        } else {
            if (mLyEmoji.getVisibility() == View.VISIBLE) {
                mLyEmoji.setVisibility(View.GONE);
            }
            TDevice.showSoftKeyboard(getCurrentFocus());
        }
    }

    private void updateEmojiContainerHeight() {
        // Uses the height that onSoftKeyboardOpened stored through Application.setKeyboardHeight,
        // so the panel takes the keyboard's place at the same size.
        int emoHeight = Application.getKeyboardHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, emoHeight);
        mLyEmoji.setLayoutParams(params);
    }

    /**
     * Sizes the pager to the keyboard height minus 20dp and divides it into 3 rows. For example,
     * with no stored height at density 2: 180dp is 360px, minus 40px gives 320px, and 320/3 gives
     * 106px per row. Integer division drops the remainder.
     */
    private int caculateEmojiPanelHeight() {
        mCurrentKeyboardHeigh = Application.getSoftKeyboardHeight();
        if (mCurrentKeyboardHeigh == 0) {
            mCurrentKeyboardHeigh = (int) TDevice.dpToPixel(180);
        }

        final int rows = 3;
        int height = (int) (mCurrentKeyboardHeigh - TDevice.dpToPixel(20));
        int emojiHeight = height / rows;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(layoutParams);
        // When this runs after the adapter exists, the adapter gets the new row height directly.
        if (mPagerAdapter != null) {
            mPagerAdapter.setEmojiHeight(emojiHeight);
        }
        return emojiHeight;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {
        mIsKeyboardShowing = true;
        mIvOptKeyboard.setBackgroundResource(R.drawable.btn_opt_keyboard_hide_selector);
        // Stores the reported size minus the status-bar height for later panel sizing. The panel
        // is then resized and hidden while the keyboard is up.
        Application.setKeyboardHeight(keyboardSize - TDevice.getStatusBarHeight());
        updateEmojiContainerHeight();
        mLyEmoji.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mIsKeyboardShowing = false;
        mIvOptKeyboard.setBackgroundResource(R.drawable.btn_opt_keyboard_show_selector);
        // Carries out a panel request made while the keyboard was open, and only once.
        if (mNeedShowEmoji) {
            mNeedShowEmoji = false;
            mLyEmoji.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        mEtContent.insertEmoji(emoji);
    }

    @Override
    public void onDelete() {
        mEtContent.delete();
    }

    private SoftKeyboardStateHelper mKeyboardHelper;

    private void handleSubmit() {
        String content = mEtContent.getText().toString();
        // Only zero-length text is rejected here; text made only of spaces is sent on.
        if (TextUtils.isEmpty(content)) {
            Application.showToastShort("请输入回复内容");
            mEtContent.requestFocus();
            return;
        }

        TLog.log("回复评论：" + mReplyId);
        // The wait dialog is hidden on every outcome: success, the failure callback, or a
        // CyanException thrown when the request is made.
        showWaitDialog(R.string.progress_submitting);
        try {
            // Sends the topic id, the text and mReplyId as the comment being answered; the
            // remaining arguments are fixed values.
            CyanSdk.getInstance(getApplicationContext()).submitComment(mTopicId,
                    content,
                    mReplyId,
                    "",
                    42,
                    5f,
                    "",
                    new CyanRequestListener<SubmitResp>() {
                        @Override
                        public void onRequestSucceeded(SubmitResp submitResp) {
                            TLog.log(submitResp + "");
                            Application.showToastShort("回复成功");
                            // On success the keyboard is hidden before finish(), and the activity
                            // closes. On failure the screen and the typed text stay, so the user
                            // can send again.
                            TDevice.hideSoftKeyboard(mEtContent);
                            hideWaitDialog();
                            finish();
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            TLog.log(e + "");
                            // Shows the SDK's error_msg text to the user.
                            Application.showToastShort(e.error_msg);
                            hideWaitDialog();
                        }
                    });
        } catch (CyanException e) {
            e.printStackTrace();
            hideWaitDialog();
        }

    }

    @Override
    public void onSkinChangedActivity() {
        mRoot.setBackgroundColor(SkinsUtil.getColor(this, "window_background"));

        View customView = getSupportActionBar().getCustomView();
        if (customView != null) {
            customView.setBackgroundColor(SkinsUtil.getColor(this, "main_navigation_background"));
        }

        line.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));
        line2.setBackgroundColor(SkinsUtil.getColor(this, "list_divider_color"));

        mEtContent.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
        mEtContent.setTextColor(SkinsUtil.getColor(this, "title_color"));
        mEtContent.setHintTextColor(SkinsUtil.getColor(this, "desc_color"));
        mBottom.setBackgroundColor(SkinsUtil.getColor(this, "list_item_background_normal"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }
}
