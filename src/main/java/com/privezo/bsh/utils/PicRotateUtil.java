/*
 * Reads the EXIF orientation tag and maps the three rotation values to degrees. It then rotates
 * the decoded bitmap by that angle and overwrites the same file as a JPEG at quality 100.
 */
package com.privezo.bsh.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a camera photo upright: the picture is rotated as its EXIF orientation says and saved back.
 */
public class PicRotateUtil {

    public static void changePic(File file) {
        try {
            int degree;
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Normal, missing or mirrored orientations leave the file untouched.
                default:
                    return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The rotation swaps width and height for 90 and 270 degrees, so a 4000x3000 image
            // becomes 3000x4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Bitmap.compress writes no EXIF, so the orientation tag is gone afterwards and a
                // second call returns without rewriting.
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            // An unreadable file stays as it is.
        }
    }
}
