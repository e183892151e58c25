package com.syrenix.app;

import android.app.Application;
import android.content.Context;

/**
 * App-wide start-up singleton. SyreNixApplication.onCreate hands it the application, and the
 * app.util helpers (toasts, preferences, screen sizes) take their context from here.
 */
public class CoreManager {

    private static CoreManager instance;

    private Application application;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }
}
