/*
 * Binds the editor's header row. It shows the category name, fills the title EditText from a
 * TopicEditHeader and writes every title edit back into that header. When the title gains focus,
 * it moves the cursor to the end and posts a FocusEvent with position -1 and the title flag true.
 * Body rows post false instead.
 */
package com.ez.android.activity.forum.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.forum.bean.TopicEditHeader;
import com.ez.android.activity.forum.event.FocusEvent;

import org.greenrobot.eventbus.EventBus;

public class HeaderViewHolder extends RecyclerView.ViewHolder{
    public EditText mTitleEdit;
    public TextView mTvCategory;
    public View line;

    public HeaderViewHolder(View v) {
        super(v);

        mTitleEdit =(EditText) v.findViewById(R.id.et_title);
        line=v.findViewById(R.id.line_header);
        mTvCategory =( TextView) v.findViewById(R.id.tv_category);
    }

    public void render(final TopicEditHeader header) {
        // A header with no category shows empty text instead of failing on getName.
        mTvCategory.setText(header.getTc() == null ? null:header.getTc().getName());
        mTitleEdit.setText(header.getTitle());
        // The watcher is added after setText, so filling in the saved title does not trigger a
        // write-back.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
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

        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    int length=mTitleEdit.getText().length();
                    // Places the cursor after the last character so typing continues the existing
                    // title.
                    mTitleEdit.setSelection(length);
                    EventBus.getDefault().post(new FocusEvent(mTitleEdit,-1,true));
                }
            }
        });

    }
}
