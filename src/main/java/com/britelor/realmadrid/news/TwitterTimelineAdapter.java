/*
 * Fills the timeline list with one row per tweet, plus an extra trailing row while isMore is set.
 * Depending on hasDownloadFailed, that trailing row shows either a progress indicator or a retry
 * button. The fragment drives the adapter by setting the list, the more flag and the failure flag,
 * then calling notifyDataSetChanged. The retry button clears the failure flag and asks the
 * EndlessAdapterListener for a new download. Profile and attached images are loaded through an
 * ImageDownloader built with a default user icon bitmap.
 */
package com.britelor.realmadrid.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalor.utils.ImageDownloader;
import com.zendalor.utils.Logcat;
import com.zendalor.utils.Utils;

import java.util.List;

import twitter4j.GeoLocation;
import twitter4j.MediaEntity;
import twitter4j.Status;

public class TwitterTimelineAdapter extends BaseAdapter {
	private static final String TAG = "TwitterTimelineAdapter";
	private List<Status> mListData;
	private Activity mContext;
	private TextView mProfileText;
	private TextView mCommentText;
	private TextView mDateText;
	private ImageView mProfileImage;
	private ImageView mImageAttached;
	private ImageView mIconLocation;
	private ImageView mIconPhoto;
	private LinearLayout mCommentLayout;
	private LinearLayout mLoadingMoreLayout;
	private Bitmap mDefaultBitmap;
	private ImageDownloader mImageDownloader;
	private EndlessAdapterListener mCallback;
	private boolean isMore;
	private boolean hasDownloadFailed = false;

