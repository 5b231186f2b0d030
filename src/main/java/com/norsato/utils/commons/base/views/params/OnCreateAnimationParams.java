/*
 * Bundles the three arguments of a fragment's create-animation callback into one immutable value,
 * so they travel as a single message content.
 */
package com.norsato.utils.commons.base.views.params;

/**
 * Payload of a fragment's create-animation message.
 */
public class OnCreateAnimationParams {
    public final int transit;
    public final boolean enter;
    public final int nextAnim;

    public OnCreateAnimationParams(int transit, boolean enter, int nextAnim) {
        this.transit = transit;
        this.enter = enter;
        this.nextAnim = nextAnim;
    }
}
