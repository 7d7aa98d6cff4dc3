// Stand-in for Firebase Storage (firebase-storage), which no registry serves: the object at path P
// is fetched with GET <stubs.storage.url>/P; an unset setting, a network error or a non-2xx fails.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StorageReference {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Firebase's child throws IllegalArgumentException on a null or empty path; this stub
        // accepts an empty one, so child("") on "a" gives "a/".
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        final Task<byte[]> task = new Task<>();
        String base = System.getProperty("stubs.storage.url");
        if (base == null) {
            task.setException(new IOException("stubs.storage.url is not set"));
            return task;
        }
        CLIENT.newCall(new Request.Builder().url(base + "/" + path).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                task.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + path);
                    byte[] bytes = response.body().bytes();
                    if (bytes.length > maxDownloadSizeBytes) throw new IOException(path + " is larger than " + maxDownloadSizeBytes + " bytes");
                    task.setResult(bytes);
                } catch (IOException e) {
                    task.setException(e);
                } finally {
                    response.close();
                }
            }
        });
        return task;
    }
}
