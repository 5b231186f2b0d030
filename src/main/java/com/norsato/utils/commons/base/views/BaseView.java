package com.norsato.utils.commons.base.views;

import android.os.Bundle;

/**
 * Base interface of all Android Views
 */
public interface BaseView extends Finishable {

    /**
     * Fragments return their arguments, which may be null.
     */
    Bundle getExtrasBundle();
}
