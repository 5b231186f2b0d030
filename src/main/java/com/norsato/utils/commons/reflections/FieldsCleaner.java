package com.norsato.utils.commons.reflections;

import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Final;
import com.norsato.utils.commons.properties.Property;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Drops the references an object holds once it is done: every field of its app classes is set to
 * null, except static, final, primitive and Final-marked ones. What an AutoDispose Property holds
 * is disposed first.
 */
public class FieldsCleaner {
    public void accept(Object host) {
        dispose(host);
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()
                        || field.isAnnotationPresent(Final.class))
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(host, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot clear " + field, e);
                }
            }
        }
    }

    /** Disposes the work that the host's AutoDispose Properties hold, and keeps the properties. */
    public void dispose(Object host) {
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(AutoDispose.class))
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(host);
                    if (value instanceof Property && ((Property<?>) value).get() instanceof Disposable)
                        ((Disposable) ((Property<?>) value).get()).dispose();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot dispose " + field, e);
                }
            }
        }
    }
}
