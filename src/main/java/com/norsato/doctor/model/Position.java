package com.norsato.doctor.model;

/**
 * EventBus event from the doctor chat: the chat-list row at this position has been read.
 */
public class Position {

    private final String position;

    public Position(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
