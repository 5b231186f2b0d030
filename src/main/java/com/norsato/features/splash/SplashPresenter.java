/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.norsato.features.splash;

class SplashPresenter{}
