package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

/** Stand-in for Socialize's entity loader interface: opens an entity in the app. */
public interface SocializeEntityLoader {
    void loadEntity(Activity context, Entity entity);

    boolean canLoad(Context context, Entity entity);
}
