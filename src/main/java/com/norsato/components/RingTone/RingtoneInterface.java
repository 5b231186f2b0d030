package com.norsato.components.RingTone;

/**
 * Told which row of the ringtone list was tapped.
 */
public interface RingtoneInterface {
    void passPosition(int position);
}
