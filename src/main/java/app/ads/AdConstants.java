/*
 * String constants for ad types, ad platform codes, ad positions, a default URL key and an app id.
 * They sit on an interface, so every field is implicitly public static final.
 */
package app.ads;

public interface  AdConstants {

    String DEFAULT_URL_KEY = "DEFAULT_URL";

    String AD_TYPE_BANNER = "BANNER";

    String AD_TYPE_ONEWAY = "ONEWAY";

    String AD_TYPE_POLYMERIZATION = "POLYMERIZATION";

    String AD_PLATFORM_YD = "YD";

    String AD_PLATFORM_PY = "PY";

    String AD_PLATFORM_MANIS = "MANIS";

    String AD_PLATFORM_KDXF = "KDXF";

    String AD_PLATFORM_TUI_A = "TUI_A";

    String AD_PLATFORM_GDT = "GDT";

    String AD_PLATFORM_KS = "KS";

    String AD_APP_ID = "YOUR_AD_APP_ID";

    String AD_POSITION_HOME = "HOME";

    String AD_POSITION_TOP = "TOP";


}
