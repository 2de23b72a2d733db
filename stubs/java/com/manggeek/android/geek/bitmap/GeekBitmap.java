/*
 * Stand-in for the manggeek "geek" framework's GeekBitmap, written from this project's calls:
 * puts a picture into an ImageView: an http(s) URL is downloaded and a "file://" path decoded on
 * one worker thread, one picture at a time (the native graphics runtime is not safe to start from
 * several threads at once), and set on the main thread (only if the view still wants that
 * address); a drawable id is set at once.
 */
package com.manggeek.android.geek.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeekBitmap {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** The address each view last asked for (main thread only). */
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    public static void display(Context context, final ImageView imageView, final String url) {
        wanted.put(imageView, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(wanted.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void display(Context context, ImageView imageView, int drawableId) {
        wanted.remove(imageView);
        imageView.setImageResource(drawableId);
    }

    private static Bitmap load(String url) {
        try {
            if (url.startsWith("file://")) {
                return BitmapFactory.decodeFile(url.substring("file://".length()));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
