package com.norsato.components.model.login;

/**
 * Reply of refreshToken.
 */
public class RefreshTokenReponse {
}
