// Stand-in for OkGo's PostRequest: a form post (application/x-www-form-urlencoded) on OkHttp 3,
// enqueued; the answer is delivered on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private Object tag;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    // A null value is left out.
    public PostRequest<T> headers(String key, String value) {
        if (value != null) headers.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        if (value != null) params.add(new String[]{key, value});
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /**
     * Unlike OkGo, which also calls the callback's onStart before sending and onFinish after the
     * answer, this stub calls only onSuccess or onError, once, on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) form.add(p[0], p[1]);
        Request.Builder builder = new Request.Builder().url(url).post(form.build()).tag(tag);
        for (String[] h : headers) builder.addHeader(h[0], h[1]);
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(main, callback, -1, text(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(main, callback, response.code(), response.message());
                        return;
                    }
                    final Response<T> answer = new Response<>(callback.convertResponse(response),
                            response.code(), response.message());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(answer);
                        }
                    });
                } catch (Throwable t) {
                    error(main, callback, response.code(), text(t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String text(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    private static <T> void error(Handler main, final AbsCallback<T> callback, int code, String message) {
        final Response<T> answer = new Response<>(null, code, message);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(answer);
            }
        });
    }
}
