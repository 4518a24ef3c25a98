/*
 * register scans a subscriber's public methods once and files each annotated method under every
 * type it lists. Each type's list is kept in descending priority, and new sticky subscriptions
 * then get the stored sticky events. post copies the type's list under the subscriptions lock and
 * delivers outside that lock, so subscribers may register or unregister while handling an event.
 * request takes the answer out of the responses map right after post returns, so only a response
 * given during that post is seen. The sticky and response maps are thread-safe by themselves and
 * are used without the subscriptions lock.
 */
package com.youku.kubus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process event bus of one player: objects register their @Subscribe methods, posted events go
 * to the subscribers of their type by priority; sticky events are kept per type and handed to
 * later sticky subscribers; request/response lets one subscriber answer a caller synchronously.
 */
public class EventBus {

    private static final String TAG = "kubus";

    /**
     * Binds one annotated method to the object it is called on; priority and threadMode are copied
     * from the annotation when the subscription is registered.
     */
    private static final class Subscription {
        final Object target;
        final Method method;
        final int priority;
        final ThreadMode threadMode;

        Subscription(Object target, Method method, Subscribe subscribe) {
            this.target = target;
            this.method = method;
            this.priority = subscribe.priority();
            this.threadMode = subscribe.threadMode();
        }
    }

    private final boolean loggable;
    /**
     * Maps each event type to its subscriptions in descending priority. It is a plain HashMap of
     * ArrayLists, so every access holds this map's monitor.
     */
    private final Map<String, List<Subscription>> subscriptions = new HashMap<>();
    /**
     * Holds only the latest sticky event per type; postSticky replaces an earlier one of the same
     * type.
     */
    private final Map<String, Event> stickyEvents = new ConcurrentHashMap<>();
    /**
     * Keyed by the event object itself. Event does not override equals or hashCode, so a lookup
     * matches only the same instance.
     */
    private final Map<Event, Response> responses = Collections.synchronizedMap(new HashMap<Event, Response>());
    /**
     * Runs MAIN subscribers on the main looper when the event was posted from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool that runs BACKGROUND subscribers posted from the main thread; it creates threads
     * on demand and reuses idle ones.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public EventBus() {
        this(new EventBusBuilder());
    }

    /**
     * Package-private, so a bus with options is created through EventBusBuilder.build.
     */
    EventBus(EventBusBuilder builder) {
        this.loggable = builder.loggable;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void register(Object subscriber) {
        List<Subscription> added = new ArrayList<>();
        synchronized (subscriptions) {
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never registered.
            for (Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Skips methods without the annotation and methods that take other than exactly
                // one parameter; the parameter's type is not looked at here.
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                for (String type : subscribe.eventType()) {
                    List<Subscription> list = subscriptions.get(type);
                    if (list == null) {
                        list = new ArrayList<>();
                        subscriptions.put(type, list);
                    }
                    // A match needs the same instance and an equal method, so registering the same
                    // object twice adds nothing the second time.
                    boolean present = false;
                    for (Subscription s : list) {
                        if (s.target == subscriber && s.method.equals(method)) {
                            present = true;
                        }
                    }
                    if (present) {
                        continue;
                    }
                    Subscription subscription = new Subscription(subscriber, method, subscribe);
                    // The new entry goes after every entry of equal or higher priority, so equal
                    // priorities run in registration order. For example, with priorities [5, 0, 0]
                    // a new 0 lands at index 3 and a new 3 at index 1.
                    int i = 0;
                    while (i < list.size() && list.get(i).priority >= subscription.priority) {
                        i++;
                    }
                    list.add(i, subscription);
                    added.add(subscription);
                }
            }
        }
        // Sticky replay runs after the lock is released, so subscriber code does not run while the
        // subscriptions lock is held. Only subscriptions added by this call are replayed, so a
        // repeated register does not deliver a sticky event again.
        for (Subscription s : added) {
            if (!s.method.getAnnotation(Subscribe.class).sticky()) {
                continue;
            }
            // Every type the method lists is checked, so one sticky method may receive several
            // stored events at once.
            for (String type : s.method.getAnnotation(Subscribe.class).eventType()) {
                Event sticky = stickyEvents.get(type);
                if (sticky != null) {
                    deliver(s, sticky);
                }
            }
        }
    }

    /**
     * Removes every subscription of this exact instance under every type; type lists that become
     * empty stay in the map.
     */
    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (List<Subscription> list : subscriptions.values()) {
                // Counting down keeps the indices that are still to be visited valid while entries
                // are removed.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).target == subscriber) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    public void post(Event event) {
        // Events that are null or have no type are dropped without delivery or logging.
        if (event == null || event.type == null) {
            return;
        }
        if (loggable) {
            Log.v(TAG, "post " + event.type);
        }
        List<Subscription> list;
        synchronized (subscriptions) {
            List<Subscription> current = subscriptions.get(event.type);
            // This snapshot is what deliveries iterate, so subscribers added during this post
            // first get events from the next post, and removals do not affect this one.
            list = current == null ? Collections.<Subscription>emptyList() : new ArrayList<>(current);
        }
        for (Subscription s : list) {
            // Checked before each subscriber, so an inline subscriber that calls release stops all
            // lower-priority ones. Deliveries already queued to another thread still run, because
            // invoke does not check this flag.
            if (event.consumed) {
                break;
            }
            deliver(s, event);
        }
    }

    public void postSticky(Event event) {
        if (event == null || event.type == null) {
            return;
        }
        // Stored before posting, so a subscriber that registers during this post with sticky set
        // already finds the event.
        stickyEvents.put(event.type, event);
        post(event);
    }

    /**
     * Returns null when no event of that type was posted sticky, or after removeAllStickyEvents.
     */
    public Event getStickyEvent(String type) {
        return stickyEvents.get(type);
    }

    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }

