package com.britelor.realmadrid.news;

/**
 * Single callback asking the implementer to start another download.
 */
public interface EndlessAdapterListener {
	void onDownloadRequested();
}
