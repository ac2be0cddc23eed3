package com.socialize.ui.actionbar;

/** Stand-in for Socialize's action bar options; the stand-in bar never adds a scroll view. */
public class ActionBarOptions {
    public void setAddScrollView(boolean addScrollView) {
    }
}
