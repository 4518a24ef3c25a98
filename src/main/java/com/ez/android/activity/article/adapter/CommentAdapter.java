/*
 * Renders the comment rows for an article's CyanSdk topic: author name, avatar, time, and content
 * where known emoji tokens are replaced by EmojiSpan images. Child comments are joined into one
 * reply block. Tapping the avatar opens the author's user page. Tapping reply hands the comment to
 * the OnCommentReplyListener, or opens login when the user is not logged in or the SDK has no
 * access token. Text colors and the row background are read from SkinsUtil on every bind, so a
 * skin change applies to rows as they are rebound.
 */
package com.ez.android.activity.article.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.user.UserPageActivityV2;
import com.ez.android.base.Application;
import com.ez.android.emoji.EmojiHelper;
import com.ez.android.emoji.EmojiSpan;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章详情的评论列表的Adapter
 */
public class CommentAdapter extends ListBaseAdapter {

    /**
     * Matches tokens of the form [/name], where name is a run of CJK ideographs or a run from the
     * A-z character range. A match only becomes an image when EmojiHelper returns an emoji for it.
     */
    public static final Pattern EMOJI = Pattern
            .compile("\\[/(([\u4e00-\u9fa5]+)|([a-zA-z]+))\\]");

    protected CyanSdk mCyanSdk;
    private OnCommentReplyListener mLisenter;

    protected long mTopicId;


    /**
     * cyanSdk may be null; the reply button then always sends the user to login.
     */
    public CommentAdapter(CyanSdk cyanSdk, long topicId, OnCommentReplyListener l) {
        mTopicId = topicId;
        this.mCyanSdk = cyanSdk;
        mLisenter = l;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_cell_article_comment,
                    null);

            vh = new ViewHolder(convertView);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Comment item = (Comment) _data.get(position);

        // The listener is recreated on every bind so that a reused row opens the page of the
        // comment it currently shows, not the one it was first bound to.
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), UserPageActivityV2.class);
                intent.putExtra("bundle_key_username", item.passport.nickname);
                //增加浮层显示动画
                IntentUtils.startPreviewActivity(parent.getContext(), intent, true);
            }
        });

        // The number view exists in the layout but is always hidden by this adapter.
        vh.number.setVisibility(View.GONE);

        vh.name.setText(item.passport.nickname);
        vh.content.setText(item.content);
        // The content is set as plain text first and then read back, so the emoji spans are placed
        // on exactly the characters the TextView holds. Tokens that EmojiHelper does not know stay
        // as plain text.
        CharSequence chars = vh.content.getText();
        SpannableStringBuilder cur = new SpannableStringBuilder(chars);
        Matcher m = EMOJI.matcher(chars);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String ss = m.group();

            if (EmojiHelper.getEmoji(ss) != null) {
                cur.setSpan(new EmojiSpan(ss, 30, 0), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        vh.content.setText(cur);

        vh.time.setText(DateUtil.getFormatTime(item.create_time));

        ImageDisplay.display(vh.avatar, item.passport.img_url, true);

        Comment childComment = item.childComment;

        //@的子评论
        ArrayList<Comment> cs = item.comments;

        vh.content
                .setTextColor(SkinsUtil
                        .getColorStateList(parent.getContext(), "title_color"));
        vh.time.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));

        // The reply block is shown only for a non-empty child list. Each child becomes
        // "nickname:content" followed by \r, so two children give "A:hi\rB:ok\r". A null or empty
        // list hides the block, so a reused row does not keep an old reply.
        if (null != cs && cs.size() > 0) {
            vh.replyContainer.setVisibility(View.VISIBLE);
            String replyStr = "";
            for (Comment c : cs) {
                replyStr += c.passport.nickname + ":" + c.content + "\r";
            }
            SpannableStringBuilder replyBuilder = new SpannableStringBuilder(replyStr);
            // Applies the same emoji replacement as the main content, scanning the joined reply
            // string.
            Matcher replyMatcher = EMOJI.matcher(replyStr);
            while (replyMatcher.find()) {
                int start = replyMatcher.start();
                int end = replyMatcher.end();
                String ss = replyMatcher.group();

                if (EmojiHelper.getEmoji(ss) != null) {
                    replyBuilder.setSpan(new EmojiSpan(ss, 30, 0), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            vh.replyFor.setText(replyBuilder);
            vh.replyFor.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));

        } else {
            vh.replyContainer.setVisibility(View.GONE);
        }

        vh.reply
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replying needs three things: a logged-in user, a CyanSdk, and an access
                        // token. If any is missing, the user goes to login and the listener is not
                        // called.
                        if (!Application.hasLogin()
                                || mCyanSdk == null
                                || mCyanSdk.getAccessToken() == null) {
                            LoginActivity.goLogin(view.getContext(), true);
                        } else {
                            if (mLisenter != null) {
                                mLisenter.onReplyComment(item);
                            }
                        }
                    }
                });

        // The background is set on every bind so that a reused row follows the current skin.
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;

        TextView number, name, content, time;

        RelativeLayout replyContainer;

        TextView replyFor;

        TextView reply;

        ViewHolder(View view) {

            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            number = (TextView) view.findViewById(R.id.tv_number);
            name = (TextView) view.findViewById(R.id.tv_name);

            time = (TextView) view.findViewById(R.id.tv_time);

            content = (TextView) view.findViewById(R.id.tv_content);

            reply = (TextView) view.findViewById(R.id.tv_reply);

            replyFor = (TextView) view.findViewById(R.id.tv_reply_for);

            replyContainer = (RelativeLayout) view
                    .findViewById(R.id.rl_reply_container);
        }
    }

    /**
     * Receives the comment whose reply button was tapped, and only after the login check has
     * passed.
     */
    public interface OnCommentReplyListener {
        void onReplyComment(Comment comment);
    }

}
