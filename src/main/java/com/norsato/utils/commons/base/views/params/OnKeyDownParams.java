/*
 * Keeps the key code and its KeyEvent together as one immutable value, so both fit in one message.
 */
package com.norsato.utils.commons.base.views.params;

import android.view.KeyEvent;

/**
 * Payload of the key-down message.
 */
public class OnKeyDownParams {
    public final int keyCode;
    public final KeyEvent event;

    public OnKeyDownParams(int keyCode, KeyEvent event) {
        this.keyCode = keyCode;
        this.event = event;
    }
}
