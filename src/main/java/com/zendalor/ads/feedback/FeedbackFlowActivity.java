/*
 * Shows a two-slide rating screen where the user picks stars and submits. The second slide then
 * offers email feedback for ratings below 4, or a store link otherwise. Ratings and the store tap
 * are tagged as Localytics events in a session opened in onCreate and closed in onDestroy. A bad
 * rating reschedules the feedback key in SessionManager 100 sessions ahead. Leaving with a rating
 * above 4 without tapping the store button opens the store from onDestroy.
 */
package com.zendalor.ads.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.localytics.android.LocalyticsSession;
import com.zendalor.ads.R;
import com.zendalor.ads.SessionManager;
import com.zendalor.ads.Values;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFlowActivity extends BaseActivity {
	private static final String TAG = "FeedbackFlowActivity";
	private RatingBar mRatingStars;
	private Button mBtnSubmit;
	private TextView mTextRating;
	/**
	 * Cleared only when the store button is pressed, so onDestroy does not open the store a second
	 * time.
	 */
	private boolean goToMarket;

	private LocalyticsSession localyticsSession;

	/**
	 * Last submitted rating; stays 0 if nothing is submitted, which keeps onDestroy from opening
	 * the store.
	 */
	private float rate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		localyticsSession = new LocalyticsSession(getApplicationContext(),
				getString(R.string.localytics));
		localyticsSession.open();
		localyticsSession.upload();
		setContentView(R.layout.feedback_flow);

		mRatingStars = (RatingBar) findViewById(R.id.feedback_rating_bar);
		mBtnSubmit = (Button) findViewById(R.id.feedback_btn_submit);
		mTextRating = (TextView) findViewById(R.id.feedback_rating_text);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				float rating = mRatingStars.getRating();
				Log.d(TAG, "Rating " + rating);

				// A zero rating is rejected with a shake and a toast, leaving the first slide in
				// place.
				if (rating > 0) {
					Map<String, String> values = new HashMap<String, String>();
					values.put("Rate", String.valueOf(rating));
					localyticsSession.tagEvent(TAG, values);
					rate = rating;
					nextSlide(rating);
				} else {
					shakeView(mRatingStars);
					showToastMessage(
							getString(R.string.feedback_rating_error),
							Toast.LENGTH_SHORT);
				}

			}
		});
		mRatingStars.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				Log.d(TAG, "New rating " + rating);
				onRateChanged(rating);
			}
		});
		localyticsSession.tagEvent(TAG);
		goToMarket = true;
	}

	private void nextSlide(float rating) {
		TextView textTitlePg2 = (TextView) findViewById(R.id.feedback_rating_slide2);
		Button textBtnPg2 = (Button) findViewById(R.id.feedback_rating_btn_slide2);

		// Below 4 counts as bad, so 3.5 goes to the email button and 4 to the store button.
		if (rating < 4) {
			textTitlePg2.setText(getString(R.string.feedback_bad_title));
			textBtnPg2.setText(getString(R.string.send_feedback));
			textBtnPg2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendEmail(
							getString(R.string.contact_email),
							getString(R.string.feedback_email_subject) + " "
									+ getString(R.string.version_name),
							"");

					SessionManager mSession = SessionManager
							.getManager(FeedbackFlowActivity.this);
					// Example: if getLocalSession() returns 5, the key is set to 105 and fires
					// when a later manager creation reads 105 as the old count.
					mSession.setNotifySession(Values.SHOW_FEEDBACK_KEY,
							mSession.getLocalSession()
									+ Values.NUM_SESSION_SHOW_FEEDBACK_AFTER_BAD_RATING);

					finish();
				}
			});
		} else {
			textTitlePg2.setText(getString(R.string.feedback_good_title));
			textBtnPg2.setText(getString(R.string.rate_app));
			textBtnPg2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchMarket(getString(R.string.app_package_id));
					Map<String, String> values = new HashMap<String, String>();
					values.put("Popup", "Rate App");
					localyticsSession.tagEvent(TAG, values);
					goToMarket = false;
					finish();
				}
			});
		}
		fadeOutView(findViewById(R.id.feedback_slide1));
		fadeInView(findViewById(R.id.feedback_slide2));
		// Fades start at once; the slide visibilities are swapped only after 500 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				showViewById(R.id.feedback_slide2);
				hideViewById(R.id.feedback_slide1);
			}
		}, 500);
	}

	private void onRateChanged(float rating) {
		String text = "";
		// Exact comparisons: a fractional rating matches none and clears the label.
		if (rating == 1) {
			text = getString(R.string.feedback_rating_1);
		} else if (rating == 2) {
			text = getString(R.string.feedback_rating_2);
		} else if (rating == 3) {
			text = getString(R.string.feedback_rating_3);
		} else if (rating == 4) {
			text = getString(R.string.feedback_rating_4);
		} else if (rating == 5) {
			text = getString(R.string.feedback_rating_5);
		}
		mTextRating.setText(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the session opened in onCreate and uploads its data.
		localyticsSession.close();
		localyticsSession.upload();
		// Strictly above 4, so a 4-star rating reaches the store only through the button, while
		// 4.5 or 5 opens it on exit if the button was not used.
		if (rate > 4 && goToMarket) {
			searchMarket(getString(R.string.app_package_id));
		}
	}

}
