// Stand-in for Play's expansion-file downloader: a thread copies <"store.delivery.dir">/main.<version>.
// <package>.obb to <sdcard>/Android/obb/<package>/; the client hears on the main thread, again on connect.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.os.*;
import java.io.*;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0, DOWNLOAD_REQUIRED = 2;
    static IDownloaderClient s_Client;
    static int s_State;
    static DownloadProgressInfo s_Progress;

    /**
     * onClick and the service class are ignored, and the file is copied from store.delivery.dir
     * instead of Play's servers.
     */
    public static int startDownloadServiceIfRequired(Context c, PendingIntent onClick, Class<?> s) throws android.content.pm.PackageManager.NameNotFoundException {
        String pkg = c.getPackageName(), name = "main." + c.getPackageManager().getPackageInfo(pkg, 0).versionCode + "." + pkg + ".obb";
        File dst = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/" + name), tmp = new File(dst + ".tmp");
        if (dst.exists()) return NO_DOWNLOAD_REQUIRED;
        s_State = 0; s_Progress = null;
        File src = new File(System.getProperty("store.delivery.dir", ""), name);
        new Thread(() -> {
            boolean ok = false;
            dst.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(tmp)) {
                byte[] b = new byte[65536];
                long done = 0;
                for (int n; (n = in.read(b)) > 0; post(0, new DownloadProgressInfo(src.length(), done += n))) out.write(b, 0, n);
                ok = true;
            } catch (IOException e) { e.printStackTrace(); }
            post(ok && tmp.renameTo(dst) ? IDownloaderClient.STATE_COMPLETED : IDownloaderClient.STATE_FAILED, null);
        }).start();
        return DOWNLOAD_REQUIRED;
    }

    static void post(int state, DownloadProgressInfo p) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (p != null) s_Progress = p; else s_State = state;
            if (s_Client != null) resend(s_Client);
        });
    }

    static void resend(IDownloaderClient client) {
        if (s_Progress != null) client.onDownloadProgress(s_Progress);
        if (s_State != 0) client.onDownloadStateChanged(s_State);
    }

    public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            // Stores the client and replays the last progress and state, binding no service.
            public void connect(Context c) {
                s_Client = client;
                resend(client);
            }
            public void disconnect(Context c) { if (s_Client == client) s_Client = null; }
        };
    }
}
