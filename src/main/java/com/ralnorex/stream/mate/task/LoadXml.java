/*
 * Base for OkHttp string callbacks that keeps a Context for subclasses and ignores errors by
 * default, so a subclass only has to handle the string response.
 */
package com.ralnorex.stream.mate.task;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class LoadXml extends StringCallback {

    protected Context context;

    public LoadXml(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // To be override...
    }
}
