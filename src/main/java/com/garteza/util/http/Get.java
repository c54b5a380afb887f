/*
 * Runs HTTP GET requests and file downloads on OkHttp's background threads and hands results back
 * on the main thread through one shared Handler. Sync parses a 2xx body into a SmartMap and passes
 * it to the callback. On a network failure or any other status it passes null and shows a toast.
 * Download streams the body to dir/fileName and reports integers: 0 to 100 for progress, 101 when
 * done, -1 on failure. Each call builds its own OkHttpClient.
 */
package com.garteza.util.http;

import android.os.Handler;
import android.os.Looper;

import com.garteza.closure.Handle;
import com.garteza.rv_adapter.SmartMap;
import com.garteza.util.GsonHelper;
import com.garteza.util.L;
import com.garteza.util.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Get {

    /**
     * Bound to the main looper so every posted callback runs on the UI thread, since OkHttp
     * invokes Callback methods on its own worker threads.
     */
    final static Handler hander = new Handler(Looper.getMainLooper());

    public static void Sync(String url, Handle<SmartMap> callback) {
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hander.post(() -> {
                            e.printStackTrace();
                            L.e(e.getMessage());
                            // Null tells the callback the request failed, so callers must check
                            // for it before reading the map.
                            callback.call(null);
                            Toast.show("请求失败");
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //请求成功
                        if (response.code() < 300 && response.code() >= 200) {
                            // The body is read fully here on the worker thread; only the JSON
                            // conversion and the callback run inside the post.
                            String result = response.body().string();
                            hander.post(() -> callback.call(GsonHelper.toMap(result)));
                        } else {
                            //请求失败
                            response.close();
                            hander.post(() -> {
                                callback.call(null);
                                Toast.show("请求失败");
                            });
                        }
                    }
                });
    }


    public static void Download(final String fileName, final String url, String dir, final Handle<Integer> handle) {
        final File file = new File(dir, fileName);
        L.i(file);
        L.w(file.exists());
        // An existing file counts as finished without a request or any size check, and 101 is
        // delivered synchronously on the caller's thread rather than posted.
        if (file.exists()) {
            handle.call(101);
            return;
        } else {
            L.i("miss");
        }
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(e.toString());
                // Removing the partial file matters because the exists check above would otherwise
                // report it as complete on the next call.
                file.delete();
                hander.post(() -> handle.call(-1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                L.i("onResponse");
                InputStream is = null;
                // A 4,194,304-byte buffer, allocated once per response; each read posts one
                // progress update.
                byte[] buf = new byte[1024 * 4096];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // An error status such as 404 is a failure: its body is not saved as the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        // The thrown exception lands in the catch below, which deletes the file
                        // and reports -1.
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    L.e("total------>", total);
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        L.e("current------>", current);
                        // Copied into an effectively final local so the lambda captures this
                        // iteration's byte count.
                        long finalCurrent = current;
                        // Example: 2,097,152 of 8,388,608 bytes gives 25. OkHttp reports
                        // contentLength as -1 when the length is unknown, and progress stays 0.
                        hander.post(() -> handle.call(total > 0 ? (int) (finalCurrent * 100 / total) : 0));
                    }
                    fos.flush();
                    //下载完成
                    hander.post(() -> handle.call(101));
                } catch (IOException e) {
                    L.e(e.toString());
                    // Same cleanup as onFailure, covering status, read and write errors after the
                    // call itself went through.
                    file.delete();
                    hander.post(() -> handle.call(-1));
                } finally {
                    // Errors while closing are only logged; the result code has already been
                    // posted by then.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        L.e(e.toString());
                    }
                }
            }
        });
    }
}
