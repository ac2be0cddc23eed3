/*
 * Sets up the news timeline screen. It wraps the timeline layout in a social action bar, starts an
 * analytics session, registers a feedback prompt tied to a session count, and hands itself to the
 * timeline fragment as its callback before that fragment's first load. It also picks a random
 * banner look and counts launches for a rating prompt. The analytics session is state shared by
 * the whole activity: it is opened in onCreate and onResume and closed and uploaded in onPause.
 * Action bar events and rating-dialog answers are tagged on it in between.
 */
package com.britelor.realmadrid.news;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.localytics.android.LocalyticsSession;
import com.zendalor.ads.AdsConfigurationManager;
import com.zendalor.ads.ISessionListener;
import com.zendalor.ads.SessionManager;
import com.zendalor.ads.Values;
import com.zendalor.ads.feedback.FeedbackFlowActivity;
import com.zendalor.utils.PreferencesHelper;
import com.socialize.ActionBarUtils;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;
import com.socialize.ui.actionbar.OnActionBarEventListener;

import java.util.HashMap;

public class TimelineActivity extends BaseActivity {

	private static final String TAG = "TimelineActivity";
	
	/** reference to layout. */
	private LinearLayout LLayout;

	/** Reference to Listview. */
	private PullToRefreshListView timelineList;
	private LocalyticsSession localyticsSession;

	private static final String FEATURE_ADS_KEY = "featureAds";

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		disableTitleBar();

		AppBrain.init(this);
		
		// This must run before any findViewById call, because it is the method that calls
		// setContentView with the wrapped layout.
		setupSocializedActionBar(savedInstanceState);
			
		// These lookups search the view set by setupSocializedActionBar, which contains the
		// timeline layout.
		LLayout = (LinearLayout) findViewById(R.id.LLayout);
		timelineList = (PullToRefreshListView) findViewById(R.id.timeline_list);

