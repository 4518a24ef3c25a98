/*
 * Binds the header row of a question editor. It shows the chosen category's title and shows and
 * edits the question title. It posts a FocusEvent on the default EventBus when the title field
 * gains focus. Typing writes straight back into the QuestionEditHeader passed to render, so that
 * model follows the text as it is typed.
 */
package com.ez.android.activity.qa.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.event.FocusEvent;
import com.ez.android.modeV2.QuestionEditHeader;

import org.greenrobot.eventbus.EventBus;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public EditText mTitleEdit;
    public View line;
    public TextView mTvCategory;
    private TextWatcher mTitleWatcher;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        mTitleEdit = (EditText) itemView.findViewById(R.id.et_title);
        line = itemView.findViewById(R.id.line_header);
        mTvCategory = (TextView) itemView.findViewById(R.id.tv_category);
    }

    public void render(final QuestionEditHeader header){
        // A null category leaves the label empty instead of throwing.
        mTvCategory.setText(header.getCategory() != null ? header.getCategory().getTitle() : null);
        // The old watcher must be removed before setText. Otherwise filling in this header's title
        // would fire the previous header's watcher and overwrite that header's title.
        if (mTitleWatcher != null) {
            mTitleEdit.removeTextChangedListener(mTitleWatcher);
        }
        mTitleEdit.setText(header.getTitle());
        // Each render replaces the previous watcher, so a recycled holder writes edits only into
        // the header it currently shows.
        mTitleEdit.addTextChangedListener(mTitleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                header.setTitle(s.toString());
            }
        });
        // setOnFocusChangeListener keeps a single listener, so each render replaces the one set by
        // the previous render.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int length = mTitleEdit.getText().length();
                    // On gaining focus the caret moves to the end of the existing title instead of
                    // where the touch landed.
                    mTitleEdit.setSelection(length);
                    // 获得焦点后发送焦点事件
                    EventBus.getDefault().post(new FocusEvent(mTitleEdit, -1, true));
                }
            }
        });
    }
}
