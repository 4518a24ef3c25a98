/*
 * Pairs an int id with a favorited flag, both set by the constructor and left publicly writable.
 */
package com.ez.android.event;

public class GoodsFavoriteChangedEvent {
    public int id;
    public boolean favorited;

    public GoodsFavoriteChangedEvent(int id, boolean favorited) {
        this.id = id;
        this.favorited = favorited;
    }
}
