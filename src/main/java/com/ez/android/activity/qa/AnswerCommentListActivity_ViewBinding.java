/*
 * Butter Knife binding for the comment list. After the base list bindings, it finds tv_add_comment
 * and routes its clicks to clickAddComment through a debouncing listener. unbind detaches the
 * listener, drops the references and then unbinds the base; a second call throws
 * IllegalStateException.
 */
package com.ez.android.activity.qa;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseListClientActivity_ViewBinding;

public class AnswerCommentListActivity_ViewBinding extends BaseListClientActivity_ViewBinding {
    private AnswerCommentListActivity target;

    private View addCommentView;

    @UiThread
    public AnswerCommentListActivity_ViewBinding(AnswerCommentListActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerCommentListActivity_ViewBinding(final AnswerCommentListActivity target, View source) {
        super(target, source);
        this.target = target;
        addCommentView = Utils.findRequiredView(source, R.id.tv_add_comment, "method 'clickAddComment'");
        addCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddComment();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        addCommentView.setOnClickListener(null);
        addCommentView = null;
        super.unbind();
    }
}
