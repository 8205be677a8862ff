// Stand-in: expansion downloader library, IDownloaderClient.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
    /**
     * Declares only three of the library's download states.
     */
    int STATE_COMPLETED = 5, STATE_FAILED_UNLICENSED = 15, STATE_FAILED = 19;
    void onServiceConnected(android.os.Messenger m);
    void onDownloadStateChanged(int newState);
    void onDownloadProgress(DownloadProgressInfo progress);
}
