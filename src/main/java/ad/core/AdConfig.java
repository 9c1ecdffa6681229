/*
 * Holds compile-time constants for the ad module. AdManager.getVersion returns VERSION_NAME, and
 * the environment, channel and SDK code values sit beside it.
 */
package ad.core;

public final class AdConfig {
    public static final String PACKAGE_NAME= "com.example.ad";
    @Deprecated
    public static final String PACKAGE_NAME_OLD= "com.example.ad";
    public static final String ENV= "debug";
    public static final String CHANNEL= "";
    public static final int SDK_CODE= 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