		// Start a localytics session.
		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				getString(R.string.localytics)); // Context used to access device resources.
		// The session is opened here and again in onResume, and it is closed only in onPause.
		localyticsSession.open(); // Open the Localytics session.
		localyticsSession.upload(); // Upload any data.

		AdsConfigurationManager.getManager(this);
		// Show the feedback flow once the feedback session is reached
		SessionManager mSession = SessionManager.getManager(this, new ISessionListener() {
			@Override
			public void onNotifySession(SessionManager manager, String key) {
				// The listener can fire for any notify key; only the feedback key opens the
				// feedback flow.
				if(key.equals(Values.SHOW_FEEDBACK_KEY))
				{
					showActivity(FeedbackFlowActivity.class, null);
				}
			}
		});
		// The threshold is registered only when the key is absent, so later launches keep the
		// existing registration instead of replacing it.
		if(!mSession.hasNotifySession(Values.SHOW_FEEDBACK_KEY))
		{
			mSession.setNotifySession(Values.SHOW_FEEDBACK_KEY, Values.NUM_SESSION_SHOW_FEEDBACK);
		}
		
		setHeaderText(getString(R.string.app_name));

		initialiseTwitterSettings(this);

		// The fragment is declared in the layout, so it already exists here. The callback is set
		// before initialiseView so that the first download's start and finish reports reach this
		// activity.
		FragmentManager fm = getSupportFragmentManager();
		TimelineFragment timelineFragment = (TimelineFragment) fm.findFragmentById(R.id.timeline_fragment);
		timelineFragment.setActivityCallback(this);
		timelineFragment.initialiseView();

		AppBrainBanner appBrain = (AppBrainBanner) findViewById(R.id.app_brain);
		// Math.random() is in [0, 1), so the cast yields 0, 1 or 2; for example, 0.72 * 3 = 2.16
		// gives 2.
		appBrain.setDesign((int) (Math.random() * 3));
		appBrain.setTitleIndex((int) (Math.random() * 3));

		runAppCounter();
	}
	
	private void setupSocializedActionBar(Bundle savedInstanceState) {
		Log.i(TAG, "setupSocializedActionBar");
		
		// Socialize is given the activity and saved state before the entity loader is set and the
		// action bar is built.
		Socialize.onCreate(this, savedInstanceState);
		Socialize.getSocialize().setEntityLoader(new TopAppEntityLoader());
		
		// Use a unique id for the entity
		Entity entity = Entity.newInstance("real_madrid_twitter", "Real Madrid News");
		
		ActionBarOptions options = new ActionBarOptions();
		options.setAddScrollView(false);
		// showActionBar inflates R.layout.timeline inside a view that carries the action bar, and
		// that wrapper becomes the content view.
		View actionBarWrapped = ActionBarUtils.showActionBar(TimelineActivity.this, R.layout.timeline,
				entity, options, new ActionBarListener() {

					@Override
					public void onCreate(ActionBarView actionBar) {
						// Each action bar callback below only tags a named analytics event on the
						// shared session.
						actionBar.setOnActionBarEventListener(new OnActionBarEventListener() {

							@Override
							public void onUpdate(ActionBarView actionBarView) {

								
								localyticsSession
										.tagEvent("onUpdate actionBar");
							}

							@Override
							public void onPostUnlike(ActionBarView actionBarView) {
								localyticsSession
								.tagEvent("onPostUnlike actionBar");
							}

							@Override
							public void onPostShare(ActionBarView actionBarView, Share share) {
								localyticsSession
								.tagEvent("onPostShare actionBar");
							}

							@Override
							public void onPostLike(ActionBarView actionBarView, Like like) {
								localyticsSession
								.tagEvent("onPostLike actionBar");
							}

							@Override
							public void onLoad(ActionBarView actionBarView) {
								localyticsSession
								.tagEvent("onLoad actionBar");
							}

							@Override
							public void onGetLike(ActionBarView actionBarView, Like like) {
								localyticsSession
								.tagEvent("onGetLike actionBar");
							}

							@Override
							public void onGetEntity(ActionBarView actionBarView, Entity loadedEntity) {
								localyticsSession
								.tagEvent("onGetEntity actionBar");
							}

							@Override
							public boolean onClick(ActionBarView actionBarView, ActionBarEvent evt) {
								String action = evt.name();
								Log.d(TAG, "Action Bar clicked: " + action);
								// The click handler also records which event was clicked, as an
								// attribute of the tagged event.
								HashMap<String, String> values = new HashMap<String, String>();
								values.put("ActionBarEvent",
										action);
								localyticsSession.tagEvent(
										"onClick actionBar", values);

								return false;
							}
						});
					}
				});

		
		setContentView(actionBarWrapped);
		
	}

	@Override
	protected void onDialogYesPressed(int id) {
		// The rate-app dialog is shown by runAppCounter.
		if (id == DIALOG_RATE_APP) {
			// This passes the app's own package name to searchMarket. Both answers are tagged
			// under the same "Popup" event with a Yes or No value.
			searchMarket(getPackageName());
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("Rate App", "Yes");
			localyticsSession.tagEvent("Popup", values);
		}
	}

	@Override
	protected void onDialogNoPressed(int id) {
		if (id == DIALOG_RATE_APP) {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("Rate App", "No");
			localyticsSession.tagEvent("Popup", values);
		}
	}

	@Override
	public void onDownloadStarted(int type) {
		Log.d(TAG, "onDownloadStarted " + type);
	}

	@Override
	public void onDownloadFinished(int type) {
		Log.d(TAG, "onDownloadFinished " + type);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reopen the Localytics session on resume.
		localyticsSession.open();
	}

	@Override
	public void onPause() {
		// The session is closed before the upload, so the upload covers this visit's data.
		localyticsSession.close(); // Close the Localytics session.
		localyticsSession.upload(); // Upload any data.
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		// A stored timestamp limits the interstitial. It is shown only if more than 12 h (12 * 60
		// * 60 * 1000 = 43,200,000 ms) have passed since the stored value, and then the stored
		// value is set to now.
		long lastTimestamp = PreferencesHelper
				.getAppBrainTimestamp(TimelineActivity.this);
		if ((System.currentTimeMillis() - lastTimestamp) > 12L * 60L * 60L * 1000L) {
			AppBrain.getAds().showInterstitial(this);
			PreferencesHelper.setAppBrainTimestamp(TimelineActivity.this, System.currentTimeMillis());
		}		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API level 5 (Eclair) the framework does not call onBackPressed for the back key,
		// so this forwards the first press itself. The repeat-count check ignores key auto-repeat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The rating dialog appears whenever the stored count is at least 6 and the rated flag is
	 * false; the count is then raised. Example: a stored 6 shows the dialog and stores 7.
	 */
	private void runAppCounter() {
		int launchCounter = PreferencesHelper.getLaunchCounter(this);

		if (launchCounter >= 6
				&& PreferencesHelper.hasRatedAppDialog(this) == false) {
			showYesNoDialog(DIALOG_RATE_APP,
					getString(R.string.rate_app_title),
					getString(R.string.rate_app_body),
					getString(R.string.rate_app), null);
		}

		launchCounter++;

		PreferencesHelper.addLaunchCounter(this, launchCounter);
	}
}
