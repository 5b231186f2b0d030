/*
 * Invokes the bound method reflectively with no arguments. The constructor makes it accessible
 * once, so private methods can be called too.
 */
package com.norsato.utils.commons.reflections.methods;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A no-argument method bound to its host; call returns the method's result.
 */
public class MethodReference<H, R> {
    private final H host;
    private final Method method;

    public MethodReference(H host, Method method) {
        this.host = host;
        this.method = method;
        method.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public R call() {
        try {
            return (R) method.invoke(host);
        } catch (InvocationTargetException e) {
            // The method's own RuntimeException reaches the caller unchanged. A checked exception
            // or error is wrapped in IllegalStateException.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the method and drops its result.
     */
    public void run() {
        call();
    }
}
