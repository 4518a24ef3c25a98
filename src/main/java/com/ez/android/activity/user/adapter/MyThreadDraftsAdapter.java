/*
 * Lists saved drafts of posts and replies; each row shows a prefixed title and a short preview of
 * the first paragraph. getRealView reuses a tagged recycled row or inflates the draft layout. It
 * then derives both texts from the EZPublishEntity at that position and reapplies the skin colors
 * and background.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

public class MyThreadDraftsAdapter extends ListBaseAdapter {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_draft, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        EZPublishEntity entity = (EZPublishEntity) _data.get(position);
        // Draft type 0 takes one prefix and every other value takes the other, so the title always
        // carries one of two prefixes before the draft's own title.
        holder.title.setText(entity.getType() == 0 ? "\u53d1\u5e16:" + entity.getTitle() : "\u56de\u5e16:" + entity.getTitle());
        // Fallback preview, used when the paragraph list is null or empty.
        String content = "\u672a\u586b\u5199\u5185\u5bb9";
        ArrayList<Paragraph> paras = entity.getParagraphs();
        // Only the first paragraph is previewed. For example, paragraphs [image, text] give the
        // image placeholder, because the first one is not type 0.
        if (paras != null && paras.size() > 0) {
            Paragraph p = paras.get(0);
            // type 0 is a text paragraph, anything else is shown as an image placeholder
            if (p.getType() == 0)
                content = p.getContent();
            else
                content = "[\u56fe\u7247]";
        }
        // Set on every bind, so a recycled row does not keep an earlier draft's preview.
        holder.desc.setText(content);

        holder.title.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        holder.desc.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView desc;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
