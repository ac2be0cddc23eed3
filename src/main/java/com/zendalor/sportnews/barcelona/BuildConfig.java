package com.zendalor.sportnews.barcelona;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
