/*
 * Starts the system camera, gallery picker and crop activities via startActivityForResult. It also
 * turns an image URI back into a file path or a decoded Bitmap through the ContentResolver.
 */
package com.belsavex.ichoicebppro.errors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Camera, gallery and crop intents for the avatar; each answers in onActivityResult with its request code.
 */
public class PhotoUtils {

    public static void takePicture(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to output; the write-grant flag
        // lets that app write to a content URI this app owns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Offers only the external media-store images, filtered to image MIME types.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The crop writes its result to out instead of returning the bitmap.
     */
    public static void cropImage(Activity activity, Uri src, Uri out, int aspectX, int aspectY, int outX, int outY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        // The crop activity runs in another app, so it needs read access to src.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX:aspectY fixes the crop frame ratio, e.g. 1 and 1 for a square; outputX and
        // outputY set the saved size in pixels.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a gallery image; a URI no provider answers (a file URI) gives its own path.
     */
    public static String getPath(Context context, Uri uri) {
        // Asks the provider for the DATA column, which holds the file path of a media-store image.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // A cursor with no rows gives null; the finally closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * null when the image cannot be read or decoded.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // try-with-resources closes the stream. FileNotFoundException from openInputStream is an
        // IOException and ends in the catch; decodeStream itself returns null for data it cannot
        // decode.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
