package com.norsato.doctor.model;

/**
 * EventBus event from the doctor chat: the consult of the chat-list row at this position was
 * closed, so the list must be reloaded.
 */
public class UpdateChatList {

    private final String position;

    public UpdateChatList(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
