package com.norsato.utils.commons.base.views.exceptions;

/**
 * Thrown by a touch-dispatch handler to report the event as consumed.
 */
public class OnDispatchTouchEventConsumedException extends RuntimeException {
}
