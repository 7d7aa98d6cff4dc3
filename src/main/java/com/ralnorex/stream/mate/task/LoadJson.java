/*
 * Base callback for OkHttpUtils requests that turns each response body into an object of the given
 * class with the supplied Gson. Network errors are ignored unless a subclass overrides onError,
 * and parse failures are printed and then rethrown.
 */
package com.ralnorex.stream.mate.task;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LoadJson<T> extends Callback<T> {

    private Class<T> clasz;
    private Gson gson;

    public LoadJson(Gson gson, Class<T> clasz) {
        this.clasz = clasz;
        this.gson = gson;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // To be override...
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        T t = null;
        try {
            String jsonString = response.body().string();
            t = gson.fromJson(jsonString, clasz);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return t;
    }
}
