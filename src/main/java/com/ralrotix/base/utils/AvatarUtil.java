/*
 * Drives avatar image and video capture for a host Activity. The caller sets photoType and a
 * listener, then calls checkPermissions, which requests camera or storage permission and, once
 * granted, launches the camera, the content picker or the video recorder. The host must forward
 * its permission and activity results here. onRequestPermissionsResult feeds the permission
 * helper, and onActivityResult or onActivityResultNoClip turns each result into a listener call
 * with a file path, a URI or null. Camera and picked images are stored as timestamped JPEG files
 * in one temporary directory, and originFile carries the camera target from launch to result.
 */
package com.ralrotix.base.utils;

import app.store.AppContextHolder;
import app.store.ToastUtil;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import core.app.base.avatar.AvatarListener;
import core.app.base.avatar.BaseAvatar;
import core.app.base.permission.PermissionCallback;
import core.app.base.permission.PermissionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds per-flow state, so one instance serves one capture at a time: a second takePicture
 * overwrites originFile before the first result arrives.
 */
public class AvatarUtil implements BaseAvatar {
    private Activity activity;
    private PermissionHelper mPermissionsUtils = new PermissionHelper();
    private File mUserImgTmpDir;
    /**
     * Set only by takePicture and read when the camera result returns; it stays null until a
     * camera capture has started, and the camera branches treat null as no picture.
     */
    private File originFile;
    private Uri originUri;

    private String authStr;
    /**
     * 0 means camera, 1 gallery and 2 video; it must be set before checkPermissions. Any other
     * value requests storage permission, yet launches nothing on grant.
     */
    public int photoType;

    /**
     * Optional receiver for every outcome; each notification is guarded by a null check, so
     * results that arrive with no listener are dropped.
     */
    private AvatarListener iReceivedChangedImg;

    /**
     * Request codes shared by startActivityForResult here and the switch in both result handlers;
     * REQUEST_PHOTO_CUT is handled only by onActivityResult.
     */
    public static final int REQUEST_PHOTO_SELECT = 101;
    public static final int REQUEST_PHOTO_CAMERA = 102;
    public static final int REQUEST_PHOTO_CUT = 103;
    public static final int REQUEST_PERMISSION = 105;
    public static final int REQUEST_PHOTO_VIDEO = 108;

    public AvatarUtil(Activity activity) {
        this.activity = activity;
        // Authority for FileProvider; getUriForFile needs a provider registered under exactly this
        // name.
        authStr = activity.getPackageName() + ".fileProvider";
    }


