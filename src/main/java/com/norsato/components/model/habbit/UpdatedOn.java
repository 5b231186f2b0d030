package com.norsato.components.model.habbit;

/**
 * Update date object of the saved user settings.
 */
public class UpdatedOn {
}
