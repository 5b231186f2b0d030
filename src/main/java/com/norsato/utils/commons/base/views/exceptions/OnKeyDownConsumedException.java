package com.norsato.utils.commons.base.views.exceptions;

/**
 * Thrown by a key-down handler to report the key as consumed.
 */
public class OnKeyDownConsumedException extends RuntimeException {
}
