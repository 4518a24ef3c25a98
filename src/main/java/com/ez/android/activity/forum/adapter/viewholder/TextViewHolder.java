/*
 * View holder for a plain text block. In drag/select mode it shrinks the EditText to a two-line
 * box, or to zero height when the text is empty, adds padding and shows a dashed outline. Normal
 * mode restores wrap_content and removes the padding. render sets the hint only when isShowHint is
 * on. It also watches key code 67 pressed with the cursor at position 0, posting an event to
 * delete an empty box or to merge a non-empty one.
 */
package com.ez.android.activity.forum.adapter.viewholder;

import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ez.android.R;
import com.ez.android.activity.forum.event.DeleteTextBoxEvent;
import com.ez.android.activity.forum.event.MergeTextBoxEvent;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import org.greenrobot.eventbus.EventBus;

public class TextViewHolder extends BaseTopicViewHolder {

    /**
     * 0 means the drag height has not been measured yet; after the first measurement it is reused.
     */
    private int dragHeight = 0;
    public final int padding;
    public final View dashView;
    /**
     * Holds the cursor position captured on key down, and -1 between key presses.
     */
    private int index = -1;


    public TextViewHolder(View v) {
        super(v);
        dashView = v.findViewById(R.id.dash_box_view);
        // 10dp converted to pixels and used on all four sides in select mode.
        padding = (int) TDevice.dpToPixel(10.f);

    }

    @Override
    public void changeMode(boolean isSelect) {
        super.changeMode(isSelect);
        if (isSelect) {
            editText.setSelection(0);
            if (dragHeight == 0) {
                int dimensLineSpace = mContext.getResources().getDimensionPixelSize(R.dimen.publish_linespacing);
                TLog.log("################dimensLineSpace", "" + dimensLineSpace);
                // getLineSpacingExtra needs API 16, so older devices use the dimension resource
                // instead. Example: line height 40 and spacing 8 give 40*2 + 8*2 = 96.
                if (Build.VERSION.SDK_INT < 16) {
                    dragHeight = editText.getLineHeight() * 2 + dimensLineSpace * 2;
                } else {
                    dragHeight = editText.getLineHeight() * 2 + (int) editText.getLineSpacingExtra() * 2;
                }
                // If the measurement yields 0, the image drag height is used instead.
                if (dragHeight == 0) {
                    dragHeight = dragImageHeight;
                }
            }
            // An empty block collapses to zero height, leaving only the padded dashed box.
            editText.getLayoutParams().height = TextUtils.isEmpty(publishEntity.getContent()) ? 0 : dragHeight;
            editText.setPadding(padding, padding, padding, padding);
            dashView.setVisibility(View.VISIBLE);
        } else {
            editText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editText.setPadding(0, 0, 0, 0);
            dashView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected() {
        changeMode(true);
    }

    @Override
    public void render() {
        super.render();
        if (isShowHint) {
            editText.setHint(R.string.input_publish_content);
        } else {
            editText.setHint("");
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The cursor is read on key down so it reflects the position before the key
                    // acts.
                    index = editText.getSelectionStart();
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == 67) {
                        //在开头按删除键：空框则删除，否则与上面的文字框合并
                        if (index == 0) {
                            if (TextUtils.isEmpty(publishEntity.getContent())) {
                                // publishEntity content is kept current by the base watcher, so it
                                // matches what the field shows.
                                EventBus.getDefault().post(new DeleteTextBoxEvent(getAdapterPosition()));
                            } else {
                                EventBus.getDefault().post(new MergeTextBoxEvent(getAdapterPosition()));
                            }

                        }
                    }

                    // Reset after every key up, so a stale position cannot trigger a later delete
                    // or merge.
                    index = -1;
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void setInputFilter() {
        // Text blocks get no per-box length cap, only the shared 20000-character total.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

}
