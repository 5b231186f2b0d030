package com.norsato.components.model;

/**
 * This enumeration contains constants which represent results of authentication-flow-related steps.
 */
public enum AuthenticationCode {
    /**
     * Indicates result of login step.
     */
    LOGIN_SUCCESS,
    /**
     * Each step has a SUCCESS and a FAILURE constant; inserting or reordering constants changes
     * their ordinal() values.
     */
    LOGIN_FAILURE,
    /**
     * Indicates result of handshake step.
     */
    HANDSHAKE_SUCCESS,
    HANDSHAKE_FAILURE,
    /**
     * Indicates result of "create token" step.
     */
    CREATE_TOKEN_SUCCESS,
    CREATE_TOKEN_FAILURE,
    /**
     * Indicates result of "refresh token" step.
     */
    REFRESH_TOKEN_SUCCESS,
    REFRESH_TOKEN_FAILURE,
    /**
     * Indicates result of deep link step.
     */
    DEEP_LINK_SUCCESS,
    DEEP_LINK_FAILURE
}
