/*
 * Supplies a value of type V on demand through getValue.
 */
package com.youku.oneplayer.view;

public  interface ValueProvider<V> {
    V getValue();
}
