/*
 * Builds one equal-width cell per groupon article each time setData is called, replacing earlier
 * cells; null data leaves the row empty. Each cell shows the title and the thumb from
 * getUsefulThumb, and a tap converts the article with toOldArticle before passing it to
 * goSmartArticle.
 */
package com.ez.android.activity.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.util.ImageDisplay;

import java.util.List;

/**
 * A row of editor-picked groupon articles (thumb and title); a tap opens the article.
 */
public class EditorRecommendView extends LinearLayout {

    public EditorRecommendView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public EditorRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<GrouponArticle> data) {
        // Cleared first, so repeated calls never stack cells.
        removeAllViews();
        if (data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final GrouponArticle article : data) {
            // Inflated against this row but not attached; addView below attaches it.
            View item = inflater.inflate(R.layout.list_cell_editor_recommend, this, false);
            ImageView image = (ImageView) item.findViewById(R.id.iv_image);
            TextView title = (TextView) item.findViewById(R.id.tv_title);
            title.setText(article.getTitle());
            ImageDisplay.display(image, article.getUsefulThumb());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.goSmartArticle(getContext(), article.toOldArticle());
                }
            });
            // Width 0 with weight 1 splits the row evenly: three articles each get a third of the
            // width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
