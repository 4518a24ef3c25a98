/*
 * A chain of callbacks. proceed hands the callback at index a new chain one step further on,
 * carrying the same value, and that callback may call proceed on it in turn.
 */
package com.youku.playerservice;

import java.util.List;

public class InterceptorChain<T> implements Task<T> {
    private final List<? extends Callback2<T>> interceptors;
    private final int index;
    private T value;

    public InterceptorChain(List<? extends Callback2<T>> interceptors, int index) {
        this.interceptors = interceptors;
        this.index = index;
    }

    public InterceptorChain(List<? extends Callback2<T>> interceptors, int index, T value) {
        this.interceptors = interceptors;
        this.index = index;
        this.value = value;
    }

    @Override
    public void proceed() {
        // Calling proceed past the last callback throws AssertionError, so the final callback must
        // not proceed.
        if (index >= interceptors.size()) throw new AssertionError();

        Callback2<T> interceptor = interceptors.get(index);

        Task<T> next = new InterceptorChain<>(interceptors, index + 1, value);

        interceptor.onResult(next);
    }
}
