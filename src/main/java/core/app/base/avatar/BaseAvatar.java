package core.app.base.avatar;

import android.content.Intent;

/** Picks or takes a picture for a page: asks for the permissions, then handles the results. */
public interface BaseAvatar {
    void checkPermissions();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResultNoClip(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void photoType();
}
