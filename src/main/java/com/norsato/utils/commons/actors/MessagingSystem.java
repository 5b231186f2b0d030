package com.norsato.utils.commons.actors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which presenter serves which view class; a view class has one entry, the last registered.
 */
public final class MessagingSystem {
    private static final Map<Class<?>, Object> RECEIVERS = new ConcurrentHashMap<>();

    private MessagingSystem() {
    }

    public static void register(Class<?> viewClass, Object receiver) {
        RECEIVERS.put(viewClass, receiver);
    }

    public static void unregister(Class<?> viewClass) {
        RECEIVERS.remove(viewClass);
    }
}
