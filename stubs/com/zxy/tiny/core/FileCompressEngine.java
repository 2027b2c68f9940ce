/* Stand-in for Tiny's file compression (no registry serves it): on a background thread, decodes the source image
   (sampled down while it is over twice the allowed side), scales it so its longer side is at most MAX_SIDE pixels,
   writes it as a JPEG of quality QUALITY to a new file in the temp dir (Android points java.io.tmpdir at the app's cache dir) and
   calls back on the main thread. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCompressEngine {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String path;

    FileCompressEngine(String path) {
        this.path = path;
    }

    /** The options carry no settings (see Tiny.FileCompressOptions). */
    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        return this;
    }

    public void compress(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String out = null;
                Throwable error = null;
                try {
                    out = compress();
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final String outfile = out;
                final Throwable t = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(outfile != null, outfile, t);
                    }
                });
            }
        });
    }

    private String compress() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (decode.inSampleSize * 2) >= MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("not a readable image: " + path);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) > MAX_SIDE) {
            float scale = (float) MAX_SIDE / Math.max(w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        File out = File.createTempFile("tiny_", ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("JPEG encoding failed for " + path);
            }
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
