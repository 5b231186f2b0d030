// Stand-in for React Native's ViewManager (the RN runtime does not run here): a native view type offered to JS.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
