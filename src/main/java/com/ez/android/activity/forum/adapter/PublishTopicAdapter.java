/*
 * Edits a forum post as a list: an optional header with title and category, a presenter-owned list
 * of text or image-text entries, and an optional footer. Entry data lives in the presenter. The
 * adapter maps row positions to entry indices by subtracting the header count, binds each row, and
 * calls back into the presenter and the hosting view for deletes, inserts, focus, the keyboard and
 * image editing. A shared sort-mode flag is read at bind time, so it must be set before the rows
 * are refreshed. Drag reordering swaps entries in the presenter's list and sends matching move
 * notifications.
 */
package com.ez.android.activity.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.forum.IF.ItemTouchHelperViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.BaseTopicViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.FooterViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.HeaderViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.ImageTextViewHolder;
import com.ez.android.activity.forum.adapter.viewholder.TextViewHolder;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.bean.TopicEditFooter;
import com.ez.android.activity.forum.bean.TopicEditHeader;
import com.ez.android.activity.forum.mvp.IPublishPresenter;
import com.ez.android.activity.forum.mvp.IPublishView;
import com.ez.android.activity.forum.observer.ItemSortObservable;
import com.ez.android.base.Application;
import com.ez.android.model.ThreadCategory;
import com.ez.android.util.ScreenUtils;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.notify.PinterestDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PublishTopicAdapter extends HeaderRecyclerAdapter {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    public static final int CHANGE_PIC = 1000;

    private Context mContext;
    private IPublishPresenter mPresenter;
    private IPublishView mPublishView;
    private LayoutInflater mLayoutInflater;
    private boolean isSortMode;
    private ItemTouchHelper mItemTouchHelper;
    private int screenWidth;
    private int padding;
    private View.OnTouchListener mEditorTouchListener;

    public PublishTopicAdapter(Context context, ItemTouchHelper helper, IPublishPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        // The context must also implement IPublishView, or this cast throws ClassCastException.
        this.mPublishView = (IPublishView) context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = helper;
        this.screenWidth = (int) TDevice.getScreenWidth();
        // Holders get the screen width minus this padding on both sides; for example, a 1080 px
        // screen at 3x density gives 1080 - 2*30 = 1020 px.
        this.padding = ScreenUtils.dpToPxInt(context, 10.0F);
    }

    /**
     * One shared listener, attached to the header's category label on every header bind.
     */
    private View.OnClickListener mCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showThreadCategoryDialog(v.getContext());
        }
    };

    /**
     * 显示分类选择框
     */
    private void showThreadCategoryDialog(Context context) {
        // The current category is matched by id, not by object, so the preselected row is the list
        // entry with the same id; if nothing matches, the first row is preselected.
        ThreadCategory category = this.mPresenter.getThreadCategory();
        final ArrayList<ThreadCategory> tcs = this.mPresenter.getThreadCategoryList();
        if (tcs == null || tcs.size() <= 0) {
            Application.showToastShort("暂无分类");
            return;
        }
        int selectionIndex = 0;
        String[] channelsStr = new String[tcs.size()];
        for (int i = 0; i < tcs.size(); i++) {
            channelsStr[i] = tcs.get(i).getName();
            if (category != null && tcs.get(i).getId() == category.getId()) {
                selectionIndex = i;
            }
        }
        final PinterestDialog dialog = DialogHelper.getPinterestDialogCancelable(context);
        dialog.setTitle("选择分类");
        dialog.setItems(channelsStr, selectionIndex, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                dialog.dismiss();
                ThreadCategory threadCategory = tcs.get(position);
                mPresenter.setThreadCategory(threadCategory);
                // Refreshes every row, not just the header, so the header can show the newly
                // chosen category.
                PublishTopicAdapter.this.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Last time startEditPicActivity was called, in milliseconds; 0 means the first call always
     * passes the debounce.
     */
    private long lastClickTime = 0;

    /**
     * 删除内容item
     */
    private void deleteItem(final ImageTextViewHolder viewHolder) {
        // A lone text-only entry (type 2) is kept and only cleared, so this path never removes it.
        // Any other case removes the entry from the presenter.
        if(getItemEntityCount() <= 1 && viewHolder.publishEntity.getType() == 2) {
            viewHolder.editText.setText("");
        }else {
            viewHolder.image.setImageBitmap(null);
            viewHolder.setIsRecyclable(true);
            // The adapter position includes the header row, so the header count is subtracted to
            // get the presenter's entry index.
            mPresenter.deleteItem(viewHolder.getAdapterPosition() - getHeadersCount());
            mPublishView.lastPositionRequestFocus(true);
        }
    }

    /**
     * 绑定imagetext viewholder
     */
    private void setImageTextViewHolder(final ImageTextViewHolder viewHolder, final int position) {
        // True only when position is below the entry count and the presenter entry at index
        // position has type 1. Because getItem shifts by one when a header exists, that index is
        // then the entry after the bound one.
        boolean isShowAddBtn = getItemEntityCount() > position && mPresenter.getPublishEntity(position) != null && mPresenter.getPublishEntity(position).getType() == 1;
        viewHolder.setShowAddBtn(isShowAddBtn);

        setTextViewholder(viewHolder, position);
        viewHolder.render();

        viewHolder.image.setEnabled(!isSortMode);

        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.topic_ray_menu_edit_image:
                        startEditPicActivity(viewHolder, false);
                        break;
                    case R.id.topic_ray_menu_edit_text://编辑文本框
                        viewHolder.editText.setVisibility(View.VISIBLE);
                        viewHolder.expandableLayout.show();
                        // Disables the edit-text menu item once the text box is open, so repeated
                        // taps don't re-run the focus and keyboard steps.
                        v.setEnabled(false);
                        mPublishView.requestFocus(viewHolder.getAdapterPosition(), viewHolder.editText);
                        mPublishView.showKeyBoard();
                        break;
                    case R.id.topic_ray_menu_delete://删除内容item
                        deleteItem(viewHolder);
                        break;
                }
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditPicActivity(viewHolder, true);
            }
        });

        viewHolder.sort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dragging starts only when there are at least two entries. Sort mode is switched
                // on before startDrag so that rows bound during the drag see it.
                if (getItemEntityCount() > 1) {
                    mPublishView.setSortOffset(viewHolder.getAdapterPosition(), viewHolder.dragImageHeight);
                    setSortMode(true);
                    mItemTouchHelper.startDrag(viewHolder);
                }
                return false;
            }
        });
        //插入文字段落
        viewHolder.addTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new text entry is expected at the next row, so focus goes to adapter
                // position + 1 with no explicit EditText.
                mPresenter.insertEditTextItem(viewHolder.getAdapterPosition());
                mPublishView.requestFocus(viewHolder.getAdapterPosition() + 1, null);
                mPublishView.showKeyBoard();
            }
        });
    }

    /**
     * 绑定text view holder
     */
    private void setTextViewholder(final BaseTopicViewHolder viewHolder, final int position) {
        viewHolder.setScreenWidth(screenWidth - padding * 2);
        viewHolder.setShowHint(getItemEntityCount() == 1);
        // With a header, entries sit at rows 1..count. For example, with three entries the last
        // one is at position 3, which equals getItemEntityCount(); without a header the last
        // position is count - 1.
        viewHolder.setIsLastPosition(!hasHeader() ? position == getItemEntityCount() - 1 : position == getItemEntityCount());
        viewHolder.changeMode(isSortMode);
        viewHolder.render();
        viewHolder.setInputFilter();
        // If no editor listener has been set yet, null is passed and no touch listener is
        // attached.
        viewHolder.editText.setOnTouchListener(mEditorTouchListener);
    }

    //开启图片编辑页
    private void startEditPicActivity(final ImageTextViewHolder viewHolder, boolean isBackGoneMenu) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long interval = currentTime - lastClickTime;
        // The timestamp is updated even for rejected clicks, so a steady run of taps under 500 ms
        // apart keeps being ignored. For example, taps at 1000 and 1300 ms give an interval of
        // 300, which is dropped.
        lastClickTime = currentTime;

        if (interval < MIN_CLICK_DELAY_TIME) {
            return;
        }
        // Only compressedStatus 2 lets the editor open; any other status shows a toast and
        // returns.
        if (viewHolder.publishEntity.compressedStatus != 2) {
            Application.showToastShort("压缩中…请稍后再试");
            return;
        } else {
            // Only the direct image tap (isBackGoneMenu true) collapses an expanded menu before
            // navigating.
            if (isBackGoneMenu && viewHolder.rayMenu.isExpanded()) {
                viewHolder.rayMenu.hide2();
            }
            mPublishView.navigationEditPicActivity(viewHolder.publishEntity, viewHolder.getAdapterPosition());
        }
    }

    /**
     * Converts a row position into an entry index. For example, with a header, row 3 maps to
     * presenter entry 2.
     */
    public PublishEntity getItem(int position) {
        int itemPosition = hasHeader() ? position - 1 : position;
        return mPresenter.getPublishEntity(itemPosition);
    }

    @Override
    public int getItemEntityCount() {
        return mPresenter.getPublishEntities() == null ? 0 : mPresenter.getPublishEntities().size();
    }

    /**
     * Here the position is used directly as the entry index, with no header shift, unlike getItem.
     */
    @Override
    public long getItemEntityId(int position) {
        return mPresenter.getPublishEntity(position).getItemId();
    }

    @Override
    public int getItemEntityViewType(int position) {
        return mPresenter.getPublishEntity(position).getType();
    }

    public boolean isSortMode() {
        return isSortMode;
    }

    /**
     * The footer is always the final row, so its index is getItemCount() - 1.
     */
    public final void notifyFooterViewChanged() {
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * The offset overloads take entry indices plus an offset (typically the header count) and
     * notify the matching adapter rows.
     */
    public void notifyItemChanged(int position, int offset) {
        notifyItemChanged(position + offset);
    }

    public final void notifyItemInserted(int position, int offset) {
        notifyItemInserted(position + offset);
    }

    public final void notifyItemMoved(int fromPosition, int toPosition, int offset) {
        notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, int offset) {
        notifyItemRangeChanged(positionStart + offset, itemCount);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount, int offset) {
        notifyItemRangeInserted(positionStart + offset, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount, int offset) {
        notifyItemRangeRemoved(positionStart + offset, itemCount);
    }

    /**
     * A single removal is sent as a range removal of length 1 at position + offset.
     */
    public void notifyItemRemoved(int position, int offset) {
        notifyItemRangeRemoved(position + offset, 1);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicEditFooter footer = (TopicEditFooter) getFooter();
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        footerViewHolder.render(footer);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicEditHeader header = (TopicEditHeader) getHeader();
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mTitleEdit.setOnTouchListener(mEditorTouchListener);
        headerViewHolder.mTvCategory.setOnClickListener(mCategoryClickListener);
        headerViewHolder.render(header);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PublishEntity entity = getItem(position);
        if (holder instanceof ImageTextViewHolder) {
            ImageTextViewHolder viewHolder = (ImageTextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setImageTextViewHolder(viewHolder, position);
        } else {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setTextViewholder(viewHolder, position);
        }

        if (holder instanceof ItemTouchHelperViewHolder) {
            // Each bind registers the holder with the shared ItemSortObservable singleton.
            ItemSortObservable.getInstance().registerObserver((ItemTouchHelperViewHolder) holder);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(mLayoutInflater.inflate(R.layout.item_publish_list_footer, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.item_publish_list_header, parent, false));
    }

    /**
     * View type comes from the entry's type: 1 inflates the image-text layout, and any other value
     * falls back to the text-only layout.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new ImageTextViewHolder(mLayoutInflater.inflate(R.layout.item_publish_image_text,parent,false));
                break;
            case 2:
                holder = new TextViewHolder(mLayoutInflater.inflate(R.layout.item_publish_only_text,parent,false));
                break;
            default:
                holder = new TextViewHolder(mLayoutInflater.inflate(R.layout.item_publish_only_text,parent,false));
                break;
        }
        return holder;
    }

    /**
     * from and to are adapter rows, and offset converts them to entry indices. Adjacent moves do a
     * single swap. Longer moves bubble the item one step at a time so every intermediate row is
     * notified. For example, from 1 to 4 with offset 1 swaps entries (0,1), (1,2), (2,3) and
     * notifies moves (1,2), (2,3), (3,4).
     */
    public void onItemMove(int from, int to, int offset) {
        int fromPos = from - offset;
        int toPos = to - offset;
        if (Math.abs(to - from) <= 1) {
            Collections.swap(mPresenter.getPublishEntities(), fromPos, toPos);
            notifyItemMoved(from, to);
        } else{
            try{
                if(from < to){
                    for (int i = from; i < to; i++) {
                        Collections.swap(mPresenter.getPublishEntities(), i - offset, i + 1 - offset);
                        notifyItemMoved(i, i+1);
                    }
                } else{
                    for (int i = from; i > to; i--) {
                        Collections.swap(mPresenter.getPublishEntities(), i - offset, i - 1 - offset);
                        notifyItemMoved(i, i-1);
                    }
                }
            } catch(Exception e){
                Collections.swap(mPresenter.getPublishEntities(), fromPos, toPos);
                notifyItemMoved(from, to);
            }
        }
    }

    public void setOnEditorTouchListener(View.OnTouchListener mEditorTouchListener) {
        this.mEditorTouchListener = mEditorTouchListener;
    }

    /**
     * Only flips the flag; rows pick it up the next time they are bound.
     */
    public void setSortMode(boolean enable) {
        isSortMode = enable;
    }

    public void setSortMode(boolean enable, int exceptPosition) {
        isSortMode = enable;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // Skips the header row (index 0), the row being dragged, and the footer row (last
            // index), and rebinds every other row so it switches mode.
            if (i == 0 && getHeadersCount() > 0 || i == exceptPosition || (i == itemCount - 1 && getFootersCount() > 0)) {
                continue;
            }
            notifyItemChanged(i);
        }
    }
}
