package com.norsato.utils.commons.base.views.exceptions;

/**
 * Thrown by a configuration-changed handler to skip the framework's own handling.
 */
public class OnConfigurationChangedStoppedException extends RuntimeException {
}
