/*
 * Saves image bytes into the game's external pictures folder, then asks the media scanner to index
 * the file so gallery apps list it.
 */
package com.quanevo.bfg.placeholder.utils;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.quanevo.bfg.placeholder.App;
import com.quanevo.bfg.placeholder.JProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageGallery
{
    private static final String TAG = "ImageGallery";

    /**
     * Writes the first nImageDataSize bytes under JProxy.getExternalImagesPath() and has the media
     * scanner add the picture to the gallery.
     */
    public static void setImageToGallery(String srFileName, byte[] pImageData, int nImageDataSize)
    {
        // The path is a plain concatenation, so the folder path must end in a separator.
        File file = new File(JProxy.getExternalImagesPath() + srFileName);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(pImageData, 0, nImageDataSize);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Cannot save " + file, e);
            // A failed write skips the scan, so the gallery is not told about a file that failed
            // to save.
            return;
        }
        MediaScannerConnection.scanFile(App.getApp(), new String[] { file.getPath() }, null, null);
    }
}
