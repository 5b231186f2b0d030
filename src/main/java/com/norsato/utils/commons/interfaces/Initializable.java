package com.norsato.utils.commons.interfaces;

/**
 * Set up once after creation; the argument is the object that owns the implementer (a view for a
 * presenter, a presenter for a model).
 */
public interface Initializable {
    void initialize(Object args);
}
