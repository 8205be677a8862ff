// Stand-in for Play Asset Delivery's AssetPackManager: a thread copies <"store.delivery.dir">/<pack>/*
// to <files>/assetpacks/<pack>/assets; listeners hear on the main thread (nothing there: FAILED).
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;

public class AssetPackManager {
    static final List<AssetPackStateUpdateListener> s_Listeners = new CopyOnWriteArrayList<>();
    static final Set<String> s_Fetching = ConcurrentHashMap.newKeySet();
    final File m_Root;

    AssetPackManager(Context c) { m_Root = new File(c.getFilesDir(), "assetpacks"); }

    public AssetPackLocation getPackLocation(String packName) {
        File assets = new File(m_Root, packName + "/assets");
        return assets.isDirectory() ? new AssetPackLocation(assets.getPath()) : null;
    }

    public void registerListener(AssetPackStateUpdateListener l) { s_Listeners.add(l); }

    public void unregisterListener(AssetPackStateUpdateListener l) { s_Listeners.remove(l); }

    /**
     * Returns nothing, while the real fetch returns a task.
     */
    public void fetch(List<String> packNames) {
        for (String name : packNames) {
            File src = new File(System.getProperty("store.delivery.dir", ""), name), tmp = new File(m_Root, name + ".tmp/assets");
            long n = size(new File(m_Root, name + "/assets")), bytes[] = {n, n};
            if (getPackLocation(name) != null) post(name, AssetPackStatus.COMPLETED, bytes);
            else if (s_Fetching.add(name)) new Thread(() -> {
                bytes[1] = size(src);
                tmp.mkdirs();
                try {
                    for (File f : src.listFiles())
                        try (InputStream in = new FileInputStream(f); OutputStream out = new FileOutputStream(new File(tmp, f.getName()))) {
                            byte[] b = new byte[65536];
                            for (int r; (r = in.read(b)) > 0; post(name, AssetPackStatus.DOWNLOADING, bytes)) {
                                out.write(b, 0, r);
                                bytes[0] += r;
                            }
                        }
                } catch (Exception e) { e.printStackTrace(); }
                boolean ok = bytes[1] > 0 && tmp.getParentFile().renameTo(new File(m_Root, name));
                s_Fetching.remove(name);
                // Jumps from DOWNLOADING to COMPLETED, skipping the real PENDING and TRANSFERRING
                // states.
                post(name, ok ? AssetPackStatus.COMPLETED : AssetPackStatus.FAILED, bytes);
            }).start();
        }
    }

    static long size(File dir) {
        long n = 0;
        for (File f : Objects.requireNonNullElse(dir.listFiles(), new File[0])) n += f.length();
        return n;
    }

    static void post(String name, int status, long[] bytes) {
        AssetPackState state = new AssetPackState(name, status, bytes[0], bytes[1]);
        new Handler(Looper.getMainLooper()).post(() -> s_Listeners.forEach(l -> l.onStateUpdate(state)));
    }
}
