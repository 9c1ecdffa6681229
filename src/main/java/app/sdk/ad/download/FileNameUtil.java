package app.sdk.ad.download;

import android.net.Uri;
import android.text.TextUtils;

import com.ralrotix.base.utils.MD5Util;

/** The file name (without extension) a download URL is saved under: the same URL, the same name. */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /** The URL's last path segment without its extension, or the URL's MD5 when that is empty or unsafe. */
    public static String fromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "download";
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment != null) {
            int dot = segment.lastIndexOf('.');
            if (dot > 0) segment = segment.substring(0, dot);
        }
        if (TextUtils.isEmpty(segment) || !segment.matches("[A-Za-z0-9._-]+")) {
            return MD5Util.EncoderByMd5(url);
        }
        return segment;
    }
}
