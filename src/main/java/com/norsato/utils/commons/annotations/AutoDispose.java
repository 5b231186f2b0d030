package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a method of a {@link BaseController} which should return a {@link Disposable}
 *
 * Methods annotated with @AutoDispose will be invoked once the {@link BaseController} is created
 * The returned {@link Disposable} object will be retained
 *
 * Once the {@link BaseController} is destroyed, {@link Disposable#dispose()} will be invoked on all retained Disposables
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.METHOD})
public @interface AutoDispose {

    String NULL = "";

    // A method marked without a value is collected only when addAllDisposables receives a key
    // equal to NULL, because matching uses equals.
    String value() default NULL;
}
