/*
 * Feeds a ViewPager a looping strip of Banner images. getCount reports Integer.MAX_VALUE once the
 * list has items, and getPosition maps each pager position back into the list with a modulo.
 * getView reuses the cell's ViewHolder, puts a default picture behind the banner's thumbnail and
 * sets a tap handler. The handler turns the banner into an Article, opens it and logs an event.
 * setList swaps in a new list and refreshes the pager.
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
import com.ez.android.modeV2.Banner;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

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
    private List<Banner> list = new ArrayList<>();

    public void setList(List<Banner> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, final ViewGroup container) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.list_cell_pager_ad, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Maps the pager position onto the list; for example, position 10 with 4 banners gives
        // index 10 % 4 = 2.
        final Banner item = list.get(getPosition(position));

        // The default picture is set as the background, so it stays behind whatever image content
        // ImageDisplay loads.
        holder.img.setBackgroundResource(R.drawable.ic_default_pic);
        ImageDisplay.display(holder.img, item.getThumb());
        // The listener is set again on every bind, so a recycled view opens the banner it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toOldArticle turns the banner into the Article model that goSmartArticle takes.
                ActivityHelper.goSmartArticle(container.getContext(), item.toOldArticle());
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
