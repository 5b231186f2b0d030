package com.norsato.utils.commons.actors;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the actors that are alive, each with the scheduler its messages are delivered on.
 * Presenters register themselves, models register under their class.
 */
public final class ActorSystem {
    private static final Map<Object, Scheduler> SCHEDULERS = new ConcurrentHashMap<>();
    private static final Map<Object, Consumer<Message>> MAILBOXES = new ConcurrentHashMap<>();

    private ActorSystem() {
    }

    public static void register(final Actor actor, Scheduler scheduler) {
        register(actor, scheduler, new Consumer<Message>() {
            @Override
            public void accept(Message message) {
                actor.onMessageReceived(message);
            }
        });
    }

    public static void register(Object key, Scheduler scheduler, Consumer<Message> mailbox) {
        SCHEDULERS.put(key, scheduler);
        MAILBOXES.put(key, mailbox);
    }

    public static void unregister(Object key) {
        SCHEDULERS.remove(key);
        MAILBOXES.remove(key);
    }
}
