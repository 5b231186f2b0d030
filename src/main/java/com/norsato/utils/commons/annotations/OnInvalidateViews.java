package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a method to be invoked when {@link com.norsato.utils.commons.base.controllers.BaseController#invalidateViews()} has been called
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface OnInvalidateViews {

    // Compared with equals against the typeOfView given to addAllInvalidateMethods, so only exact
    // matches are collected.
    String value();
}
