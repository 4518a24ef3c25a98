/*
 * Shows a question draft's save time in the footer row of a RecyclerView; the text view is looked
 * up once in the constructor and refreshed on every render call.
 */
package com.ez.android.activity.qa.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.modeV2.QuestionEditFooter;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public final TextView mSaveTime;
    public FooterViewHolder(View itemView) {
        super(itemView);
        mSaveTime = (TextView) itemView.findViewById(R.id.save_draft_TimeTv);
    }

    public void render(QuestionEditFooter header){
        mSaveTime.setText(header.getSaveTime());
    }
}
