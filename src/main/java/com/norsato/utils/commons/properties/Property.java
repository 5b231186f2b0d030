package com.norsato.utils.commons.properties;

/**
 * A value holder; it starts empty.
 */
public class Property<T> {
    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
