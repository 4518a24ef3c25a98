/*
 * Pager adapter for the emoji board. Each page is a new seven-column GridView of that page's
 * emojis, with one extra cell at the end for the delete key. Taps go to the listener: a position
 * inside the emoji list is an emoji, the extra cell is delete. All cells share mEmojiHeight as
 * their row height and take their padding from it.
 */
package com.ez.android.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ez.android.R;

import java.util.List;

/**
 * Pages of the emoji board: each page is a grid of its emojis, 7 to a row, with the delete key in
 * the last cell. Every row is emojiHeight pixels tall.
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

    private static final int COLUMNS = 7;

    public interface OnClickEmojiListener {
        void onEmojiClick(Emoji emoji);

        void onDelete();
    }

    private final Context mContext;
    private final List<List<Emoji>> mPages;
    private final OnClickEmojiListener mListener;
    /**
     * Not final, because setEmojiHeight changes it after the pages are built.
     */
    private int mEmojiHeight;

    public EmojiViewPagerAdapter(Context context, List<List<Emoji>> pages, int emojiHeight,
                                 OnClickEmojiListener listener) {
        mContext = context;
        mPages = pages;
        mEmojiHeight = emojiHeight;
        mListener = listener;
    }

    public void setEmojiHeight(int emojiHeight) {
        mEmojiHeight = emojiHeight;
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
        // rebuild every page, so the new height is applied.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The grid itself is the page key returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a height change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<Emoji> emojis = mPages.get(position);
        GridView grid = new GridView(mContext);
        grid.setNumColumns(COLUMNS);
        grid.setSelector(android.R.color.transparent);
        grid.setAdapter(new PageAdapter(emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mListener == null) {
                    return;
                }
                // The extra cell is at pos == emojis.size(): on a 20-emoji page, pos 20 is delete.
                if (pos < emojis.size()) {
                    mListener.onEmojiClick(emojis.get(pos));
                } else {
                    mListener.onDelete();
                }
            }
        });
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The emojis of one page, then the delete key. */
    private class PageAdapter extends BaseAdapter {
        private final List<Emoji> mEmojis;

        PageAdapter(List<Emoji> emojis) {
            mEmojis = emojis;
        }

        @Override
        public int getCount() {
            // One more cell than there are emojis, for the delete key.
            return mEmojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mEmojis.size() ? mEmojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view still gets its layout params and padding set again, since the height
            // may have changed since it was made.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEmojiHeight));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Padding is a fifth of the row on every side: a 150 px row gets 30 px padding.
            int padding = mEmojiHeight / 5;
            view.setPadding(padding, padding, padding, padding);
            view.setImageResource(position < mEmojis.size() ? mEmojis.get(position).getResId()
                    : R.drawable.ahlib_face_del_selector);
            return view;
        }
    }
}
