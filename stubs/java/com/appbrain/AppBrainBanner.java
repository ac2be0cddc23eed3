/*
 * setDesign and setTitleIndex ignore their arguments, which the real banner applies.
 */
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AppBrain banner view (an ad service, not rebuilt here): a plain labelled strip
 * where the banner would be.
 */
public class AppBrainBanner extends TextView {

    public AppBrainBanner(Context context) {
        this(context, null);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 224, 130));
    }

    public void setDesign(int design) {
    }

    public void setTitleIndex(int titleIndex) {
    }
}
