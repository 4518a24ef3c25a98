/*
 * Bottom bar of a detail page. Setters only record state in fields and call updateViews, which
 * maps the state onto the views; it does nothing until onViewCreated has found them, and it runs
 * again at the end of onViewCreated. The bar shows the option row unless the simple input form is
 * set or mInputMode is on. requestFocusInput turns mInputMode on; reset and onBackPressed turn it
 * off. Emoji board taps go through onEmojiClick and onDelete into the EmojiEditText, and the other
 * keys are forwarded to the two listeners. onDestroyView drops every view reference, so state set
 * afterwards is only stored.
 */
package com.ez.android.emoji;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.CouponInfo;
import com.telvitia.common.kit.util.TDevice;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom bar of a detail page. It shows either the option row ("写评论", comments with their count,
 * share, favourite and, for goods, buy and coupon) or the input row (emoji key, text box, send)
 * with the emoji board under it. Tapping "写评论" opens the input row; in the goods modes it asks
 * the store listener for its comment dialog instead. The simple input form shows only the input
 * row. Setters may be called before the view exists; their state is applied when it is made.
 */
public class EmojiFragment extends Fragment implements View.OnClickListener,
        EmojiViewPagerAdapter.OnClickEmojiListener {

    /**
     * With the delete key added each page has 21 cells, three rows of seven.
     */
    private static final int PAGE_SIZE = 20;
    private static final int ROW_HEIGHT_DP = 50;

    /**
     * onSendClick receives the raw text of the box; the box is not cleared on send, reset does
     * that.
     */
    public interface EmojiTextListener {
        void onSendClick(String text);

        ViewGroup getRootView();
    }

    public interface StoreListener {
        void onPublishComment();

        void onBuyClick();

        void onBuyClickV2(boolean forCoupon);

        void onCommentClick();

        void onShareClick();

        void onFavoriteClick();
    }

    private EmojiTextListener mEmojiTextListener;
    private StoreListener mStoreListener;

    private boolean mShowSimpleInput;
    /**
     * The emoji key shows unless it is turned off with setEmojiVisiable.
     */
    private boolean mEmojiVisible = true;
    private boolean mStoreBuyMode;
    private boolean mStoreBuyModeV2;
    private boolean mHideBuyFavorite;
    private boolean mFavorite;
    private int mCommentCount;
    private String mInputHint;
    private CouponInfo mCouponInfo;
    /**
     * Set by requestFocusInput and cleared by reset and onBackPressed; updateViews reads it
     * together with mShowSimpleInput.
     */
    private boolean mInputMode;

    /**
     * These view fields are non-null only between onViewCreated and onDestroyView; updateViews
     * checks mLyOpt to tell.
     */
    private View mLyOpt;
    private View mLyInput;
    private View mLyEmoji;
    private TextView mTvCommentCount;
    private ImageView mIvFavorite;
    private TextView mTvBuy;
    private TextView mTvCoupon;
    private ImageView mIvEmoji;
    private EmojiEditText mEtContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLyOpt = view.findViewById(R.id.ly_opt);
        mLyInput = view.findViewById(R.id.ly_input);
        mLyEmoji = view.findViewById(R.id.ly_emoji);
        mTvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        mIvFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        mTvBuy = (TextView) view.findViewById(R.id.tv_buy);
        mTvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
        mIvEmoji = (ImageView) view.findViewById(R.id.iv_emoji);
        mEtContent = (EmojiEditText) view.findViewById(R.id.et_content);

        view.findViewById(R.id.tv_input_tip).setOnClickListener(this);
        view.findViewById(R.id.ly_comment).setOnClickListener(this);
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_send).setOnClickListener(this);
        mIvFavorite.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mTvCoupon.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        // Row height is 50 dp converted to pixels on the device.
        pager.setAdapter(new EmojiViewPagerAdapter(getActivity(), makeEmojiPages(),
                (int) TDevice.dpToPixel(ROW_HEIGHT_DP), this));
        ((CirclePageIndicator) view.findViewById(R.id.indicator)).setViewPager(pager);

        // Applies any state the setters recorded before the view existed.
        updateViews();
    }

    /** The emojis in board order, PAGE_SIZE to a page. */
    private static List<List<Emoji>> makeEmojiPages() {
        // The map keeps face board order, but sorting by index makes the board order explicit. 45
        // emojis give pages of 20, 20 and 5. Each page is copied, so it does not stay a view of
        // the list.
        List<Emoji> all = new ArrayList<>(EmojiHelper.qq_emojis_nos.values());
        Collections.sort(all);
        List<List<Emoji>> pages = new ArrayList<>();
        for (int i = 0; i < all.size(); i += PAGE_SIZE) {
            pages.add(new ArrayList<>(all.subList(i, Math.min(i + PAGE_SIZE, all.size()))));
        }
        return pages;
    }

    private void updateViews() {
        if (mLyOpt == null) {
            return;
        }
        // The input row shows in the simple form or after the input has been opened, and never
        // together with the option row.
        boolean input = mShowSimpleInput || mInputMode;
        mLyOpt.setVisibility(input ? View.GONE : View.VISIBLE);
        mLyInput.setVisibility(input ? View.VISIBLE : View.GONE);
        // The emoji board is forced closed only when the input row hides. While the input row is
        // shown, the board's visibility is left to the emoji key.
        if (!input) {
            mLyEmoji.setVisibility(View.GONE);
        }
        mIvEmoji.setVisibility(mEmojiVisible ? View.VISIBLE : View.GONE);
        if (mInputHint != null) {
            mEtContent.setHint(mInputHint);
        }
        mTvCommentCount.setText(String.valueOf(mCommentCount));
        // A count of 0 hides the count label.
        mTvCommentCount.setVisibility(mCommentCount > 0 ? View.VISIBLE : View.GONE);
        mIvFavorite.setSelected(mFavorite);
        mIvFavorite.setVisibility(mHideBuyFavorite ? View.GONE : View.VISIBLE);
        // The buy key shows in either goods mode; the coupon key shows only in mode V2.
        mTvBuy.setVisibility(mStoreBuyMode || mStoreBuyModeV2 ? View.VISIBLE : View.GONE);
        mTvCoupon.setVisibility(mStoreBuyModeV2 ? View.VISIBLE : View.GONE);
        // With no fee, the coupon label keeps its previous text.
        if (mCouponInfo != null && !TextUtils.isEmpty(mCouponInfo.getCoupon_fee())) {
            mTvCoupon.setText("领" + mCouponInfo.getCoupon_fee() + "元券");
        }
    }

    public void setEmojiTextListener(EmojiTextListener listener) {
        mEmojiTextListener = listener;
    }

    public void setStoreListener(StoreListener listener) {
        mStoreListener = listener;
    }

    public void setShowSimpleInput(boolean simple) {
        mShowSimpleInput = simple;
        updateViews();
    }

    public void setInputHint(String hint) {
        mInputHint = hint;
        updateViews();
    }

    public void setEmojiVisiable(boolean visible) {
        mEmojiVisible = visible;
        updateViews();
    }

    public void setStoreBuyDisplayMode(boolean storeBuy) {
        mStoreBuyMode = storeBuy;
        updateViews();
    }

    public void setStoreBuyDisplayModeV2(boolean storeBuy) {
        mStoreBuyModeV2 = storeBuy;
        updateViews();
    }

    /** Hides the favourite key. */
    public void setHideBuyFavorite(boolean hide) {
        mHideBuyFavorite = hide;
        updateViews();
    }

    public void setFavoriteState(boolean favorite) {
        mFavorite = favorite;
        updateViews();
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        mCouponInfo = couponInfo;
        updateViews();
    }

    public void setCommentCount(int count) {
        mCommentCount = count;
        updateViews();
    }

    /** Opens the input row with the keyboard. */
    public void requestFocusInput() {
        // The mode is set even without a view, so the input row opens when the view is made. The
        // emoji board is closed so the keyboard and the board are not shown at once.
        mInputMode = true;
        updateViews();
        if (mEtContent != null) {
            mLyEmoji.setVisibility(View.GONE);
            mEtContent.requestFocus();
            TDevice.showSoftKeyboard(mEtContent);
        }
    }

    /** Clears the text and closes the keyboard, the emoji board and the input row. */
    public void reset() {
        mInputMode = false;
        if (mEtContent != null) {
            mEtContent.setText("");
            TDevice.hideSoftKeyboard(mEtContent);
        }
        // updateViews closes the board only when the input row hides, and in the simple form it
        // stays shown, so the board is closed here directly.
        updateViews();
        if (mLyEmoji != null) {
            mLyEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the emoji board, else the input row of the option form; false when there was
     * nothing to close.
     */
    public boolean onBackPressed() {
        // Back first closes the emoji board, then the input row.
        if (mLyEmoji != null && mLyEmoji.getVisibility() == View.VISIBLE) {
            mLyEmoji.setVisibility(View.GONE);
            return true;
        }
        // In the simple form the input row is the whole bar, so back never closes it.
        if (mInputMode && !mShowSimpleInput) {
            mInputMode = false;
            TDevice.hideSoftKeyboard(mEtContent);
            updateViews();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_input_tip) {
            // In either goods mode "写评论" goes to the store listener's handler, and the input row
            // is not opened.
            if ((mStoreBuyMode || mStoreBuyModeV2) && mStoreListener != null) {
                mStoreListener.onPublishComment();
            } else {
                requestFocusInput();
            }
        } else if (id == R.id.tv_send) {
            if (mEmojiTextListener != null) {
                mEmojiTextListener.onSendClick(mEtContent.getText().toString());
            }
        } else if (id == R.id.iv_emoji) {
            // The emoji key switches between the board and the keyboard, so only one of them shows
            // at a time.
            if (mLyEmoji.getVisibility() == View.VISIBLE) {
                mLyEmoji.setVisibility(View.GONE);
                TDevice.showSoftKeyboard(mEtContent);
            } else {
                TDevice.hideSoftKeyboard(mEtContent);
                mLyEmoji.setVisibility(View.VISIBLE);
            }
        } else if (mStoreListener == null) {
            return;
        } else if (id == R.id.ly_comment) {
            mStoreListener.onCommentClick();
        } else if (id == R.id.iv_share) {
            mStoreListener.onShareClick();
        } else if (id == R.id.iv_favorite) {
            mStoreListener.onFavoriteClick();
        } else if (id == R.id.tv_buy) {
            // In mode V2 buy and coupon go through one callback: false for buy, true for coupon.
            if (mStoreBuyModeV2) {
                mStoreListener.onBuyClickV2(false);
            } else {
                mStoreListener.onBuyClick();
            }
        } else if (id == R.id.tv_coupon) {
            mStoreListener.onBuyClickV2(true);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, updateViews returns early, so setters keep working but only store their
        // values.
        mLyOpt = null;
        mLyInput = null;
        mLyEmoji = null;
        mTvCommentCount = null;
        mIvFavorite = null;
        mTvBuy = null;
        mTvCoupon = null;
        mIvEmoji = null;
        mEtContent = null;
    }
}
