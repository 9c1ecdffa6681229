/*
 * Lets a page pick pictures through the system content picker and returns them as files in the
 * app's cache. openPicSelector attaches a headless PickFragment, which starts the picker. The
 * fragment then copies or re-encodes each chosen picture into the cache, removes itself, and calls
 * the listener once with the pictures or with onCancel. setPicToJson turns the resulting paths
 * into the JSON the page receives, and file2Base64 later reads one of those paths back as base64.
 */
package com.ralrotix.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's picture picking for pages (JS chooseImage / getImageBase64): the system picker, the
 * picked pictures copied to the app's cache as LocalMedia, their paths as the page's local ids.
 */
public final class PictureSelectorUtils {

    /**
     * The tag under which the headless fragment is added to the activity.
     */
    private static final String TAG = "PictureSelectorUtils.pick";

    private PictureSelectorUtils() {
    }

    /**
     * Lets the user pick up to count pictures; quality 1..99 re-encodes them as JPEG at that quality.
     * The listener gets the pictures, or onCancel when none was picked.
     */
    public static void openPicSelector(Activity activity, int count, int quality, OnResultCallbackListener<LocalMedia> listener) {
        // The fragment needs a FragmentActivity. Without one, or when the activity is finishing,
        // the listener is cancelled at once.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onCancel();
            return;
        }
        PickFragment fragment = new PickFragment();
        // A count of zero or below is raised to 1, so -3 becomes 1.
        fragment.count = Math.max(1, count);
        fragment.quality = quality;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        // commitNowAllowingStateLoss attached the fragment synchronously, so pick can call
        // startActivityForResult on it immediately.
        fragment.pick();
    }

    /** {"code":200,"data":["/path/a.jpg",...]}: the paths are the local ids for getImageBase64. */
    public static String setPicToJson(List<LocalMedia> result) {
        // A null list gives an empty data array: {"code":200,"data":[]}.
        JSONArray paths = new JSONArray();
        if (result != null) {
            for (LocalMedia media : result) {
                paths.put(media.getPath());
            }
        }
        try {
            return new JSONObject().put("code", 200).put("data", paths).toString();
        } catch (Exception e) {
            // If the JSON cannot be built, the page receives code 300 with no data.
            return "{\"code\":300}";
        }
    }

    /** The file's bytes in base64 (no line breaks), or null when it cannot be read. */
    public static String file2Base64(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            // The whole file is held in memory. NO_WRAP keeps the base64 on a single line.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends when read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Headless fragment that starts the system picker and receives its result. */
    public static class PickFragment extends Fragment {
        /**
         * Matches the picker's answer in onActivityResult.
         */
        private static final int REQUEST_PICK = 1201;
        /**
         * count, quality and listener are set by openPicSelector before pick is called.
         */
        int count;
        int quality;
        OnResultCallbackListener<LocalMedia> listener;

        void pick() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when more than one picture is allowed. The
            // result is still capped at count below.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                // When no app can take the intent, finish(null) delivers onCancel.
                finish(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            List<LocalMedia> picked = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                // Several chosen pictures arrive as ClipData, while a single one may arrive only
                // through getData.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                // At most count pictures are copied: with 5 chosen and a count of 3, the first 3
                // are kept. Pictures that fail to copy are skipped, so the list can be shorter
                // than the number chosen.
                for (int i = 0; i < uris.size() && i < count; i++) {
                    String path = copyToCache(uris.get(i), i);
                    if (path != null) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(path);
                        picked.add(media);
                    }
                }
            }
            // An empty list, from a cancelled picker or from no readable picture, reaches the
            // listener as onCancel.
            finish(picked);
        }

        private String copyToCache(Uri uri, int index) {
            // The millisecond clock plus the index keeps names distinct within one pick. The .jpg
            // suffix is used even when the bytes are copied unchanged.
            File file = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                // Quality 1 to 99 decodes the picture and re-encodes it as JPEG at that quality.
                // Any other value, for example 0 or 100, copies the original bytes.
                if (quality > 0 && quality < 100) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Bytes that are not a decodable image yield null, so this picture is skipped.
                    if (bitmap == null) {
                        return null;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } else {
                    copy(in, out);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Removes the fragment while it is still attached, then delivers the result.
         */
        private void finish(List<LocalMedia> picked) {
            if (isAdded() && getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener == null) {
                return;
            }
            if (picked == null || picked.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(picked);
            }
            // Clearing the listener means any later call delivers nothing, so the listener fires
            // at most once.
            listener = null;
        }
    }
}
