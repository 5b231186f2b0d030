package com.norsato.utils.commons.base.views;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norsato.utils.commons.annotations.ViewId;

import java.lang.reflect.Field;

/**
 * Binds each ViewId field of the target to the view with that id. A fragment's own view is
 * searched first, so a fragment added over another one with the same ids gets its own views;
 * ids it does not hold are looked up in the activity.
 */
class ViewsFinder {
    void accept(Object target, Activity source) {
        View root = target instanceof Fragment ? ((Fragment) target).getView() : null;
        for (Class<?> type = target.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null)
                    continue;
                View view = root != null ? root.findViewById(viewId.value()) : null;
                if (view == null)
                    view = source.findViewById(viewId.value());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + field + " to " + view, e);
                }
            }
        }
    }
}
