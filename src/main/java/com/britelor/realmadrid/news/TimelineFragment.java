/*
 * Loads a Twitter timeline page by page on background tasks and shows it in a pull-to-refresh list
 * through TwitterTimelineAdapter. Each request asks for up to 40 tweets after a cursor, which is
 * the id of the last tweet received. Four fields hold the paging state and are shared by onScroll,
 * the refresh listener and updateTwitterAdapter. Scrolling to the end starts the next page, a
 * pull-to-refresh resets paging, and the adapter's retry row calls back into onDownloadRequested.
 * The host must call setActivityCallback and then initialiseView after the view is created.
 */
package com.britelor.realmadrid.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.telsafen.twitter.TwitterController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TimelineFragment extends BaseFragment implements EndlessAdapterListener {
	private static final String TAG = "TimelineFragment";
	private PullToRefreshListView mListView;
	private ActivityCallback mActivityCallback;
	private TwitterTimelineAdapter mAdapter;
	
	/**
	 * Item count seen when the last page arrived; onScroll compares the list's total to this to
	 * detect that a page has landed.
	 */
	private int mPreviousTotal = 0;
	/**
	 * True while a request is outstanding; it starts true because the first load is started from
	 * initialiseView.
	 */
	private boolean isLoading = true;
	private boolean hasListviewInitialsed = false;
	/**
	 * One more than the number of pages shown, once onScroll has seen the first page; above 1,
	 * results are appended.
	 */
	private int mCurrentPage = 1;
	/**
	 * Paging cursor for getTimeline; -1 means no tweet has been received yet.
	 */
	private long mMaxTweetId = -1;
	/**
	 * Holds the most recently created fragment, until it is destroyed, so that the static
	 * onCurrentTabClicked can reach it.
	 */
	private static TimelineFragment mInstance;
	
	public void setActivityCallback(ActivityCallback activityCallback) {
		mActivityCallback = activityCallback;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInstance = this;
		
		View view = inflater.inflate(R.layout.timeline_fragment, container, false);
		
		mListView = (PullToRefreshListView) view.findViewById(R.id.timeline_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d(TAG, "onRefresh");
				// Pull-to-refresh restarts paging. Page 1 makes updateTwitterAdapter replace the
				// list instead of appending. A cursor of -1 requests from the start. The scroll
				// state restarts too, so onScroll counts the refreshed list as the first page.
				mCurrentPage = 1;
				mMaxTweetId = -1;
				mPreviousTotal = 0;
				isLoading = true;
				updateTimeline();
			}
		});
		mAdapter = new TwitterTimelineAdapter(getActivity(), new ArrayList<twitter4j.Status>(), this);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setOnScrollListener(this);		
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}			
		});
        return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static reference so the destroyed fragment and its activity can be freed.
		if (mInstance == this) {
			mInstance = null;
		}
	}
	
	/**
	 * Initialises view.
	 */
	public void initialiseView() {
		// The progress dialog is dismissed in the task's onPostExecute, whether or not the
		// download succeeded.
		showProgressDialog(getActivity(), getString(R.string.loading), true);
		updateTimeline();
	}
	
	/**
	 * Updates timeline.
	 **/
	private void updateTimeline() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			List<twitter4j.Status> statuses;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mActivityCallback != null) {
					mActivityCallback.onDownloadStarted(ZendalorConstants.DOWNLOAD_TIMELINE);
				}
			};
			
			@Override
			protected Void doInBackground(Void... params) {
				// The token strings from resources are written into the default preferences before
				// each fetch, so the preferences handed to the controller hold them.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("oauth_token", getString(R.string.twitter_oauth_token));
				editor.putString("oauth_token_secret", getString(R.string.twitter_oauth_token_secret));
				editor.commit();
					
				statuses = TwitterController.getInstance().getTimeline(pref, mMaxTweetId, 40);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				mListView.onRefreshComplete();
				
				// A null result counts as a failure: the adapter is flagged and redrawn so its
				// trailing row shows the retry button.
				if(statuses != null)
				{
					Log.d(TAG, statuses.size() + " tweets");
					mAdapter.setHasDownloadFailed(false);
					updateTwitterAdapter(statuses);
				}
				else
				{
					mAdapter.setHasDownloadFailed(true);
					mAdapter.notifyDataSetChanged();
				}
				
				if(mActivityCallback != null) {
					mActivityCallback.onDownloadFinished(ZendalorConstants.DOWNLOAD_TIMELINE);
				}
			}
		};
		task.execute();
	}
	
	/**
	 * Updates Listview adapter.
	 * 
	 * @param data
	 *            List
	 */
	private void updateTwitterAdapter(List<twitter4j.Status> data) {
		hasListviewInitialsed = true;
		
		int size = data.size();
		
		if(size > 0) {
			// The oldest tweet's id becomes the cursor for the next request.
			mMaxTweetId = data.get(size-1).getId();
		}
		
		// Once mCurrentPage reaches MAX_PAGES_TWITTER, the trailing loading row is turned off,
		// which ends scroll paging.
		if(mCurrentPage < ZendalorConstants.MAX_PAGES_TWITTER)
		{
			mAdapter.setMore(true);
		}
		else
		{
			mAdapter.setMore(false);
		}
		
		mAdapter.setHasDownloadFailed(false);
		
		// Trace: the first load arrives on page 1 and replaces the list. onScroll then sees 41
		// items (40 tweets plus the loading row) and moves to page 2, so the next result is
		// appended.
		if(mCurrentPage > 1) {
			mAdapter.addListData(data);
		}
		else {
			mAdapter.setListData(data);
		}
		
		Log.d(TAG, "data size " + mAdapter.getListData().size());

		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult " + requestCode);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll events before the first data arrives are ignored, so the empty list cannot
		// trigger paging.
		if(hasListviewInitialsed == false) {
			return;
		}
		
		if(getActivity() != null && getActivity().isFinishing()) {
			return;
		}
		
		// A grown item count while loading means a page has landed, so loading ends and the page
		// number advances.
		if(isLoading && totalItemCount > mPreviousTotal) {
			isLoading = false;
			mPreviousTotal = totalItemCount;
			mCurrentPage = mCurrentPage + 1;
		}	
		
		// The condition is true when the last item is visible. For example, with a total of 41, 8
		// visible rows and a first visible row of 33, the check 33 <= 33 starts the next load.
		if(!isLoading && (totalItemCount - visibleItemCount)<= (firstVisibleItem)) {
			Log.d(TAG, "ready to load more");
			updateTimeline();
			isLoading = true;
		}
	}

	@Override
	public void onDownloadRequested() {
		updateTimeline();
		// Called from the adapter's retry button; loading is marked so onScroll does not start a
		// second request.
		isLoading = true;
	}
	
	/**
	 * Static entry point that scrolls the most recently created fragment, if it has not been
	 * destroyed.
	 */
	public static void onCurrentTabClicked() {
		if(mInstance != null) {
			mInstance.scrollToTop();
		}
	}
	
	public void scrollToTop() {
		if(mListView != null && mAdapter != null) {
			mListView.getRefreshableView().setSelectionFromTop (0, 0);
		}
	}
}
