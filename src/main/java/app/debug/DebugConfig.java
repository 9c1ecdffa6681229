package app.debug;

import app.config.StorageConfig;

import java.io.File;

/**
 * The one source of the debug and test-environment flags: a device on which a developer has put
 * {@code test.txt} into {@link StorageConfig.StoragePaths#ROOT_DIR} runs in the test environment
 * (hosts from that file, see {@code HostConfig}) with debugging on.
 */
public final class DebugConfig {

    public static final String TEST_FILE = StorageConfig.StoragePaths.ROOT_DIR + File.separator + "test.txt";

    private DebugConfig() {
    }

    public static boolean isTestEnv() {
        return new File(TEST_FILE).exists();
    }

    public static boolean isDebug() {
        return isTestEnv();
    }

    /** The alternative production environment; it has no switch of its own. */
    public static boolean isAltEnv() {
        return false;
    }
}
