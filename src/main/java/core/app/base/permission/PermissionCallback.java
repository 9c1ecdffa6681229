package core.app.base.permission;

/** Outcome of a {@link PermissionHelper} request. */
public interface PermissionCallback {

    void onGranted();

    void onDenied(String[] deniedPermissions);
}
