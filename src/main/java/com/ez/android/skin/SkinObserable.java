/*
 * Keeps the observer list that notifySkinChange implementations walk; registration ignores null
 * and duplicates, so each observer appears at most once.
 */
package com.ez.android.skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens that follow skin changes; the subclass decides how they are told.
 */
public abstract class SkinObserable {

    protected List<ISkinUIObserver> list = new ArrayList<>();

    public void registered(ISkinUIObserver observer) {
        if (observer != null && !list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unregistered(ISkinUIObserver observer) {
        // Removing an observer that is not registered leaves the list unchanged.
        list.remove(observer);
    }

    public abstract void notifySkinChange();
}
