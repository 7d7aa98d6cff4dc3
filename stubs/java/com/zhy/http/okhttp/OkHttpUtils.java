// Stand-in for the okhttputils library (com.zhy:okhttputils), which no registry serves:
// a GET request builder whose call runs on okhttp3 and reports to a Callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int ID = 0;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class GetBuilder {
        private final Request.Builder request = new Request.Builder();

        public GetBuilder url(String url) {
            request.url(url);
            return this;
        }

        public GetBuilder addHeader(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            // okhttputils swaps a null callback for its default one, while this stub calls
            // onBefore on it directly, so a null callback throws NullPointerException here.
            callback.onBefore(request, ID);
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            fail(call, new IOException("HTTP " + response.code() + " for " + request.url()));
                            return;
                        }
                        final T result = callback.parseNetworkResponse(response, ID);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, ID);
                                callback.onAfter(ID);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, ID);
                            callback.onAfter(ID);
                        }
                    });
                }
            });
        }
    }
}