	public TwitterTimelineAdapter(Activity context, List<Status> listData, EndlessAdapterListener callback) {
		mContext = context;
		mListData = listData;
		mCallback = callback;
		
		// The default icon is decoded once and handed to the image downloader.
		mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_icon);
		mImageDownloader = new ImageDownloader(context, mDefaultBitmap);
	}

	/**
	 * Gets data for list.
	 * 
	 * @return List
	 */
	public List<Status> getListData() {
		return mListData;
	}

	/**
	 * Set list data that should be displayed in the listview.
	 * 
	 * @param listData
	 *            List
	 */
	public void setListData(List<Status> listData) {
		mListData = listData;
	}

	/**
	 * Appends list data that should be displayed in the listview.
	 * 
	 * @param listData
	 *            List
	 */
	public void addListData(List<Status> listData) {
		// An empty page turns off the trailing loading row. This runs after the fragment's setMore
		// call, so it overrides that call and ends paging.
		if(listData.isEmpty()) {
			isMore = false;
		}
		else {
			for(Status tweet : listData) {
				mListData.add(tweet);
			}
		}
	}

	/**
	 * Whether more data should show loading
	 * 
	 * @return boolean
	 */
	public boolean isMore() {
		return isMore;
	}

	/**
	 * Whether more data should show loading
	 * 
	 * @param isMore
	 *            boolean
	 */
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	public boolean hasDownloadFailed() {
		return hasDownloadFailed;
	}

	public void setHasDownloadFailed(boolean hasDownloadFailed) {
		this.hasDownloadFailed = hasDownloadFailed;
	}
	
	/** Releases the default bitmap and clears the image cache. */
	public void onDestroy() {
		if (mDefaultBitmap != null) {
			mDefaultBitmap.recycle();
		}
		
		if(mImageDownloader != null) {
			mImageDownloader.clearCache();
		}
	}

	public int getCount() {
		// Example: 40 tweets with isMore set give 41 rows, and position 40 is the loading row.
		int totalRows = (isMore) ? 1 : 0;
		if(mListData != null) {
			totalRows = totalRows + mListData.size();
		}
		return totalRows;
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.timeline_row, parent, false);
		}
		
		// The view fields are reassigned on each call, so they always refer to the row bound most
		// recently.
		mCommentLayout = (LinearLayout) row.findViewById(R.id.comment_layout);
		mLoadingMoreLayout = (LinearLayout) row.findViewById(R.id.loading_more_layout);
		
		// Positions past the data are the trailing loading row.
		if(mListData.size() > position) {
			mCommentLayout.setVisibility(View.VISIBLE);
			mLoadingMoreLayout.setVisibility(View.GONE);
			
			final Status tweet = mListData.get(position);
			
			mProfileText = (TextView) row.findViewById(R.id.profile_name);
			
			mCommentText = (TextView) row.findViewById(R.id.comment);
			mDateText = (TextView) row.findViewById(R.id.date);
			mProfileImage = (ImageView) row.findViewById(R.id.profile_photo);
			mIconLocation = (ImageView) row.findViewById(R.id.profile_location_icon);
			mIconPhoto = (ImageView) row.findViewById(R.id.profile_photo_icon);
			mImageAttached = (ImageView) row.findViewById(R.id.imageAttached);
			
			mProfileText.setText(tweet.getUser().getName()); // name
			mCommentText.setText(tweet.getText());
			
			Linkify.addLinks(mCommentText, Linkify.WEB_URLS);
			
			if(tweet.getCreatedAt() != null) {
				mDateText.setText(Utils.getFormattedTimeString(mContext, tweet.getCreatedAt())); 
			}
			else {
				mDateText.setText(""); 
			}
			
			// Rows are reused through convertView, so the optional icons are hidden first.
			// Otherwise they could remain visible from the tweet the row last showed.
			mIconLocation.setVisibility(View.GONE);
			mIconPhoto.setVisibility(View.GONE);
			mImageAttached.setVisibility(View.GONE);
			
			GeoLocation geoLocation = tweet.getGeoLocation();
			MediaEntity [] mediaEntities = tweet.getMediaEntities();
			
			if(geoLocation != null) {				
				double lat = geoLocation.getLatitude();
				double lng = geoLocation.getLongitude();
				
				// The location icon is shown only when both coordinates are nonzero.
				if(lat != 0 && lng != 0) {
					mIconLocation.setVisibility(View.VISIBLE);
				}
			}
			
			if(mediaEntities != null && mediaEntities.length > 0) {
				mIconPhoto.setVisibility(View.VISIBLE);
				mImageAttached.setVisibility(View.VISIBLE);
				
				// Every media entity with a URL downloads into the same ImageView and replaces the
				// click listener, so the last such entity decides both the image and the link.
				for(int i=0; i<mediaEntities.length; i++) {					
					MediaEntity mediaEntity = mediaEntities[i];
					if(mediaEntity != null && mediaEntity.getMediaURL() != null) {
						
						final String url = mediaEntity.getMediaURL().toString();
						mImageDownloader.download(url, mImageAttached);
						
						mImageAttached.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logcat.LogDebug(TAG, "Image onClick");
								
								// Open the attached image in a web view
								Bundle bundle = new Bundle();
								bundle.putString(ZendalorConstants.EXTRA_DATA, url);
								BaseActivity.showActivity(mContext, WebviewActivity.class, bundle);	
							}
						});
					}
				}
			}
			
			mImageDownloader.download(tweet.getUser().getProfileImageURL().toString(), mProfileImage);
		}
		else {
			mCommentLayout.setVisibility(View.GONE);
			mLoadingMoreLayout.setVisibility(View.VISIBLE);
			
			Button btnRetry = (Button) row.findViewById(R.id.btn_retry);
			ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progress_bar);
			final TextView tvLoading = (TextView) row.findViewById(R.id.loading_text);
			
			// After a failure the row swaps its progress bar for a retry button and an error
			// message.
			if(hasDownloadFailed)
			{
				progressBar.setVisibility(View.GONE);
				tvLoading.setText(mContext.getString(R.string.failed_to_connect));
				btnRetry.setVisibility(View.VISIBLE);

				btnRetry.setOnClickListener(new View.OnClickListener() {
			        @Override
					public void onClick(View v) {
			        	// The flag is cleared and the list redrawn first, so the row shows the
			        	// loading state while the new request runs.
			        	hasDownloadFailed = false;
			        	notifyDataSetChanged();
			        	
			        	if(mCallback != null) {
			        		mCallback.onDownloadRequested();
			        	}
					}
			    });
			}
			else
			{
				tvLoading.setText(mContext.getString(R.string.loading));
				// The retry button is hidden again because a reused row may still show it from an
				// earlier failure.
				btnRetry.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			
		}		
		return row;
	}
}
