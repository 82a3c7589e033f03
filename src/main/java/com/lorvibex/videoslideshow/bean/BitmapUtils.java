/*
 * Decodes image files into size-limited, upright bitmaps. loadBitmap resolves a file path, either
 * through MediaStore for a content Uri or from the Uri's own path. It reads only the image bounds
 * first, picks a sample size with calculateInSampleSize using the EXIF orientation, decodes, and
 * then passes the result to rotateByExif. resizeToFit letterboxes a bitmap into a fixed-size
 * transparent canvas and recycles the input.
 */
package com.lorvibex.videoslideshow.bean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class BitmapUtils {

    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation ) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For 90 or 270 degree rotations the stored sides are swapped relative to the shown image,
        // so height is compared with reqWidth and width with reqHeight.
        if ((orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) && (height > reqWidth || width > reqHeight)) {
            final int heightRatio = Math.round((float) height / (float) reqWidth);
            final int widthRatio = Math.round((float) width / (float) reqHeight);
            // The smaller rounded ratio wins, so the side that needs less shrinking sets the
            // factor.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        else if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Snaps the factor down in steps, capped at 16: 20 becomes 16, 16 becomes 8, 6 becomes 4,
        // 4 becomes 2, and 3 becomes 2. Values of 2 or less, including a rounded 0, are left as
        // they are.
        if (inSampleSize > 16)
            inSampleSize = 16;
        else if (inSampleSize > 8)
            inSampleSize = 8;
        else if (inSampleSize > 4)
            inSampleSize = 4;
        else if (inSampleSize > 2)
            inSampleSize = 2;
        return inSampleSize;
    }

    public static Bitmap loadBitmap( Context context, int reqWidth, int reqHeight, boolean fromContent, Uri uri, String path ) {

        if (path == null) {
            if (fromContent) {
                // Reads the DATA column to turn a content Uri into a file path; if the cursor has
                // no row, path stays null.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);

                if (cursor.moveToFirst())
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                cursor.close();
            }
            else
                path = uri.getPath();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which the
        // sample-size step needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // If the EXIF read fails, orientation stays UNDEFINED and the non-rotated branch of the
        // sample-size calculation is used.
        int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            exifOrientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (IOException e) { }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, exifOrientation);
        // This must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;

        return rotateByExif(BitmapFactory.decodeFile(path, options), path);
    }

    public static Bitmap resizeToFit( Bitmap b, int w, int h ) {
        RectF src = new RectF(0, 0, b.getWidth(), b.getHeight());
        RectF dst = new RectF(0, 0, w, h);
        Matrix m = new Matrix();
        // CENTER scales uniformly so the whole bitmap fits within w by h and is centred, leaving
        // transparent bars on the spare sides.
        m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Bitmap r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(r);
        c.drawColor(Color.TRANSPARENT);
        c.drawBitmap(b, m, null);
        // The input bitmap is recycled, so callers must not use b after this call.
        if (b != null) {
            b.recycle();
        }
        return r;
    }

    public static Bitmap rotateByExif( Bitmap b, String path ) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix m = new Matrix();
            float rotation = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotation = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotation = 270;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
            if (rotation != 0) {
                m.postRotate(rotation);
                // Makes a filtered, rotated copy; a 90 or 270 degree turn swaps width and height.
                Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                b.recycle();
                return r;
            }
        }
        catch (Exception e) {

        }
        // Reached when there is no rotation or when any exception was caught, so the original
        // bitmap comes back unrotated.
        return b;
    }
}
