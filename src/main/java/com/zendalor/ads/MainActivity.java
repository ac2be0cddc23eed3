/*
 * Activity that shows the main layout and registers the key "feedbackKey" with the session
 * manager. When the listener later receives that key, it opens FeedbackFlowActivity.
 */
package com.zendalor.ads;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zendalor.ads.feedback.BaseActivity;
import com.zendalor.ads.feedback.FeedbackFlowActivity;

public class MainActivity extends BaseActivity {

    ZendalorBannerAdsView zendalorBannerAdsView;
    LinearLayout LLayoutBanner;

    String SHOW_FEEDBACK_KEY = "feedbackKey";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LLayoutBanner = (LinearLayout) findViewById(R.id.LLBannerView);

        SessionManager mSession = SessionManager.getManager(this, new ISessionListener()
        {
            @Override
            public void onNotifySession(SessionManager sessionManager,
                                        String keyReach)
            {
                Log.d("MainActivity", "key Listener: " + keyReach);
                // Any other key is only logged.
                if (keyReach.equals(SHOW_FEEDBACK_KEY))
                {
                    Log.d("MainActivity", "in equals");
                    showActivity(FeedbackFlowActivity.class, null);
                }
            }
        });

        // The key is registered with Values.NUM_SESSION_SHOW_FEEDBACK only when it is not already
        // registered, so an existing entry is left as it is.
        if(!mSession.hasNotifySession(SHOW_FEEDBACK_KEY))
        {
            mSession.setNotifySession(SHOW_FEEDBACK_KEY, Values.NUM_SESSION_SHOW_FEEDBACK);
        }
    }
}
