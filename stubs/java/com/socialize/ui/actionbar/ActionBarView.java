package com.socialize.ui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;
import com.socialize.ui.actionbar.OnActionBarEventListener.ActionBarEvent;

/**
 * Stand-in for Socialize's action bar (a social service, not rebuilt here): a strip with Like and
 * Share buttons. After it is shown it reports its load and its entity; each button reports its
 * click and, unless the listener handles it, posts the like or share.
 */
public class ActionBarView extends LinearLayout {
    private final Entity entity;
    private OnActionBarEventListener listener;

    public ActionBarView(Context context, Entity entity) {
        super(context);
        this.entity = entity;
        setBackgroundColor(Color.rgb(38, 50, 56));
        addButton("Like", ActionBarEvent.LIKE);
        addButton("Share", ActionBarEvent.SHARE);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoad(ActionBarView.this);
                    listener.onGetEntity(ActionBarView.this, ActionBarView.this.entity);
                }
            }
        });
    }

    /**
     * A click only hands a new, empty Like or Share to the listener and sends nothing anywhere,
     * while Socialize's own bar posts likes and shares to its service.
     */
    private void addButton(String label, final ActionBarEvent event) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onClick(ActionBarView.this, event)) {
                    return;
                }
                if (event == ActionBarEvent.LIKE) {
                    listener.onPostLike(ActionBarView.this, new Like());
                } else {
                    listener.onPostShare(ActionBarView.this, new Share());
                }
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnActionBarEventListener(OnActionBarEventListener listener) {
        this.listener = listener;
    }

}
