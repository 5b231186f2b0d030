package com.norsato.utils.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a class with a layout resource id
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface LayoutId {

    // Because it is @Inherited, a subclass without its own LayoutId reports its superclass's
    // value.
    int value();
}
