/*
 * Robolectric tests of the timeline screen against the local server, reset before each test. They
 * cover first-page binding of rows and footer, paging on scroll, pull-to-refresh, retry after a
 * failed load, hosting TimelineFragment, and opening attached photos in WebviewActivity. launch()
 * stores the activity, its pull-to-refresh list, the inner ListView and its
 * TwitterTimelineAdapter, and helpers wait on adapter counts through the main looper. While more
 * pages can load, the count includes one footer row, so a first page of 40 tweets gives 41.
 */
package com.britelor.realmadrid.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zendalor.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {
    private TimelineActivity activity;
    private PullToRefreshListView pullList;
    private ListView list;
    private TwitterTimelineAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetTwitter();
    }

    @After
    public void tearDown() {
        // Clears the proxy set by the failure test so later tests reach the server again.
        System.clearProperty("twitter4j.http.proxyHost");
        System.clearProperty("twitter4j.http.proxyPort");
    }

    private void launch() throws Exception {
        activity = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        pullList = (PullToRefreshListView) activity.findViewById(R.id.timeline_list);
        list = pullList.getRefreshableView();
        adapter = (TwitterTimelineAdapter) list.getAdapter();
    }

    private void waitForCount(final int count) throws Exception {
        TestSupport.waitUntil(() -> adapter.getCount() == count);
    }

    private void scrollToEnd() throws Exception {
        // Selects the last position, the footer, then waits until it is really visible, which is
        // what the paging tests rely on to load the next page.
        list.setSelection(adapter.getCount() - 1);
        TestSupport.waitUntil(() -> list.getLastVisiblePosition() == adapter.getCount() - 1);
    }

    private long id(int position) {
        return ((Status) adapter.getItem(position)).getId();
    }

    @Test
    public void launchShowsHeaderAndFirstPageOfRows() throws Exception {
        launch();
        TextView header = (TextView) activity.findViewById(R.id.header_bar_txt);
        assertEquals(activity.getString(R.string.app_name), header.getText().toString());
        waitForCount(41);

        // Bind every row in order, as the list does, then the footer.
        List<View> rows = new ArrayList<View>();
        // A null convertView makes getView build a fresh row for each position, so no two
        // positions share a view.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        boolean sawGeo = false;
        boolean sawPhoto = false;
        // Only positions 0 to 39 are tweets; index 40 is the footer.
        for (int i = 0; i < 40; i++) {
            Status tweet = (Status) adapter.getItem(i);
            View row = rows.get(i);
            assertEquals(tweet.getUser().getName(), text(row, R.id.profile_name));
            assertEquals(tweet.getText(), text(row, R.id.comment));
            assertEquals(View.VISIBLE, row.findViewById(R.id.comment).getVisibility());
            assertEquals(Utils.getFormattedTimeString(activity, tweet.getCreatedAt()), text(row, R.id.date));
            boolean geo = tweet.getGeoLocation() != null;
            boolean photo = tweet.getMediaEntities() != null && tweet.getMediaEntities().length > 0;
            sawGeo |= geo;
            sawPhoto |= photo;
            assertEquals(geo, row.findViewById(R.id.profile_location_icon).getVisibility() == View.VISIBLE);
            assertEquals(photo, row.findViewById(R.id.profile_photo_icon).getVisibility() == View.VISIBLE);
            assertEquals(photo, row.findViewById(R.id.imageAttached).getVisibility() == View.VISIBLE);
        }
        // The server's starting data must include at least one geotagged tweet and one with media,
        // or the visibility checks above prove nothing.
        assertTrue(sawGeo && sawPhoto);
        // The first page runs newest first, so ids fall down the list.
        assertTrue(id(0) > id(39));
        View footer = rows.get(40);
        assertEquals(View.GONE, footer.findViewById(R.id.comment_layout).getVisibility());
        assertEquals(activity.getString(R.string.loading), text(footer, R.id.loading_text));

        // The profile photo shows the default icon, then the one downloaded from the stand-in.
        final ImageView photo = (ImageView) rows.get(0).findViewById(R.id.profile_photo);
        // Polls the top-left pixel until it takes the downloaded image's colour in place of the
        // default icon.
        TestSupport.waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0)
                == Color.rgb(120, 144, 156));
    }

    @Test
    public void fragmentAddedByATransactionShowsItsList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimelineFragment fragment = new TimelineFragment();
        // executePendingTransactions() applies the commit at once, so getView() is set before the
        // check.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.getView().findViewById(R.id.timeline_list) instanceof PullToRefreshListView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scrollingToTheLastRowAppendsPagesUntilPageTen() throws Exception {
        // 330 extra statuses give enough history that the data does not run out before page ten.
        for (int i = 0; i < 330; i++) {
            TestSupport.post("1004-bernabeu-token", "Archive note " + i);
        }
        launch();
        waitForCount(41);
        long lastOfFirstPage = id(39);
        scrollToEnd();
        waitForCount(80);
        // The first appended tweet is older than the last of page one. Strictly falling ids over
        // all 79 tweets rule out a repeated tweet at the page join.
        assertTrue(id(40) < lastOfFirstPage);
        for (int i = 1; i < 79; i++) {
            assertTrue(id(i) < id(i - 1));
        }
        for (int page = 3; page <= 10; page++) {
            scrollToEnd();
            // Each later page adds 39 rows, and the footer goes at page ten. Page 3 gives 40 + 78
            // + 1 = 119, and page 10 gives 40 + 351 + 0 = 391.
            waitForCount(40 + 39 * (page - 1) + (page < 10 ? 1 : 0));
        }
        // With no footer after page ten, the count equals the size of the list data.
        assertEquals(adapter.getListData().size(), adapter.getCount());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndPagingGoesOn() throws Exception {
        launch();
        waitForCount(41);
        long newest = id(0);
        scrollToEnd();
        waitForCount(80);
        list.setSelection(0);
        // The list is back at the top before the drag, so the gesture acts as a pull.
        TestSupport.waitUntil(() -> list.getFirstVisiblePosition() == 0);

        TestSupport.post("1002-laura-token", "Breaking: new signing announced");
        pull();
        waitForCount(41);
        // The refresh replaces the two loaded pages with one page of 41, whose first id is newer
        // than before.
        assertTrue(id(0) > newest);

        scrollToEnd();
        waitForCount(80);
        // Paging after a refresh goes on from the new first page with ids still falling at the
        // join.
        assertTrue(id(40) < id(39));
    }

    private void pull() {
        long t = SystemClock.uptimeMillis();
        float x = pullList.getWidth() / 2f;
        // A synthetic drag 380 pixels down over 150 ms, from y 20 to y 400, then release, at the
        // middle of the list's width.
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 120, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 400, 0));
    }

    @Test
    public void failedPageShowsRetryAndRetryLoadsIt() throws Exception {
        // A proxy that refuses connections makes the stand-in unreachable.
        System.setProperty("twitter4j.http.proxyHost", "127.0.0.1");
        System.setProperty("twitter4j.http.proxyPort", "9");
        launch();
        TestSupport.waitUntil(() -> adapter.hasDownloadFailed());
        // Nothing loaded, so position 0 is the footer, which must show the connection-failure text
        // and a visible Retry.
        assertEquals(0, adapter.getListData().size());
        View footer = adapter.getView(0, null, list);
        assertEquals(activity.getString(R.string.failed_to_connect), text(footer, R.id.loading_text));
        View retry = footer.findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Calling tearDown() here clears the proxy so the retry reaches the server.
        tearDown();
        retry.performClick();
        waitForCount(41);
        assertFalse(adapter.hasDownloadFailed());
    }

    @Test
    public void tappingAnAttachedPhotoOpensItInTheWebview() throws Exception {
        launch();
        waitForCount(41);
        int position = 0;
        // Walks to the first tweet with media. The loop throws past the end if the first page has
        // none.
        while (((Status) adapter.getItem(position)).getMediaEntities().length == 0) {
            position++;
        }
        String url = ((Status) adapter.getItem(position)).getMediaEntities()[0].getMediaURL().toString();
        adapter.getView(position, null, list).findViewById(R.id.imageAttached).performClick();

        // The click must start WebviewActivity with the media URL in EXTRA_DATA. Building that
        // activity from the captured intent then shows its WebView loaded that URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(ZendalorConstants.EXTRA_DATA));
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) webview.findViewById(R.id.webview_webview)).getLastLoadedUrl());
    }
}
