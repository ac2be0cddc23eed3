/*
 * Loads remote images into ImageViews with an AsyncTask on the shared thread pool, and keeps each
 * successful result in a synchronized map keyed by URL. download() tags the view with the URL and
 * applies a cache hit at once. On a miss it shows the default bitmap and fetches the image. The
 * completion callback runs on the UI thread, stores the bitmap and applies it only if the view's
 * tag still matches. clearCache() empties the map.
 */
package com.zendalor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads images off the UI thread into ImageViews, showing the default bitmap until they
 * arrive, and keeps the fetched bitmaps by URL.
 */
public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	/**
	 * Entries are only added on success and leave only through clearCache().
	 */
	private final Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Bitmap mDefaultBitmap;

	/**
	 * The context argument is not kept; only the default bitmap is stored.
	 */
	public ImageDownloader(Context context, Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
	}

	/**
	 * The view is tagged with the url, so an image that arrives after the view was given another
	 * url is not shown in it.
	 */
	public void download(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(mDefaultBitmap);

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Logcat.LogError(TAG, "download failed " + url + ": " + e);
					// A null result makes onPostExecute return early, so the default bitmap stays
					// and nothing is cached, and a later download() of the same URL fetches again.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				mCache.put(url, bitmap);
				// If the view was given another URL before this finished, as a recycled list row
				// is, the bitmap is still cached but is not shown in that view.
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void clearCache() {
		mCache.clear();
	}
}
