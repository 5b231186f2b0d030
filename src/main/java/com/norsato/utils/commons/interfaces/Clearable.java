package com.norsato.utils.commons.interfaces;

/**
 * Releases what the implementer holds when its owner goes away.
 */
public interface Clearable {
    void clear();
}
