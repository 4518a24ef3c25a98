/*
 * Named item carrying a priority and an order value, comparable by priority alone so that an
 * ascending sort places lower priorities first.
 */
package com.youku.playerservice.data;

import android.support.annotation.NonNull;

public class PriorityItem implements Comparable {

    private String name;
    private int priority;
    private int order;

    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing against any object that is not a PriorityItem throws ClassCastException.
        PriorityItem rhs = (PriorityItem) o;
        return compareByPriority(rhs);
    }

    public PriorityItem(String name, int priority, int order) {
        this.name = name;
        this.priority = priority;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int compareByPriority(@NonNull PriorityItem rhs) {
        // Negative when this priority is lower: 3 against 5 gives -2, so the item with 3 sorts
        // first.
        return getPriority() - rhs.getPriority();
    }

}
