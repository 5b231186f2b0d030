/*
 * Type annotation kept at runtime whose required value names a BaseView subclass, so the allowed
 * classes are limited to BaseView and its subtypes.
 */
package com.norsato.utils.commons.annotations;

import com.norsato.utils.commons.base.views.BaseView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface SingletonPerView {

    Class<? extends BaseView> value();
}
