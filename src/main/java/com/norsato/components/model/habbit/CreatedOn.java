package com.norsato.components.model.habbit;

/**
 * Creation date object of the saved user settings.
 */
public class CreatedOn {
}
