/*
 * Builds the grid cells that show the goods paired with an article. Each cell gets the article
 * title, and when the article carries goods it also gets their type, the article's view count and
 * a thumbnail loaded through Glide at a height scaled to the cell width. Cells are reused through
 * a ViewHolder kept in the view's tag.
 */
package com.ez.android.activity.article.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

/**
 * 文章详情的型号的搭配的Adapter
 */
public class CollocationAdapter extends ListBaseAdapter {

    ///图片的宽度
    private int mImgWidth;

    public CollocationAdapter() {
        // Cell image width is half the screen after subtracting 24dp. For example, on a 1080px
        // screen where 24dp converts to 72px, this gives (1080 - 72) / 2 = 504px, which is the
        // width used in the height scaling below.
        mImgWidth = ((int) TDevice.getScreenWidth() - (int) TDevice.dpToPixel(24)) / 2;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A reused view without a tag is inflated again, so any view that reaches the else branch
        // always carries a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.grid_cell_collocation,
                    null);

            vh = new ViewHolder(convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The cast requires every item in _data to be an Article.
        Article ele = (Article) _data.get(position);

        vh.title.setText(ele.getTitle());
        //如果搭配的物品为空
        if (null == ele.getGoods()) {
            //不做处理
        } else {
            vh.type.setText(ele.getGoods().getType());
            vh.viewCount.setText(String.valueOf(ele.getViewCount()));

            // The thumbnail is scaled to the cell width while keeping its aspect ratio, e.g.
            // 400x300 into 504px gives 300 * 504 / 400 = 378px. A thumb width of zero leaves the
            // height to wrap the content.
            int originImgHeight = ele.getGoods().getThumbHeight();
            int originImgWidth = ele.getGoods().getThumbWidth();
            int targetImgHeight = originImgWidth == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
                    : originImgHeight * mImgWidth / originImgWidth;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, targetImgHeight);
            vh.img.setLayoutParams(lp);

            // Clearing the bitmap and showing the default picture keeps a reused cell from showing
            // the previous goods' image while Glide loads the new one.
            vh.img.setImageBitmap(null);
            vh.img.setBackgroundResource(R.drawable.ic_default_pic);

            Glide.with(vh.img.getContext()).load(ele.getGoods().getThumbImage())
                    .apply(RequestOptions.centerCropTransform())
                    .into(vh.img);
        }

        return convertView;
    }

    public static class ViewHolder {

        public ImageView img;

        public TextView title;

        public TextView price;

        public TextView type;

        public TextView viewCount;
        
        /**
         * Looks up the image, title, type and view count views in grid_cell_collocation by id.
         */
        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            type = (TextView) view.findViewById(R.id.tv_type);
            viewCount = (TextView) view.findViewById(R.id.tv_view_count);
        }
    }


}
