package com.norsato.utils.commons.actors;

/**
 * Anything that receives messages.
 */
public interface Actor {
    void onMessageReceived(Message message);
}
