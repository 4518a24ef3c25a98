/*
 * Renders a private-message conversation as chat bubbles, choosing one of two row layouts by
 * whether the sender is the logged-in user. getRealView picks or reuses the matching layout.
 * interceptHyperLink then parses the message HTML with inline images and wraps its links in
 * CustomUrlSpan. Next, removeHyperLinkUnderline adds a span over the whole text, and Glide loads a
 * circle-cropped avatar. The two text steps must run in that order, because the second reads back
 * the text the first has set.
 */
package com.ez.android.activity.user.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.activity.CustomUrlSpan;
import com.ez.android.activity.NoUnderlineSpan;
import com.ez.android.activity.imagetag.URLImageGetter;
import com.ez.android.base.Application;
import com.ez.android.model.PrivateMessage;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;

public class MessageListAdapter extends ListBaseAdapter {

	/**
	 * Id of the logged-in user, read once when the adapter is created; a later change of login is
	 * not seen here.
	 */
	private int mId;
	public MessageListAdapter() {
		super();

		// Application.getLoginUser must return non-null at construction, or the constructor
		// throws.
		mId = Application.getLoginUser().getId();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {

		PrivateMessage pm = (PrivateMessage) _data.get(position);
        int senderId = pm.getUid();
        ViewHolder holder = null;

		// Own messages use the chat_to layout with holder type 0, the field's default value. Other
		// messages use chat_from with type 1. Both layouts are tagged with the same holder class,
		// so type is what stops a recycled row of one kind being reused for the other.
		if (senderId == mId) {
            boolean reNew = true;
             if (convertView != null) {
                 Object temp = convertView.getTag();
                 if (temp != null) {
                     holder = (ViewHolder) temp;
                     // For example, an own message that arrives with a recycled type-1 row sets
                     // reNew, and a fresh chat_to row is inflated.
                     if (holder.type == 0) {
                         reNew = false;
                     } else {
                         reNew = true;
                         holder = null;
                     }
                 } else {
                     reNew = true;
                     holder = null;
                 }
             }

            if (reNew) {
				convertView = this.getLayoutInflater(parent.getContext()).inflate(R.layout.v2_list_cell_chat_to, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
			}
		} else {

             boolean reNew = true;
             if (convertView != null) {
                 Object temp = convertView.getTag();
                 if (temp != null) {
                     holder = (ViewHolder) temp;
                     if (holder.type == 1) {
                         reNew = false;
                     } else {
                         holder = null;
                         reNew = true;
                     }
                 } else {
                     reNew = true;
                     holder = null;
                 }
             }

            if (reNew) {
                convertView = this.getLayoutInflater(parent.getContext())
                        .inflate(R.layout.v2_list_cell_chat_from, null);
                holder = new ViewHolder(convertView);
                // Set only here; a chat_to holder keeps the default 0.
                holder.type = 1;
                convertView.setTag(holder);
			}
		}

        interceptHyperLink(holder.content, pm.getMessage());

        // 把超链接下划线去掉
        removeHyperLinkUnderline(holder.content);
        // The default avatar is set before the asynchronous load, so until Glide delivers, a
        // recycled row shows it instead of the previous sender's picture.
        holder.avatar.setImageResource(R.drawable.ic_default_avatar);
        Glide.with(holder.avatar.getContext())
                .load(pm.getAvatar())
                .apply(RequestOptions.centerCropTransform().circleCrop())
                .into(holder.avatar);

        return convertView;
	}

    private void interceptHyperLink(TextView textView, String html) {
        CharSequence text = Html.fromHtml(html, new URLImageGetter(textView.getContext(), textView), null);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
                String u = url.getURL();
                TLog.log("\u8d85\u94fe\u63a5:" + u);
                int index = u.indexOf("http://");
                if (index == 0) {
                    TLog.log("\u8d85\u94fe\u63a5 indexOf of");
                    style.setSpan(new CustomUrlSpan(textView.getContext(), u), style.getSpanStart(url), style
                            .getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(style);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // The text is read back from the view, so the spans below are set on what is actually
            // displayed rather than on the builder.
            CharSequence text2 = textView.getText();
            if (text2 instanceof Spannable) {
                int end2 = text2.length();
                Spannable sp2 = (Spannable) textView.getText();
                URLSpan[] urls2 = sp2.getSpans(0, end2, URLSpan.class);
                // An empty span array means nothing to wrap.
                if (urls2.length == 0)
                    return;
                for (URLSpan url : urls2) {
                    String u = url.getURL();
                    TLog.log("\u8d85\u94fe\u63a52:" + u);
                    sp2.setSpan(new CustomUrlSpan(textView.getContext(), u), sp2.getSpanStart(url), sp2.getSpanEnd(url),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // The html string is shown as is, tags included.
            textView.setText(html);
        }
    }

	// 因为，内容排版无超链接多余的下划线
	private void removeHyperLinkUnderline(TextView textView) {
		// Reads the text that interceptHyperLink set. One NoUnderlineSpan covering 0 to its length
		// is added; nothing happens when the text is not spannable.
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
			sp.setSpan(underlineSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * type tells the chat_to holder (0) from the chat_from holder (1), so recycling matches
	 * layouts.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView content;
        public int type;

		ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
