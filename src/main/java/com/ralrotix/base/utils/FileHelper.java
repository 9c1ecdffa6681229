package com.ralrotix.base.utils;

import android.os.Environment;

import app.store.AppContextHolder;

import java.io.File;

/** Where the app keeps its files. */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * The folder (ending in a separator) update APKs are downloaded to: the app's external
     * Download folder, which the app's file provider can hand to the installer.
     */
    public static String getDownloadApkCachePath() {
        File dir = AppContextHolder.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(AppContextHolder.getInstance().getContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
