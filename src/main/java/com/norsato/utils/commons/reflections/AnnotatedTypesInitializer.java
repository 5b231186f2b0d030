package com.norsato.utils.commons.reflections;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.interfaces.Initializable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fills the host's fields that carry the given annotation with a new instance of the declared
 * type (no-argument constructor), or with the one shared instance when the type is a Singleton;
 * a static field too gets a new instance for each host, as the one it held belongs to an earlier
 * host. An Initializable value is initialised with the host, and all values are returned in field
 * order, typed as the caller expects.
 */
public class AnnotatedTypesInitializer<T> {
    private static final Map<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <R extends T> List<R> apply(Object host, Class<? extends Annotation> annotation) {
        List<R> values = new ArrayList<>();
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(annotation))
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.getType().isAnnotationPresent(Singleton.class)
                            ? SINGLETONS.computeIfAbsent(field.getType(), AnnotatedTypesInitializer::create)
                            : create(field.getType());
                    field.set(host, value);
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

    private static Object create(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }
}
