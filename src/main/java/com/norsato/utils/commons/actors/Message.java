package com.norsato.utils.commons.actors;

/**
 * A message sent to actors: an id that handlers are mapped to, and an optional payload.
 */
public class Message {
    private final Long id;
    private final Object content;

    public Message(long id) {
        this(id, null);
    }

    public Message(long id, Object content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public Object getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Message(" + id + ", " + content + ")";
    }
}
