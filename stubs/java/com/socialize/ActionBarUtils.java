package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;

/**
 * Stand-in for Socialize's ActionBarUtils (a social service, not rebuilt here): wraps a layout with
 * the action bar below it.
 */
public final class ActionBarUtils {

    /**
     * Inflates the layout with the activity's own inflater, so that a fragment tag in it works.
     */
    public static View showActionBar(Activity activity, int layout, Entity entity,
                                     ActionBarOptions options, ActionBarListener listener) {
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        View content = activity.getLayoutInflater().inflate(layout, wrapper, false);
        wrapper.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ActionBarView actionBar = new ActionBarView(activity, entity);
        wrapper.addView(actionBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onCreate(actionBar);
        }
        return wrapper;
    }
}
