// Stand-in for Google Play services tasks (play-services-tasks), which no registry serves:
// a result that arrives later; listeners hear of it on the main thread, added before or after.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        synchronized (this) {
            successListeners.add(listener);
        }
        deliver();
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            failureListeners.add(listener);
        }
        deliver();
        return this;
    }

    // Completion, called by the code that runs the work (on any thread).
    public void setResult(T result) {
        // Play services' Task exposes no setResult; its TaskCompletionSource.setResult throws
        // IllegalStateException once the task is complete, whereas this stub accepts a second
        // setResult or setException.
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        deliver();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            this.exception = exception;
            complete = true;
        }
        deliver();
    }

    private synchronized void deliver() {
        if (!complete) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<OnSuccessListener<? super T>> onSuccess;
                List<OnFailureListener> onFailure;
                synchronized (Task.this) {
                    onSuccess = new ArrayList<>(successListeners);
                    onFailure = new ArrayList<>(failureListeners);
                    successListeners.clear();
                    failureListeners.clear();
                }
                if (exception == null) {
                    for (OnSuccessListener<? super T> l : onSuccess) l.onSuccess(result);
                } else {
                    for (OnFailureListener l : onFailure) l.onFailure(exception);
                }
            }
        });
    }
}
