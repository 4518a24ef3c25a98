/*
 * A name-to-value map. put returns this so calls can be chained, and a second put under the same
 * name replaces the first value.
 */
package com.youku.playerservice.util.holder;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values handed to the player (tokens, cookie); get gives null for an unknown name.
 */
public class ValueHolder<T> {
    private final Map<String, T> values = new HashMap<>();

    public T get(String name) {
        return values.get(name);
    }

    public ValueHolder<T> put(String name, T value) {
        values.put(name, value);
        return this;
    }
}
