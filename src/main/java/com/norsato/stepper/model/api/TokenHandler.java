/*
 * Three callbacks; only getAccessAtoken receives a request tag.
 */
package com.norsato.stepper.model.api;

public interface TokenHandler {

    void getAccessAtoken(String requestTag);

    void noInternetAvailible();

    void invalidToken();
}
