/*
 * Tells Socialize how to open an entity: every entity is accepted, and loading one starts
 * TimelineActivity.
 */
package com.britelor.realmadrid.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

public class TopAppEntityLoader implements SocializeEntityLoader {

    @Override
    public void loadEntity(Activity context, Entity entity) {
        Intent intent = new Intent(context, TimelineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean canLoad(Context context, Entity entity) {
        return true;
    }

}
