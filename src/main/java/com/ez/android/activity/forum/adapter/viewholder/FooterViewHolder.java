/*
 * Holds the editor's footer row and shows the draft save time taken from a TopicEditFooter.
 */
package com.ez.android.activity.forum.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.bean.TopicEditFooter;

public class FooterViewHolder extends RecyclerView.ViewHolder{
    public final TextView mSaveTime;

    public FooterViewHolder(View v) {
        super(v);

        mSaveTime = (TextView) v.findViewById(R.id.save_draft_TimeTv);

    }

    public void render(TopicEditFooter footer) {
        // The footer supplies the text as is, with no formatting here.
        mSaveTime.setText(footer.getSaveTime());
    }
}
