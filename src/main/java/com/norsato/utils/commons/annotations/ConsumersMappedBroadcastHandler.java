/*
 * Marker annotation with no elements, retained at runtime for reflection and allowed only on
 * fields.
 */
package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface ConsumersMappedBroadcastHandler {
}
