package core.app.base.avatar;

import android.net.Uri;

/** The picture picked or taken for a page: its file path, or its content uri. */
public interface AvatarListener {
    void onReceivedChangedImg(String path);

    void onReceivedChangedUri(Uri uri);
}
