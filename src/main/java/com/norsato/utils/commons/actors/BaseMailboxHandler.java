package com.norsato.utils.commons.actors;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * A mailbox of the host type T: message ids mapped to the consumers that handle them. Fields of
 * this type marked with MailboxHandler are created and added to their host's mailbox.
 */
public class BaseMailboxHandler<T> extends HashMap<Long, Consumer<Message>> {
}
