package com.socialize.ui.actionbar;

/** Stand-in for Socialize's callback on the action bar's creation. */
public interface ActionBarListener {
    void onCreate(ActionBarView actionBar);
}
