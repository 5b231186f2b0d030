package com.norsato.components.model.login.facebook;

/**
 * Role of a user signed in with a social account; the same role object as the login one.
 */
public class Role extends com.norsato.components.model.login.Role {
}
