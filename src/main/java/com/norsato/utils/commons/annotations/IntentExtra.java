/*
 * Field annotation kept at runtime with a required long, plus load and save flags that both
 * default to true so either can be switched off.
 */
package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface IntentExtra {

    long value();

    boolean load() default true;

    boolean save() default true;
}
