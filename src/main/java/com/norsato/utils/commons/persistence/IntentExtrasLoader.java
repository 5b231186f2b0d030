package com.norsato.utils.commons.persistence;

import android.os.Bundle;

import com.norsato.utils.commons.annotations.IntentExtra;

import java.lang.reflect.Field;

/**
 * Sets each IntentExtra field (with load on) of the target from the bundle entry named by the
 * field's key. Fields whose key is not in the bundle, or a null bundle, leave the target as it is.
 */
public class IntentExtrasLoader {
    public void accept(Object target, Bundle extras) {
        if (extras == null)
            return;
        for (Class<?> type = target.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                IntentExtra extra = field.getAnnotation(IntentExtra.class);
                if (extra == null || !extra.load() || !extras.containsKey(String.valueOf(extra.value())))
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(target, extras.get(String.valueOf(extra.value())));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot load " + field, e);
                }
            }
        }
    }
}
