/*
 * Checks TwitterTimelineAdapter with no tweets while more pages are expected. getCount() must be
 * one, and position 0 must be the footer with its loading layout visible and the loading text
 * shown.
 */
package com.britelor.realmadrid.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
public class TwitterTimelineAdapterTest {

    @Test
    public void emptyFirstPageShowsOnlyTheLoadingFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwitterTimelineAdapter adapter = new TwitterTimelineAdapter(activity, new ArrayList<Status>(), null);
        // With more pages expected, the empty adapter must still count the footer row.
        adapter.setMore(true);

        View footer = adapter.getView(0, null, new ListView(activity));
        assertEquals(1, adapter.getCount());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loading_more_layout).getVisibility());
        assertEquals(activity.getString(R.string.loading),
                ((TextView) footer.findViewById(R.id.loading_text)).getText().toString());
    }
}
