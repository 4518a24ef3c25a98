/*
 * Groups two Forum objects, left and right, with a favorite flag into one IForumItem; either side
 * stays null until its setter runs.
 */
package com.ez.android.model.forum;

import com.ez.android.model.Forum;

public class ForumTwoColumnItem implements IForumItem {
    private Forum left;
    private Forum right;
    private boolean favorite;

    public ForumTwoColumnItem() {
    }

    public Forum getLeft() {
        return left;
    }

    public void setLeft(Forum left) {
        this.left = left;
    }

    public Forum getRight() {
        return right;
    }

    public void setRight(Forum right) {
        this.right = right;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

}
