/*
 * File helpers for picked or captured images. They resolve a content Uri to a file path, create a
 * timestamped JPEG file in the public Pictures folder, and copy an image into such a file. They
 * also rewrite a file in place, turned upright or scaled down. The in-place edits decode the whole
 * file, transform the bitmap and overwrite the same file through save, so running them on a copy
 * leaves the source as it was. Failures in the copy and in the in-place edits are logged and not
 * thrown.
 */
package com.dalratro.app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    /**
     * The file path of a picked image through the MediaStore DATA column, or null.
     */
    public static String getImagePath(ContentResolver contentResolver, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        // A null cursor from the resolver is passed on as "no path", not as an error.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null. The finally block closes
            // the cursor on every path, including when the column lookup throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    public static File createTempImageFile() throws IOException {
        // The timestamp only names the file. createTempFile adds its own unique part, so two calls
        // within the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored. If the folder still cannot be used, createTempFile throws
        // the IOException that this method declares.
        storageDir.mkdirs();
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * A new temp image file holding a copy of the given one, or null if it cannot be made; the
     * avatar screens edit the copy, so the user's own picture is left as it was.
     */
    public static File copyToTempImageFile(File file) {
        // The source is opened before the temp file is created, so a missing source fails before
        // any new file exists.
        try (InputStream in = new FileInputStream(file)) {
            File copy = createTempImageFile();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream, which ends the loop. Each pass writes
                // only the bytes actually read.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return copy;
        } catch (IOException e) {
            Logger.e(ImageUtils.class, "Failed to copy: " + e.getMessage());
            return null;
        }
    }

    /**
     * Rotates the image in the file upright by its EXIF orientation, in place.
     */
    public static void fixBitmapOrientation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to a turn. NORMAL, the mirrored orientations and a
            // missing tag all give 0, and the file is left untouched.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps the sides, so 4000x3000 becomes 3000x4000.
            // Bitmap.compress writes no EXIF orientation, so the saved file is not turned a second
            // time on display.
            save(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), file);
        } catch (Exception e) {
            Logger.e(ImageUtils.class, "Failed to fix orientation: " + e.getMessage());
        }
    }

    /**
     * Scales the image in the file down to fit maxWidth x maxHeight, keeping its aspect, in place.
     */
    public static void resizeBitmap(File file, int maxWidth, int maxHeight) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // The smaller ratio decides, so both sides fit. For 4000x3000 into 1000x1000:
            // min(0.25, 0.333) = 0.25, giving 1000x750.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // An image that already fits is never enlarged, and its file is not rewritten.
            if (scale >= 1) {
                return;
            }
            save(Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true), file);
        } catch (Exception e) {
            Logger.e(ImageUtils.class, "Failed to resize: " + e.getMessage());
        }
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        // Always re-encoded as JPEG at quality 90, whatever format the file held before.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        outputStream.close();
    }
}
