/*
 * View subclass with the three standard constructors, each passing its arguments straight to View;
 * it adds no drawing or behavior of its own.
 */
package com.zendalor.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ZendalorBannerAdsView extends View {

    public ZendalorBannerAdsView(Context context) {
        super(context);
    }

    public ZendalorBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZendalorBannerAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
