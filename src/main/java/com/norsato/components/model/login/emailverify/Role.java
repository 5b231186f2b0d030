package com.norsato.components.model.login.emailverify;

/**
 * Role of the user whose email was checked; the same role object as the login one.
 */
public class Role extends com.norsato.components.model.login.Role {
}
