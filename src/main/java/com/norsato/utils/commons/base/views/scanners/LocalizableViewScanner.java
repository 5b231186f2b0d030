/*
 * Walks the view's class and its superclasses while their names start with com.norsato., reads
 * each LocalizableView field and sets its string. It must run after the fields are bound, since a
 * null or non-TextView value is skipped.
 */
package com.norsato.utils.commons.base.views.scanners;

import android.widget.TextView;

import com.norsato.utils.commons.annotations.LocalizableView;

import java.lang.reflect.Field;

/**
 * Gives each bound LocalizableView text view of the view its string, the annotation's value being
 * the string resource id.
 */
public class LocalizableViewScanner {
    public void accept(Object view) {
        for (Class<?> type = view.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                LocalizableView localizable = field.getAnnotation(LocalizableView.class);
                if (localizable == null)
                    continue;
                try {
                    field.setAccessible(true);
                    Object textView = field.get(view);
                    // The int cast picks the setText overload that takes a resource id rather than
                    // a CharSequence.
                    if (textView instanceof TextView)
                        ((TextView) textView).setText((int) localizable.value());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot read " + field, e);
                }
            }
        }
    }
}
