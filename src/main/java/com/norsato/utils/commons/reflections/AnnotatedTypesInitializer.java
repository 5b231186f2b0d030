package com.norsato.utils.commons.reflections;

import com.norsato.utils.commons.interfaces.Initializable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the host's fields that carry the given annotation: an empty field gets a new instance of
 * its declared type (no-argument constructor), an Initializable value is initialised with the
 * host, and all values are returned in field order, typed as the caller expects.
 */
public class AnnotatedTypesInitializer<T> {
    @SuppressWarnings("unchecked")
    public <R extends T> List<R> apply(Object host, Class<? extends Annotation> annotation) {
        List<R> values = new ArrayList<>();
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(annotation))
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(host);
                    if (value == null) {
                        Constructor<?> constructor = field.getType().getDeclaredConstructor();
                        constructor.setAccessible(true);
                        value = constructor.newInstance();
                        field.set(host, value);
                    }
                    if (value instanceof Initializable)
                        ((Initializable) value).initialize(host);
                    values.add((R) value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + field, e);
                }
            }
        }
        return values;
    }
}
