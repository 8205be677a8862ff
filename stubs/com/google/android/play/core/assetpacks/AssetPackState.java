// Stand-in: Play Asset Delivery, AssetPackState.
package com.google.android.play.core.assetpacks;

/**
 * Lacks the real errorCode and transfer progress.
 */
public class AssetPackState {
    final String m_Name;
    final int m_Status;
    final long m_Bytes, m_Total;

    AssetPackState(String n, int s, long b, long t) { m_Name = n; m_Status = s; m_Bytes = b; m_Total = t; }
    public String name() { return m_Name; }
    public int status() { return m_Status; }
    public long bytesDownloaded() { return m_Bytes; }
    public long totalBytesToDownload() { return m_Total; }
}
