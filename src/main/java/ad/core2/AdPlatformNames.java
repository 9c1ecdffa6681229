/*
 * String constants compared against an ad's source, plus the package name checked for installation
 * before the user is prompted.
 */
package ad.core2;

public class AdPlatformNames {
    public static final String INFORMATION_STREAM_PLATFORM = "INFORMATION_STEAM";
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String TAOBAO_PLATFORM = "TAO_BAO";
}
