/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban), which the registry does not serve: a small working
 * replacement with the members the app calls. It really compresses: each image is decoded with BitmapFactory,
 * sampled down so its long side stays within the gear's bound (gear 1: 960 px, other gears: 1280 px), turned
 * upright by its EXIF orientation and written as JPEG into the context's cache dir; with setMaxSize the JPEG
 * quality, then the size, is lowered until the file is within that many kB. The work runs on a background thread;
 * the listener hears onStart at once and the result on the main looper.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Luban {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File cacheDir;
    private final List<File> files;
    private int gear = 3;
    private int maxSizeKb;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.files = new ArrayList<>(files);
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Upper bound of each result, in kB. */
    public Luban setMaxSize(int kb) {
        this.maxSizeKb = kb;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                File out = compressOne(files.get(0));
                MAIN.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                MAIN.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                List<File> out = new ArrayList<>();
                for (File f : files) out.add(compressOne(f));
                MAIN.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                MAIN.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compressOne(File source) throws IOException {
        String path = source.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + path);

        int bound = gear == 1 ? 960 : 1280;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > bound) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("Cannot decode " + path);
        bitmap = upright(bitmap, path);

        int quality = gear == 1 ? 60 : 80;
        byte[] jpeg = encode(bitmap, quality);
        if (maxSizeKb > 0) {
            long limit = maxSizeKb * 1024L;
            while (jpeg.length > limit && quality > 10) {
                quality -= 10;
                jpeg = encode(bitmap, quality);
            }
            while (jpeg.length > limit && Math.min(bitmap.getWidth(), bitmap.getHeight()) > 64) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                jpeg = encode(bitmap, quality);
            }
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("Cannot create " + cacheDir);
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(jpeg);
        }
        return out;
    }

    private static Bitmap upright(Bitmap bitmap, String path) {
        int degrees;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            degrees = 0;
        }
        if (degrees == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }
}
