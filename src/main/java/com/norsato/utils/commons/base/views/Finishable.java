/*
 * Lets callers ask whether an object is about to finish.
 */
package com.norsato.utils.commons.base.views;

public interface Finishable {
    boolean isFinishing();
}
