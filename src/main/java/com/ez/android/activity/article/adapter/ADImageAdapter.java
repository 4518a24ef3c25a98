/*
 * Feeds a ViewPager a looping strip of Article images. getCount reports Integer.MAX_VALUE once the
 * list has items, and getPosition folds each pager position back into the list with a modulo, so
 * swiping never reaches an end. getView reuses the cell's ViewHolder and shows the article's first
 * thumbnail. A tap opens the article and logs an event. setList swaps in a new list and refreshes
 * the pager.
 */
package com.ez.android.activity.article.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.model.Article;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.RecyclingPagerAdapter;

import java.util.ArrayList;

public class ADImageAdapter extends RecyclingPagerAdapter {

    /****** View Holder Start ******/
    static class ViewHolder {
        ImageView img;

        ViewHolder(View view) {
            this.img = (ImageView) view.findViewById(R.id.iv_img);
        }
    }

    /****** View Holder End ******/
    private boolean isInfiniteLoop = true;

    /**
     * Starts empty, so getCount returns 0 until setList is called; setList stores the caller's
     * list itself, not a copy.
     */
    private ArrayList<Article> list = new ArrayList<>();

    public void setList(ArrayList<Article> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, final ViewGroup container) {
        ViewHolder holder;

        if (view == null) {
            // Inflated with a null parent, so the root's layout params from the cell XML are not
            // applied; the SuppressLint above silences the matching lint warning.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.list_cell_pager_ad, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Maps the pager position onto the list; for example, position 7 with 3 articles gives
        // index 7 % 3 = 1.
        final Article item = list.get(getPosition(position));

        // Only the first thumbnail is shown, so every article needs at least one thumb or get(0)
        // throws.
        ImageDisplay.display(holder.img, item.getThumbs().get(0));
        // The listener is set again on every bind, so a recycled view opens the article it now
        // shows and not the one bound before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.goSmartArticle(container.getContext(), item);
                EventHelper.onEvent(container.getContext(), "ARTICLE_ITEM_NEWEST_AD");
            }
        });

        return view;
    }

    /**
     * With looping on, an empty list reports 0 pages and any non-empty list reports
     * Integer.MAX_VALUE; isInfiniteLoop is never changed, so the plain list.size() branch does not
     * run.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? list.size() == 0 ? 0 : Integer.MAX_VALUE : list.size();
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // The size check avoids a modulo by zero when the list is empty.
        return isInfiniteLoop && list.size() != 0 ? position % list.size() : position;
    }
}
