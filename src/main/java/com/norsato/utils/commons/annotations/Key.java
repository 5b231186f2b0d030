/*
 * Method annotation kept at runtime holding a required array of longs, so one method can list
 * several values.
 */
package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface Key {

    long[] value();
}
