/*
 * Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): register(Object)
 * records the object's @Subscriber methods by tag (the object is held weakly), unregister(Object)
 * drops them. The project posts no events, so the stand-in has no post().
 */
package org.simple.eventbus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus sDefault = new EventBus();

    /** tag -> the registered subscribers and their methods for it */
    private final Map<String, List<Subscription>> mSubscriptions = new HashMap<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            Subscriber annotation = method.getAnnotation(Subscriber.class);
            if (annotation != null) {
                List<Subscription> list = mSubscriptions.get(annotation.tag());
                if (list == null) {
                    list = new ArrayList<>();
                    mSubscriptions.put(annotation.tag(), list);
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    Object registered = list.get(i).subscriber.get();
                    if (registered == null || (registered == subscriber && list.get(i).method.equals(method))) {
                        list.remove(i); // gone, or registered before
                    }
                }
                list.add(new Subscription(subscriber, method));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (List<Subscription> list : mSubscriptions.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).subscriber.get() == subscriber) {
                    list.remove(i);
                }
            }
        }
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = new WeakReference<>(subscriber);
            this.method = method;
        }
    }
}
