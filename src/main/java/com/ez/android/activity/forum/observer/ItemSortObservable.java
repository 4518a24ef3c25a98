/*
 * Process-wide registry of row holders that should change look when sorting starts or ends.
 * Holders register once, and notifyObservers(true) calls onItemSelected on each of them in order,
 * while false calls onItemClear. unregisterAll empties the registry.
 */
package com.ez.android.activity.forum.observer;

import com.ez.android.activity.forum.IF.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemSortObservable {
    /**
     * Created lazily by getInstance and shared for the life of the process.
     */
    private static ItemSortObservable Instance;
    protected final ArrayList mObservers = new ArrayList();

    public static ItemSortObservable getInstance() {
        // Locking on the class keeps two threads from creating two instances.
        synchronized (ItemSortObservable.class) {
            if (Instance == null) {
                Instance = new ItemSortObservable();
            }
            return Instance;
        }
    }

    public void notifyObservers(boolean selected) {
        Iterator iterator = mObservers.iterator();
        while (iterator.hasNext()) {
            ItemTouchHelperViewHolder itemTouchHelperViewHolder = (ItemTouchHelperViewHolder) iterator.next();
            if (selected)
                itemTouchHelperViewHolder.onItemSelected();
            else
                itemTouchHelperViewHolder.onItemClear();
        }
    }

    /**
     * Null is rejected with an exception, and registering the same holder again has no effect.
     */
    public void registerObserver(ItemTouchHelperViewHolder observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        } else {
            synchronized (mObservers) {
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
                return;
            }
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
            return;
        }
    }

    /**
     * Removing a holder that was never registered throws IllegalStateException rather than being
     * ignored.
     */
    public void unregisterObserver(ItemTouchHelperViewHolder observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            int i = mObservers.indexOf(observer);
            if (i == -1) {
                throw new IllegalStateException((new StringBuilder())
                        .append("Observer ").append(observer).append(" was not registered.").toString());
            }
            mObservers.remove(i);
            return;
        }
    }
}