    private Uri getUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, authStr, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void openVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality value 1 asks the recorder for high quality; the recording's URI comes back under
        // REQUEST_PHOTO_VIDEO.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, REQUEST_PHOTO_VIDEO);
    }

    private void selectPicture() {
        Intent intentSelectImage = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type is accepted; the chosen content URI is copied into a temp file when
        // the result returns.
        intentSelectImage.setType("image/*");
        activity.startActivityForResult(intentSelectImage, REQUEST_PHOTO_SELECT);
    }

    private void takePicture() {
        // getTmpFile empties the temp directory first, so an earlier avatar file there is deleted
        // before the camera writes the new one. originFile is kept so the result handler can check
        // that the camera actually wrote it.
        File file = getTmpFile();
        originUri = getUri(file);
        originFile = file;
        Intent intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, originUri);
        activity.startActivityForResult(intentTakePicture, REQUEST_PHOTO_CAMERA);
    }


    /**
     * Requests the permission needed for the current photoType, then starts the action.
     */
    @Override
    public void checkPermissions() {
        // Camera and video flows need CAMERA; only the gallery flow (type 1) asks for
        // WRITE_EXTERNAL_STORAGE.
        String permissionStr = photoType == 0 || photoType == 2 ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The callback is installed before the request is made, so the outcome reaches this
        // instance: a grant starts the flow chosen by photoType, and a denial reports null and
        // shows a toast.
        mPermissionsUtils.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                photoType();
            }

            @Override
            public void onDenied(String[] permissions) {
                if (iReceivedChangedImg != null) {
                    iReceivedChangedImg.onReceivedChangedImg(null);
                }
                ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6c92\u6709\u8a31\u53ef\u6b0a\u7121\u6cd5\u4fee\u6539\u5716\u50cf\u4e86\u5462");
            }
        });
        mPermissionsUtils.attach(activity);
        mPermissionsUtils.requestPermission(activity, REQUEST_PERMISSION, permissionStr);
    }

    public PermissionHelper getPermissionsUtils() {
        return mPermissionsUtils;
    }

    public File getTmpFile() {
        // Names the file by the current millisecond count plus .jpg. Because getUserImgTmpDir
        // clears the directory on every call, each new temp file deletes all earlier ones,
        // including any path already given to the listener.
        return new File(getUserImgTmpDir(), System.currentTimeMillis() + ".jpg");
    }

    /**
     * Returns the temporary avatar directory, creating it or clearing the files left in it.
     */
    public File getUserImgTmpDir() {
        File externalFilesDir = activity.getExternalFilesDir(null);
        mUserImgTmpDir = new File(externalFilesDir, "sdh_avatar");
        if (!mUserImgTmpDir.exists()) {
            mUserImgTmpDir.mkdirs();
        } else {
            // Only an existing directory is cleared; a newly created one starts empty.
            for (File file : mUserImgTmpDir.listFiles()) {
                file.delete();
            }
        }
        return mUserImgTmpDir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onActivityResultNoClip, a cancelled gallery or camera result is ignored here and
        // the listener hears nothing; this handler also accepts the crop result.
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT:

                if (resultCode == Activity.RESULT_OK) {
                    // The picked content URI is copied into a local file so the listener receives
                    // a filesystem path; a missing URI, or a FileNotFoundException when opening
                    // it, shows the toast instead.
                    if (data.getData() != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = activity.getContentResolver().openInputStream(data.getData());
                            File cropPhotoFile = getTmpFile();
                            writeToFile(inputStream, cropPhotoFile);
                            // No crop screen answers here, so the copied picture goes on as it is.
                            if (iReceivedChangedImg != null) {
                                iReceivedChangedImg.onReceivedChangedImg(cropPhotoFile.getAbsolutePath());
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                    }

                }
                break;
            case REQUEST_PHOTO_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK alone does not prove an image was written, so the file's
                    // existence is checked; the photo's path is passed on.
                    if (originFile == null || !originFile.exists()) {
                        ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                    } else if (iReceivedChangedImg != null) {
                        iReceivedChangedImg.onReceivedChangedImg(originFile.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_PHOTO_CUT:
                // The crop screen's output path arrives as the ExtraData string extra and is
                // passed on unchanged, possibly null.
                if (resultCode == Activity.RESULT_OK) {
                    if (iReceivedChangedImg != null) {
                        iReceivedChangedImg.onReceivedChangedImg(data.getStringExtra("ExtraData"));
                    }
                }
                break;
            case REQUEST_PHOTO_VIDEO:
                Uri uri = null;
                // Video always notifies through onReceivedChangedUri, with null for a cancelled
                // recording or missing data.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                if (iReceivedChangedImg != null) {
                    iReceivedChangedImg.onReceivedChangedUri(uri);
                }
                break;


            // Any other request code forwarded here, including ones this class never launched,
            // yields a null notification.
            default:
                if (iReceivedChangedImg != null) {
                    iReceivedChangedImg.onReceivedChangedImg(null);
                }
                break;
        }
    }

    @Override
    public void onActivityResultNoClip(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PHOTO_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getData() != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = activity.getContentResolver().openInputStream(data.getData());
                            File cropPhotoFile = getTmpFile();
                            writeToFile(inputStream, cropPhotoFile);
                            String path = cropPhotoFile.getAbsolutePath();
                            if (iReceivedChangedImg != null) {
                                iReceivedChangedImg.onReceivedChangedImg(path);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                    }

                } else {
                    if (iReceivedChangedImg != null) {
                        iReceivedChangedImg.onReceivedChangedImg(null);
                    }
                }
                break;
            case REQUEST_PHOTO_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Example: a camera app that returns RESULT_OK without writing the file leaves
                    // originFile missing, so only the toast appears and the listener is not
                    // called.
                    if (originFile == null || !originFile.exists()) {
                        ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "\u6ca1\u6709\u5f97\u5230\u56fe\u7247");
                    } else {
                        if (iReceivedChangedImg != null) {
                            iReceivedChangedImg.onReceivedChangedImg(originFile.getAbsolutePath());
                        }
                    }
                } else {
                    if (iReceivedChangedImg != null) {
                        iReceivedChangedImg.onReceivedChangedImg(null);
                    }
                }
                break;
            case REQUEST_PHOTO_VIDEO:
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                if (iReceivedChangedImg != null) {
                    iReceivedChangedImg.onReceivedChangedUri(uri);
                }
                break;



            default:
                if (iReceivedChangedImg != null) {
                    iReceivedChangedImg.onReceivedChangedImg(null);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The host must forward this call for the permission callback set in checkPermissions to
        // run.
        if (mPermissionsUtils != null) {
            mPermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts camera (0), gallery (1) or video (2) according to photoType.
     */

    @Override
    public void photoType() {
        // Types outside 0 to 2 do nothing, so checkPermissions with such a type ends after the
        // permission request.
        if (photoType == 0) {
            takePicture();
        } else if (photoType == 1) {
            selectPicture();
        } else if (photoType == 2) {
            openVideo();
        }
    }

    public void setiReceivedChangedImg(AvatarListener iReceivedChangedImg) {
        this.iReceivedChangedImg = iReceivedChangedImg;
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1; a 2500-byte stream takes reads of
     * 1024, 1024 and 452 bytes. It also closes the input stream. Any exception is printed and
     * swallowed, so a caller cannot tell a partial copy from a complete one.
     */
    public void writeToFile(InputStream inputStream, File file) {
        try (OutputStream os = new FileOutputStream(file)) {
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds no members; it lets callers name the listener type through this class, and any
     * AvatarListener works with setiReceivedChangedImg.
     */
    public interface IReceivedChangedImg extends AvatarListener {
    }
}
