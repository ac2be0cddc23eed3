/*
 * A JUnit test run under Robolectric that starts TimelineActivity and prints a text picture of its
 * visible rows. It prints the header, then each tweet row with its date, author, text, location
 * and attachment markers and whether its profile photo is still the default. It then prints the
 * footer with its message and Retry button, and finally how many adapter rows lie off screen.
 */
package com.britelor.realmadrid.news;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts TimelineActivity under Robolectric, waits for the first page and prints what the screen
 * shows. Run by the README's start command; kept out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.timeline_list)).getRefreshableView();
        // Waits until the list has data, has laid out rows and shows a name in its first row, so
        // the printout is never of an empty or unbound screen.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0
                && list.getChildCount() > 0 && !"".equals(text(list.getChildAt(0), R.id.profile_name)));
        // The pause and the extra looper idle give image downloads time to finish and be applied
        // before the photo pixels are read.
        Thread.sleep(500);
        TestSupport.waitUntil(() -> true);

        System.out.println("== " + ((TextView) activity.findViewById(R.id.header_bar_txt)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Tweet rows show comment_layout and the footer hides it, which is how the two kinds
            // of row are told apart.
            if (row.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE) {
                ImageView photo = (ImageView) row.findViewById(R.id.profile_photo);
                int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0);
                System.out.println(String.format("[%s] %s | %s%s%s | profile: %s",
                        text(row, R.id.date), text(row, R.id.profile_name), text(row, R.id.comment),
                        shown(row, R.id.profile_location_icon) ? " [location]" : "",
                        shown(row, R.id.imageAttached) ? " [attached image]" : "",
                        (pixel & 0xffffff) == 0x9e9e9e ? "default icon" : "downloaded photo"));
            } else {
                System.out.println("-- footer: " + text(row, R.id.loading_text)
                        + (shown(row, R.id.btn_retry) ? " [Retry]" : ""));
            }
        }
        // The adapter count minus the laid-out children: 41 rows with 6 on screen prints 35.
        System.out.println("(" + (list.getAdapter().getCount() - list.getChildCount()) + " more rows below)");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
