package com.norsato.utils.commons.base.views;

import com.norsato.utils.commons.annotations.LayoutId;

import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;

/**
 * {@link Function} that looks up the {@link LayoutId} annotation declared on the given
 * object's class and returns its layout resource, or {@link #NO_RESOURCE} if there is none.
 */
class LayoutIdScanner implements Function<Object, Integer> {
    /**
     * 0 is never a valid Android resource id, so it marks "no layout".
     */
    static final int NO_RESOURCE = 0;

    @Override
    public Integer apply(Object customViewView) throws UnsupportedOperationException {
        // Only annotations declared on the runtime class itself are seen. A superclass's @LayoutId
        // does not count, so each subclass needs its own.
        for (Annotation declaredAnnotation : customViewView.getClass().getDeclaredAnnotations()) {
            if (declaredAnnotation instanceof LayoutId) {
                LayoutId layoutId = (LayoutId) declaredAnnotation;
                return layoutId.value();
            }
        }
        return NO_RESOURCE;
    }
}