    /**
     * Posts the request on the calling thread and returns what a subscriber answered with
     * response(); 404 when none did.
     */
    public Response request(Event event) {
        return request(event, null);
    }

    /**
     * Given params replace event.data; with null params the existing payload is left as it is.
     */
    public Response request(Event event, Map<String, Object> params) {
        if (params != null) {
            event.data = params;
        }
        post(event);
        // remove rather than get, so each answer is handed out once. For example, if a POSTING
        // subscriber calls response(event, body) during post, this returns code 200 with that
        // body.
        Response response = responses.remove(event);
        return response != null ? response : new Response(404, null);
    }

    /**
     * A later call for the same event overwrites an earlier answer, so the last subscriber to
     * respond decides the result.
     */
    public void response(Event event, Object body) {
        responses.put(event, new Response(200, body));
    }

    /**
     * Ends the event: later subscribers do not get it and a pending answer is dropped.
     */
    public void release(Event event) {
        if (event == null) {
            return;
        }
        // Read by post's loop before the next subscriber.
        event.consumed = true;
        // A response given before release is dropped, so a request whose subscriber answers and
        // then releases gets 404.
        responses.remove(event);
    }

    /**
     * MAIN runs inline on the main thread and is otherwise queued on the main looper. BACKGROUND
     * goes to the pool when called on the main thread and otherwise runs inline. POSTING always
     * runs inline. Only inline deliveries can answer a request or stop later subscribers before
     * post moves on.
     */
    private void deliver(final Subscription s, final Event event) {
        switch (s.threadMode) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invoke(s, event);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(s, event);
                        }
                    });
                }
                break;
            case BACKGROUND:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            invoke(s, event);
                        }
                    });
                } else {
                    invoke(s, event);
                }
                break;
            default:
                invoke(s, event);
        }
    }

    /**
     * An exception thrown inside a subscriber arrives wrapped in InvocationTargetException; it is
     * logged with its cause and not rethrown, so the remaining subscribers still run.
     */
    private void invoke(Subscription s, Event event) {
        try {
            s.method.invoke(s.target, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + s.method + " failed on " + event.type, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber " + s.method + " not accessible", e);
        }
    }
}
