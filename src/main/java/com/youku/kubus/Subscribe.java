/*
 * Kept at run time because EventBus.register reads it through reflection on each subscriber's
 * methods.
 */
package com.youku.kubus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method taking one Event as a subscriber of the given event types; a higher
 * priority is called first.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * A method may list several types; it is subscribed to each of them separately.
     */
    String[] eventType();

    int priority() default 0;

    /**
     * POSTING runs the method inline on the thread that called post.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /** When true, the last sticky event of each type is delivered at once on register. */
    boolean sticky() default false;
}
