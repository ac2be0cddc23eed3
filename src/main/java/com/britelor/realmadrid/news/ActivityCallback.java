/*
 * Callbacks that report the start and the end of a download, each tagged with an integer id.
 */
package com.britelor.realmadrid.news;

public interface ActivityCallback {
    void onDownloadStarted(int id);
    void onDownloadFinished(int id);

}
