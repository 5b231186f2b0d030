package com.norsato.stepper.model.api;

/**
 * A parsed stepper API reply: the parser's data and the message sent along with it. It counts as
 * succeeded when the parser produced data.
 */
public class AppData {

    private Object data;
    private String message;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSucceeded() {
        return data != null;
    }

    public String getErrorMessage() {
        return message != null ? message : MessageConstants.SOMETHING_WRONG;
    }
}
