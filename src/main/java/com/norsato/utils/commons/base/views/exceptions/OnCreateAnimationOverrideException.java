package com.norsato.utils.commons.base.views.exceptions;

import android.view.animation.Animation;

/**
 * Thrown by a create-animation handler to supply the fragment's animation instead of the default.
 */
public class OnCreateAnimationOverrideException extends RuntimeException {
    public final Animation animation;

    public OnCreateAnimationOverrideException(Animation animation) {
        this.animation = animation;
    }
}
