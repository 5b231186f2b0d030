/*
 * Contract for asking an object to refresh its views, implemented by BaseController.
 */
package com.norsato.utils.commons.base.controllers;

public interface Invalidatable {

    void invalidateViews();
}
