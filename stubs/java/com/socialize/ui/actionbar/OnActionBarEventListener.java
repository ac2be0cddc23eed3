package com.socialize.ui.actionbar;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

/** Stand-in for Socialize's action bar events. */
public interface OnActionBarEventListener {
    enum ActionBarEvent { LIKE, SHARE }

    void onUpdate(ActionBarView actionBarView);

    void onPostUnlike(ActionBarView actionBarView);

    void onPostShare(ActionBarView actionBarView, Share share);

    void onPostLike(ActionBarView actionBarView, Like like);

    void onLoad(ActionBarView actionBarView);

    void onGetLike(ActionBarView actionBarView, Like like);

    void onGetEntity(ActionBarView actionBarView, Entity entity);

    /** Returns true when the click is handled and the bar should not post it. */
    boolean onClick(ActionBarView actionBarView, ActionBarEvent evt);
}
