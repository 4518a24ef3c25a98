package com.ez.android.activity.forum.recyclerViewHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ez.android.activity.forum.adapter.ReplyTopicImageAdapter;

/**
 * 开启item的拖拽或者滑动
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * This must be a ReplyTopicImageAdapter at runtime, because isLongPressDragEnabled casts it to
     * one.
     */
    private final ItemTouchHelperAdapter mAdapter;
    public static final float ALPHA_FULL = 1.0f;
    Context mContext;
    Vibrator vibrator;

    public SimpleItemTouchHelperCallback(Context context,ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the swipe fade, because a recycled view would otherwise keep its reduced alpha.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe uses START and END, which follow layout direction, while drag uses absolute LEFT
        // and RIGHT.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }
    //- If you set the callback to support long press gesture, ItemTouchHelper attaches a LongPressListener to each
    // view when it is attached to a RecyclerView. When this view is long pressed, ItemTouchHelper triggers the drag
    // for that ViewHolder.
    //- If you set the callback not to support long press gesture, ItemTouchHelper attaches a TouchListener which
    // detects initial touch and initiates dragging when it detects that it should start dragging.
    /**
     * 设置item是否可以长按拖拽，
     *  只有一项或正在添加图片时不可拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return ((ReplyTopicImageAdapter)mAdapter).getList().size() != 1 && !((ReplyTopicImageAdapter) mAdapter).isAddImageItem();
    }


    /**
     * 设置item是否可以被滑动
     * @return true
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * 数据移动到某个位置，交给adapter处理
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to
     * @param viewHolder   The ViewHolder which is being dragged
     * @param target       The ViewHolder over which the currently active item is being dragged
     * @return True if the viewHolder has been moved to the adapter position of the target ViewHolder
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // This always reports the move as done. The adapter must reorder its list and notify, or
        // rows and data diverge.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * item在move或者swipe的时候调用它
     * @param actionState
     *  ACTION_STATE_IDLE ACTION_STATE_SWIPE ACTION_STATE_DRAG
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Every holder in this list must implement ItemTouchHelperViewHolder, or this cast
            // throws; clearView casts the same way.
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 滑动后移除该项
     *
     * @param viewHolder 需要swipe的数据
     * @param direction Left or right.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter must remove the item at this position and notify the RecyclerView, since the
        // swiped row has already left the screen.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());

    }

    /**
     * 滑动时根据水平偏移量改变透明度
     * @param dX 当前视图上的左边或右边偏移量（在交互过程中的）
     * @param dY 当前视图上的垂直方向的偏移量（在交互过程中的）
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                        int actionState, boolean isCurrentlyActive) {

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final View view = viewHolder.itemView;

            // Alpha falls linearly with the horizontal offset. With a width of 1080 and dX of
            // -540, alpha is 0.5, and at a full width it reaches 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (view.getWidth());
            view.setAlpha(alpha);
        }
    }

}
