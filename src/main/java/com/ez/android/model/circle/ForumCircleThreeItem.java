/*
 * Groups three Circle values into left, center and right slots as one IForumCircleItem. Nothing
 * here requires every slot to be set, so any of them may be null.
 */
package com.ez.android.model.circle;

import com.ez.android.model.Circle;

public class ForumCircleThreeItem implements IForumCircleItem {
    private Circle left;
    private Circle center;
    private Circle right;

    public ForumCircleThreeItem() {
    }

    public Circle getLeft() {
        return left;
    }

    public void setLeft(Circle left) {
        this.left = left;
    }

    public Circle getCenter() {
        return center;
    }

    public void setCenter(Circle center) {
        this.center = center;
    }

    public Circle getRight() {
        return right;
    }

    public void setRight(Circle right) {
        this.right = right;
    }

}
