package com.norsato.utils.commons.properties;

import com.norsato.utils.commons.annotations.AutoDispose;

import java.lang.reflect.Field;

/**
 * Gives every empty AutoDispose Property field of the host (and of its app superclasses) a new
 * Property. FieldsCleaner disposes what such a property holds when the host is cleared.
 */
public class AutoDisposablePropertyScanner {
    public void accept(Object host) {
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(AutoDispose.class) || field.getType() != Property.class)
                    continue;
                try {
                    field.setAccessible(true);
                    if (field.get(host) == null)
                        field.set(host, new Property<>());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field, e);
                }
            }
        }
    }
}
