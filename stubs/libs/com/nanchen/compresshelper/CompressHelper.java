// Stand-in for the CompressHelper library (not served): compressToFile writes a scaled-down JPEG
// copy of an image (longest side at most 1280 px, quality 80, turned upright per its EXIF
// orientation) into the app's cache dir and returns it; the original file is left as it is.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one shared instance tied to the application context. compressToFile picks an unused name
 * under the cache's compress folder via newTarget. decodeScaled then reads the image bounds,
 * subsamples by powers of two, scales so the longest side is at most MAX_SIDE, rotates by the EXIF
 * angle and lays any transparency on white; the result is written as JPEG at QUALITY. A file that
 * cannot be decoded is copied byte for byte instead. On an I/O or runtime failure the partial
 * output is deleted and the source file itself is returned, so the result is not always a new
 * copy.
 */
public class CompressHelper {
    private static final String TAG = "CompressHelper";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static CompressHelper instance;

    private final Context context;

    private CompressHelper(Context context) {
        this.context = context;
    }

    public static synchronized CompressHelper getDefault(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new CompressHelper(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Returns a new JPEG file in the cache dir. When the file cannot be decoded as an image its bytes
     * are copied under the new name; when it cannot even be read, the original file is returned.
     */
    public File compressToFile(File file) {
        File out = newTarget(file);
        try {
            Bitmap bitmap = decodeScaled(file);
            if (bitmap == null) {
                copy(file, out);
                return out;
            }
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot compress " + file, e);
            out.delete();
            return file;
        }
    }

    private File newTarget(File source) {
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        if (base.isEmpty()) {
            base = "image";
        }
        String stamp = base + "_" + System.currentTimeMillis();
        File target = new File(dir, stamp + ".jpg");
        for (int n = 1; target.exists(); n++) {
            target = new File(dir, stamp + "_" + n + ".jpg");
        }
        return target;
    }

    private static Bitmap decodeScaled(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int degrees = rotationOf(file);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result.hasAlpha()) {
            // JPEG has no transparency: lay the picture on white instead of black.
            Bitmap opaque = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(result, 0, 0, null);
            if (result != bitmap) {
                result.recycle();
            }
            result = opaque;
        }
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
