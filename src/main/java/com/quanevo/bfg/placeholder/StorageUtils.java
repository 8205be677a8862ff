/*
 * Collects mounted storage roots as path strings and wraps each in a StorageInfo. The primary
 * external storage comes first, then each StorageManager volume that is mounted and has a known
 * directory, skipping paths already listed.
 */
package com.quanevo.bfg.placeholder;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils
{
    public static class StorageInfo
    {
        public final String path;

        StorageInfo(String path)
        {
            this.path = path;
        }
    }

    /**
     * The root of each mounted storage, the primary one first.
     */
    public static List<StorageInfo> getStorageList()
    {
        // The result is empty when nothing is mounted.
        List<StorageInfo> list = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            paths.add(Environment.getExternalStorageDirectory().getPath());

        StorageManager manager = App.getApp().getSystemService(StorageManager.class);
        for (StorageVolume volume : manager.getStorageVolumes())
        {
            File dir = volume.getDirectory();
            // The contains check keeps a path reported by both sources to one entry.
            if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState()) && !paths.contains(dir.getPath()))
                paths.add(dir.getPath());
        }

        for (String path : paths)
            list.add(new StorageInfo(path));
        return list;
    }
}
