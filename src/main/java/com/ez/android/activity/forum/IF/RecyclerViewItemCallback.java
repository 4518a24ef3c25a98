/*
 * Declares paired attach and detach callbacks for three kinds of view holder: header, topic item
 * and footer. An implementer can react to each kind separately as it enters or leaves the window.
 */
package com.ez.android.activity.forum.IF;

import com.ez.android.activity.forum.adapter.viewholder.BaseTopicViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.FooterViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.HeaderViewHolder;

public interface RecyclerViewItemCallback {

    void onHeaderViewAttachedToWindow(HeaderViewHolder holder);

    void onHeaderViewDetachedFromWindow(HeaderViewHolder holder);

    void onItemViewAttachedToWindow(BaseTopicViewHolder holder);

    void onItemViewDetachedFromWindow(BaseTopicViewHolder holder);

    void onFooterViewAttachedToWindow(FooterViewHolder holder);

    void onFooterViewDetachedFromWindow(FooterViewHolder holder);
}
