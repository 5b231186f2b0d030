package com.norsato.utils.commons.base.views.exceptions;

/**
 * Thrown by a touch handler to report the event as consumed.
 */
public class OnTouchEventConsumedException extends RuntimeException {
}
