// Stand-in: expansion downloader library, DownloadProgressInfo.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    /**
     * No time-remaining or speed fields.
     */
    public long mOverallTotal, mOverallProgress;
    public DownloadProgressInfo(long total, long progress) { mOverallTotal = total; mOverallProgress = progress; }
}
