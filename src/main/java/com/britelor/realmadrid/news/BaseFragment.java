/*
 * Gives fragments helpers that mirror BaseActivity: typeface lookup through the host activity,
 * activity launchers, a progress dialog, and empty Twitter observer and scroll callbacks for
 * subclasses to override. processTweetSource strips an HTML anchor wrapper from a tweet's source
 * string.
 */
package com.britelor.realmadrid.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.telsafen.twitter.TwitterActionObserver;

import java.util.List;

import twitter4j.Tweet;

/**
 * Base fragment with shared helper methods for the app's fragments.
 */
public class BaseFragment extends Fragment implements AbsListView.OnScrollListener,
		TwitterActionObserver {
	private ProgressDialog mProgressDialog;
	private BaseActivity activity;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public BaseActivity getBaseActivity() {
		// Casts the host on each call and caches it; this throws ClassCastException if the host is
		// not a BaseActivity, and it returns null while the fragment is detached.
		activity = (BaseActivity) getActivity();
		return activity;
	}

	public Typeface getTypeFace() {
		// Refreshes the cache only when it is empty, then delegates, so the font object is shared
		// with the host.
		if (activity == null)
			getBaseActivity();
		return activity.getTypeFace();
	}

	public void showActivity(Context context, Class<?> classLaunched, Bundle extras) {
		Intent i = new Intent(context, classLaunched);
		if (extras != null) {
			i.putExtras(extras);
		}
		// Starts from the fragment; context is used only to build the Intent.
		startActivity(i);
	}

	public void showActivityForResult(Context context, Class<?> classLaunched, int requestCode,
			Bundle extras) {
		Intent i = new Intent(context, classLaunched);
		if (extras != null) {
			i.putExtras(extras);
		}
		// Starting from the fragment sends the result to this fragment's onActivityResult.
		startActivityForResult(i, requestCode);
	}

	@Override
	public void handleSuccessfulAction(int event) {
	}

	@Override
	public void handleFailedAction(int event) {
	}

	@Override
	public void handleStringListAction(List<String> event) {
	}

	@Override
	public void handleListAction(List<Tweet> event) {
	}

	public String processTweetSource(String source) {
		String sourceTrimmed = "";
		if (source == null) {
			return sourceTrimmed;
		}
		StringBuilder builder = new StringBuilder();
		// Keeps the text after the first '>' and removes "</a>"; for example, <a href="u">Web</a>
		// becomes Web. Null gives an empty string, and text without "<a" comes back unchanged.
		if (source.contains("<a")) {
			// keep only the text after the opening anchor tag
			boolean startAppend = false;
			for (int i = 0; i < source.length(); i++) {
				if (startAppend) {
					builder.append(source.charAt(i));
				} else if (source.charAt(i) == '>')
					startAppend = true;
			}
			sourceTrimmed = builder.toString();
			if (sourceTrimmed.contains("</a>")) {
				sourceTrimmed = sourceTrimmed.replaceAll("</a>", "");
			}
		} else {
			sourceTrimmed = source;
		}
		return sourceTrimmed;
	}

	public void showProgressDialog(Context context, String message, boolean isCancelable) {
		mProgressDialog = ProgressDialog.show(context, "", message, true, isCancelable);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}
}
