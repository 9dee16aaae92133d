// Stand-in for the HMF tasks class Task: a result that arrives later; listeners run on the main thread once it is set (at once if it already is).
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();

    private boolean complete;

    private TResult result;

    private Exception exception;

    private boolean canceled;

    private final List<Runnable> pending = new ArrayList<Runnable>();

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null && !canceled;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    boolean setResult(TResult value) {
        return finish(value, null, false);
    }

    boolean setException(Exception e) {
        return finish(null, e == null ? new Exception("task failed") : e, false);
    }

    boolean setCanceled() {
        return finish(null, null, true);
    }

    private boolean finish(TResult value, Exception e, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            toRun = new ArrayList<Runnable>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            MAIN.post(r);
        }
        return true;
    }

    private void whenDone(Runnable r) {
        boolean now;
        synchronized (lock) {
            now = complete;
            if (!now) {
                pending.add(r);
            }
        }
        if (now) {
            MAIN.post(r);
        }
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful() && !isCanceled()) {
                    listener.onFailure(getException());
                }
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
