package app.config;

import android.os.Environment;

import java.io.File;

/** Where the app keeps its files on shared storage. */
public final class StorageConfig {

    private StorageConfig() {
    }

    public static final class StoragePaths {
        /** The app's folder on shared storage; a developer's {@code test.txt} lies in it. */
        public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lotterycat";

        private StoragePaths() {
        }
    }
}
