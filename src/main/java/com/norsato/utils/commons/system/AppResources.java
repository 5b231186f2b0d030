package com.norsato.utils.commons.system;

import android.app.Application;
import android.content.res.Resources;

/**
 * The application's resources, reachable from code that has no context at hand.
 */
public final class AppResources {
    private static Application application;

    private AppResources() {
    }

    public static void initialize(Application app) {
        application = app;
    }

    public static Resources getResources() {
        return application.getResources();
    }
}
