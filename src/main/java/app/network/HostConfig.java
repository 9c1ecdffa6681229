/*
 * Supplies host overrides for test builds, read once from a properties file in StorageConfig's
 * root directory. Outside test builds no file is read, and each getter returns a fixed value
 * without looking at properties.
 */
package app.network;

import app.config.StorageConfig;
import app.debug.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HostConfig {

    private static final String TEST_FILE_PATH = StorageConfig.StoragePaths.ROOT_DIR + File.separator + "test.txt";
    private static final String KEY_HOST = "host";
    private static final String KEY_ORDER_HOST = "orderHost";
    private static final String KEY_VIOLATE_HOST = "violateHost";
    /**
     * Marked volatile so that the double-checked lazy creation in getInstance publishes a fully
     * built object.
     */
    private static volatile HostConfig instance;
    private Properties properties;

    /**
     * A missing file is ignored and leaves properties empty, so each getter falls back to its
     * default; other read errors are printed and handled the same way.
     */
    private HostConfig() {
        if (DebugConfig.isTestEnv()) {
            properties = new Properties();
            try (InputStream inputStream = new FileInputStream(TEST_FILE_PATH)) {
                properties.load(inputStream);
            } catch (FileNotFoundException e) {
                // ignore
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (HostConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }
        return instance;
    }

    /**
     * properties exists only in test builds, and each getter uses it only behind the same
     * isTestEnv() check.
     */
    public String getHost() {
        if (DebugConfig.isTestEnv()) {
            return properties.getProperty(KEY_HOST, "");
        } else {
            return "";
        }
    }

    public String getOrderHost() {
        if (DebugConfig.isTestEnv()) {
            return properties.getProperty(KEY_ORDER_HOST, "");
        } else return "";
    }

    public String getViolateHost() {
        if (DebugConfig.isTestEnv()) {
            return properties.getProperty(KEY_VIOLATE_HOST, "");
        } else return "";
    }

}
