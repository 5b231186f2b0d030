package com.norsato.utils.commons.persistence;

import android.os.Bundle;
import android.os.Parcelable;

import com.norsato.utils.commons.annotations.IntentExtra;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Writes each IntentExtra field (with save on) of the target into the bundle under the field's
 * key, the counterpart of IntentExtrasLoader. Null values and a null bundle write nothing.
 */
public class IntentExtrasSaver {
    public void accept(Object target, Bundle outState) {
        if (outState == null)
            return;
        for (Class<?> type = target.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                IntentExtra extra = field.getAnnotation(IntentExtra.class);
                if (extra == null || !extra.save())
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(target);
                    if (value instanceof Parcelable)
                        outState.putParcelable(String.valueOf(extra.value()), (Parcelable) value);
                    else if (value instanceof Serializable)
                        outState.putSerializable(String.valueOf(extra.value()), (Serializable) value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot save " + field, e);
                }
            }
        }
    }
}
