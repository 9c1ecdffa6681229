package com.ralrotix.base.utils;

import app.debug.DebugConfig;

/** Debug mode of the base layer: the app's one debug flag. */
public final class TestUtil {

    private TestUtil() {
    }

    public static boolean isDebugMode() {
        return DebugConfig.isDebug();
    }
}
