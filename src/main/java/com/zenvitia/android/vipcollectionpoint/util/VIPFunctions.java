/*
 * Static helpers used by the screens: a connectivity check, hiding the soft keyboard, an upload
 * size test, and finding an image's type and file path from a Uri. The methods share no state
 * beyond the size limit. getImageType falls back to getGalleryImageType when the content resolver
 * reports no MIME type.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class VIPFunctions {
    //largest image that may be uploaded
    private static final long MAX_IMAGE_SIZE = 500 * 1024;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void hideKeybaord(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean checkIfSizeIsGreater(String path) {
        // File.length() returns 0 for a path that does not exist, so a missing file counts as not
        // too large.
        return new File(path).length() > MAX_IMAGE_SIZE;
    }

    // extension of the image behind a content or file uri: png, jpg or jpeg
    public static String getImageType(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null) {
            // Keeps what follows the slash, so image/jpeg gives jpeg.
            return mimeType.substring(mimeType.indexOf('/') + 1);
        }
        return getGalleryImageType(uri.getPath());
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is the single MediaStore DATA column requested; with no row, the Uri
                // path is used instead.
                return cursor.getString(0);
            }
            return uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getGalleryImageType(String path) {
        // IMG_7.jpg gives jpg; a path without a dot comes back whole, because lastIndexOf gives
        // -1.
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
