package com.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.socialize.ui.SocializeEntityLoader;

/**
 * Stand-in for the Socialize SDK's entry point (a social service, not rebuilt here): it keeps the
 * app's entity loader, through which an entity is opened.
 */
public final class Socialize {
    private static final Socialize INSTANCE = new Socialize();
    private SocializeEntityLoader entityLoader;

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only logs the activity's class name here, while the Socialize SDK's own onCreate sets
        // the SDK up for the activity.
        Log.i("Socialize", "onCreate " + activity.getClass().getSimpleName());
    }

    public static Socialize getSocialize() {
        return INSTANCE;
    }

    public void setEntityLoader(SocializeEntityLoader entityLoader) {
        this.entityLoader = entityLoader;
    }

    public SocializeEntityLoader getEntityLoader() {
        return entityLoader;
    }
}
