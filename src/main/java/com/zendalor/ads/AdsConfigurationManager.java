/*
 * Lazily created singleton: the first getManager call stores its context and passes it to
 * AppBrain.initApp, and every later call returns that same instance, ignoring its own context
 * argument.
 */
package com.zendalor.ads;

import android.content.Context;

import com.appbrain.AppBrain;

public class AdsConfigurationManager {
    private static AdsConfigurationManager instance = null;
    private Context context = null;

    private AdsConfigurationManager(Context context)
    {
        this.context = context;
        AppBrain.initApp(this.context);
    }

    public static AdsConfigurationManager getManager(Context context)
    {
        if(instance == null)
        {
            instance = new AdsConfigurationManager(context);
        }

        return instance;
    }
}
