/*
 * Keeps its own list of chosen topics and hands that list to the base adapter through setData
 * after every change. Adding skips a topic whose title is already in the list. Each row's delete
 * button removes its topic from the same list, refreshes the rows and then tells the delegate, so
 * the owning screen can react to the change.
 */
package com.ez.android.activity.qa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.QuestionTopic;
import com.midatia.common.base.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics chosen for a new question; each row has a delete button that drops the topic.
 */
public class SelectTopicAdapter extends ListBaseAdapter<QuestionTopic, SelectTopicAdapter.ViewHolder> {

    /**
     * This list is the source of truth. It is passed to setData after each change, and getData
     * returns it directly, so the caller sees later changes.
     */
    private final List<QuestionTopic> mTopics = new ArrayList<>();
    private final OnTopicDelegate mDelegate;

    public SelectTopicAdapter(OnTopicDelegate delegate) {
        mDelegate = delegate;
    }

    /** Adds a topic once; a topic with the same title is not added again. */
    public void addTopic(QuestionTopic topic) {
        for (QuestionTopic t : mTopics) {
            // Two topics count as the same when their titles are equal. A listed topic with a null
            // title never matches, so topics with null titles can be added more than once.
            if (t.getTopic_title() != null && t.getTopic_title().equals(topic.getTopic_title())) {
                return;
            }
        }
        mTopics.add(topic);
        // Hands the whole list to the base adapter again so the rows are rebuilt.
        setData(mTopics);
    }

    public List<QuestionTopic> getData() {
        return mTopics;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, final QuestionTopic data) {
        holder.name.setText(data.getTopic_title());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by QuestionTopic equality, which is not the same title test that
                // addTopic uses for duplicates.
                mTopics.remove(data);
                setData(mTopics);
                // The delegate is told after the list and the rows have been updated, so it sees
                // the new state.
                if (mDelegate != null) mDelegate.onRemovedTopic();
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        // Inflates the shared row layout. Its views are bound to the holder fields through the
        // BindView annotations.
        return new ViewHolder(getConvertView(parent, R.layout.list_cell_select_topic), viewType);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.iv_delete)
        View delete;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    public interface OnTopicDelegate {
        void onRemovedTopic();
    }
}
