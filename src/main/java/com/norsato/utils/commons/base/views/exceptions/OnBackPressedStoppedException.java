package com.norsato.utils.commons.base.views.exceptions;

/**
 * Thrown by a back-pressed handler to stop the rest of the back handling.
 */
public class OnBackPressedStoppedException extends RuntimeException {
}
