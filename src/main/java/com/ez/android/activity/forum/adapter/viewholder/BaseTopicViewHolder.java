/*
 * Base view holder for editable post-body rows in a RecyclerView, binding one EditText to one
 * PublishEntity. render wires listeners that copy every edit back into the entity and post
 * EditTextChangedEvent, and that post FocusEvent when the field gains focus. The shared
 * inputFilter caps all body text at 20000 characters, using the static running total on
 * PostNewThreadActivityV2. publishEntity must be set before render runs, and setScreenWidth before
 * subclasses use the image heights. changeMode switches between normal editing and drag/select
 * mode.
 */
package com.ez.android.activity.forum.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ez.android.R;
import com.ez.android.activity.forum.IF.ItemTouchHelperViewHolder;
import com.ez.android.activity.forum.PostNewThreadActivityV2;
import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.activity.forum.event.ContentToLengthEvent;
import com.ez.android.activity.forum.event.EditTextChangedEvent;
import com.ez.android.activity.forum.event.FocusEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTopicViewHolder extends RecyclerView.ViewHolder
        implements ItemTouchHelperViewHolder {
    protected Context mContext;
    protected int screenWidth;
    public EditText editText;
    protected int imageHeight;
    public int dragImageHeight;

    public PublishEntity publishEntity;
    public boolean isShowHint;

    public boolean isLastPosition=false;
    /**
     * Input equal to the entity's current content passes untouched, as when render restores saved
     * text. Any other input is cut so that TEXTTOTALCOUNT plus the inserted length stays within
     * 20000. Example: with a total of 19990, pasting 25 characters keeps the first 10.
     */
    protected InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // publishEntity must be non-null whenever the filter runs, because it is read here.
            if ((!publishEntity.getContent().equals(source))&&
                    PostNewThreadActivityV2.TEXTTOTALCOUNT + source.length() > 20000) {
                //超出最大字数时只保留还能添加的部分
                EventBus.getDefault().post(new ContentToLengthEvent());
                int leftCount = 20000 - PostNewThreadActivityV2.TEXTTOTALCOUNT;//计算可添加的字数
                // With the total already at or past the limit, returning an empty string rejects
                // the whole insertion.
                if (leftCount <= 0) {
                    return "";
                }
                return source.subSequence(0, leftCount);
            }
            return source;
        }
    };

    public BaseTopicViewHolder(View v) {
        super(v);
        mContext = v.getContext();
        // RecyclerView will not return this holder to its pool, so the EditText and its listeners
        // stay tied to this one holder.
        setIsRecyclable(false);
        // Every subclass layout must contain an EditText with id text.
        editText = (EditText) v.findViewById(R.id.text);
    }

    /**
     * isSelect true turns off focus and input for drag/select mode, and false turns them back on.
     */
    public void changeMode(boolean isSelect) {
        editText.setFocusable(!isSelect);
        editText.setFocusableInTouchMode(!isSelect);
        editText.setEnabled(!isSelect);
    }
    //把适配器位置换算成内容列表中的下标，并限制在有效范围内
    public int getEntityItemPosition(int headerSize,int call) {
        // Example with headerSize 1 and call 3: adapter position 0 gives -1, clamped to 0, and
        // position 5 gives 4, clamped to 2. If call is 0, the result is -1.
        int tmp = getAdapterPosition() - headerSize;
        if (tmp < 0) {
            tmp = 0;
        }else{
            if(tmp>=call){
                tmp=call-1;
            }
        }
        return tmp;
    }

    public void render() {
        // The watcher is attached before setText below, so the initial setText also writes the
        // content back and posts EditTextChangedEvent.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                publishEntity.setContent(s.toString());
                EventBus.getDefault().post(new EditTextChangedEvent());
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int position = getAdapterPosition();
                    // The false flag sets body fields apart from the title field, which posts true
                    // with position -1.
                    EventBus.getDefault().post(new FocusEvent(editText, position, false));
                }
            }
        });
        editText.setText(publishEntity.getContent());
    }

    /**
     * Reads the text straight from the EditText instead of waiting for the watcher.
     */
    public void saveContent() {
        publishEntity.setContent(editText.getText().toString());
    }

    public void setIsLastPosition(boolean isLastPosition) {
        this.isLastPosition = isLastPosition;
    }

    /**
     * Does nothing here; subclasses install their own filter set.
     */
    public void setInputFilter() {
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        // Image height is three quarters of the width via a shift: width 1080 gives 270 * 3 = 810.
        // Drag height is 1080 / 5 = 216.
        imageHeight = 3 * (this.screenWidth >> 2);
        this.dragImageHeight = screenWidth / 5;
    }

    public void setShowHint(boolean showHint) {
        isShowHint = showHint;
    }
}
