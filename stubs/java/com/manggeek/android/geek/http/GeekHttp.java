/*
 * Stand-in for the manggeek "geek" framework's GeekHttp, written from this project's calls:
 * GET (params in the query string) and POST (params as a UTF-8 form) over HttpURLConnection on
 * a worker thread; onStart, then onSucceed with the body or onFailed with the exception, then
 * onFinish are called on the main thread.
 */
package com.manggeek.android.geek.http;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeekHttp {

    private static GeekHttp http;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GeekHttp getHttp() {
        if (http == null) {
            http = new GeekHttp();
        }
        return http;
    }

    public void get(int what, String url, HttpParams params, OnResponseListener<String> listener) {
        request(what, url, false, params, listener);
    }

    public void post(int what, String url, HttpParams params, OnResponseListener<String> listener) {
        request(what, url, true, params, listener);
    }

    private void request(final int what, final String url, final boolean post, final HttpParams params,
                         final OnResponseListener<String> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception exception = null;
                try {
                    body = send(url, post, params == null ? "" : params.encode());
                } catch (Exception e) {
                    exception = e;
                }
                final StringResponse response = new StringResponse(body, exception);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.exception == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static String send(String url, boolean post, String form) throws IOException {
        if (!post && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (post) {
                byte[] bytes = form.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static class StringResponse implements Response<String> {
        private final String body;
        private final Exception exception;

        StringResponse(String body, Exception exception) {
            this.body = body;
            this.exception = exception;
        }

        @Override
        public String get() {
            return body;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
