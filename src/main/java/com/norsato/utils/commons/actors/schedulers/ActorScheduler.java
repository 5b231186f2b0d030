package com.norsato.utils.commons.actors.schedulers;

/**
 * Cancels work scheduled for an actor class. Nothing in the app schedules actor work (messages
 * are delivered directly), so there is never anything to cancel.
 */
public final class ActorScheduler {

    private ActorScheduler() {
    }

    public static void cancel(Class<?> actorClass) {
    }
}
