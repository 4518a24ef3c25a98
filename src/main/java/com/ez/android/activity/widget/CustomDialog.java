/*
 * Collects dialog settings in a Builder, then fills the dialog_custom layout of a new CustomDialog
 * and shows or hides each part according to what was set. The Builder only stores values and
 * touches no view until create(), so setters may be called in any order, and the last call to each
 * one wins. create() fills title, message, content view, item list and both buttons in turn,
 * hiding every part left unset. It hides the whole button row when neither button has text. show()
 * is create() followed by Dialog.show().
 */
package com.ez.android.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;

/**
 * App-styled dialog: optional title, message or custom content or item list, and up to two
 * buttons (negative on the left, positive on the right). Built through {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * Applies the CustomDialog theme and sets the layout at once, so the views that create() looks
     * up by id exist as soon as the constructor returns.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom);
    }

    /**
     * Holds every setting until create(). Each call to create() makes a new dialog from the values
     * stored so far.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private int contentPadding;
        private String[] items;
        private DialogInterface.OnClickListener itemsListener;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Both default to true, so a dialog can be dismissed with back or by tapping outside
         * unless these are turned off.
         */
        private boolean cancelable = true;
        private boolean cancelTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource-id overloads resolve the string at once through the builder's context and
         * then defer to the String setter.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        /** The view replaces the message; padding is in pixels on each side. */
        public Builder setContentView(View view, int padding) {
            this.contentView = view;
            this.contentPadding = padding;
            return this;
        }

        /**
         * The listener gets the dialog and the tapped row's position, and the dialog stays open
         * unless the listener dismisses it. With a null listener a tap just dismisses the dialog.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositive(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositive(int text, DialogInterface.OnClickListener listener) {
            return setPositive(context.getString(text), listener);
        }

        public Builder setNegative(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegative(int text, DialogInterface.OnClickListener listener) {
            return setNegative(context.getString(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelTouchOutside(boolean cancel) {
            this.cancelTouchOutside = cancel;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelTouchOutside);

            // A null or empty title hides the title view rather than leaving a blank line; the
            // message below follows the same rule.
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            FrameLayout content = (FrameLayout) dialog.findViewById(R.id.fl_content);
            // The padding is set on the given view itself, replacing any padding it had. The view
            // spans the frame's width and keeps its own height.
            if (contentView != null) {
                contentView.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
                content.addView(contentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Without a content view the frame is hidden so it takes no space.
                content.setVisibility(View.GONE);
            }
            ListView list = (ListView) dialog.findViewById(R.id.lv_items);
            if (items != null) {
                // Each item string is shown in the tv_name text view of a list_cell_dialog_item
                // row.
                list.setAdapter(new ArrayAdapter<String>(context, R.layout.list_cell_dialog_item,
                        R.id.tv_name, items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is the index into the items array; e.g. tapping the third
                        // row passes 2.
                        if (itemsListener != null) {
                            itemsListener.onClick(dialog, position);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                list.setVisibility(View.GONE);
            }
            // bindButton hides a button only when its text is null; an empty string still shows
            // the button.
            bindButton(dialog, (TextView) dialog.findViewById(R.id.btn_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.btn_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            // The row is hidden only when both texts are null. With one button set, the row stays
            // and only the other button is hidden.
            if (negativeText == null && positiveText == null) {
                dialog.findViewById(R.id.ly_buttons).setVisibility(View.GONE);
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        // A button without text is hidden; one without a listener just closes the dialog.
        private void bindButton(final CustomDialog dialog, TextView button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE as passed by create(), so
                        // one listener can serve both buttons by checking it.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
