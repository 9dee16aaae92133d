/*
 * Runs posted runnables and sent messages on one dedicated HandlerThread that the constructor
 * starts. Messages reach the anonymous Handler, which forwards each one to whatever
 * IMessageProcessor is set when it is delivered; runnables run directly on the looper. The
 * thread's name works as a label: setName assigns it, isValid checks it, and clean resets it, and
 * clean also drops all queued work. If no looper can be obtained, breakdown is set, and every
 * method that touches the thread or handler logs an error and returns early.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.Cancelable;

/**
 * WorkerThreadImpl.
 */
public class WorkerThreadImpl {
    public static final String TAG = "WorkerThreadImpl";

    public static final String DEFAULT_NAME = "anonymous-worker";

    public final HandlerThread handlerThread;
    public final Handler msgHandler;
    /**
     * Guards the thread name in setName and isValid, so a name check and a rename made from
     * different threads run one after the other.
     */
    public final Object lock = new Object();

    /**
     * Set when the looper of the handler thread cannot be got;
     * the worker then stays unusable and every operation is refused.
     */
    public final boolean breakdown;

    /**
     * Volatile so that a processor set or cleared on another thread is seen by the looper thread
     * when it delivers the next message.
     */
    public volatile WorkerThread.IMessageProcessor messageProcessor;

    /**
     * WorkerThreadImpl Constructor.
     */
    public WorkerThreadImpl() {
        handlerThread = new HandlerThread(DEFAULT_NAME);
        handlerThread.start();

        // getLooper waits until the started thread has prepared its looper, and returns null if
        // that thread is no longer alive.
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            Logger.e(TAG, "handleThread can not get looper");
            breakdown = true;
            msgHandler = null;
        } else {
            breakdown = false;
            msgHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    // Read once into a local, so the null check and the call use the same
                    // processor even if clean() clears the field between them.
                    WorkerThread.IMessageProcessor processor = messageProcessor;
                    if (processor != null) {
                        processor.onMessage(msg);
                    } else {
                        Logger.w(TAG, "not set message processor");
                    }
                }
            };
        }
    }

    public boolean isSetMessageProcessor() {
        return messageProcessor != null;
    }

    public void setMessageProcessor(WorkerThread.IMessageProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }

    /**
     * set work thread's name.
     *
     * @param name work thread's name
     */
    public void setName(String name) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not set name");
            return;
        }

        synchronized (lock) {
            handlerThread.setName(name);
        }
    }

    /**
     * whether name is valid.
     *
     * @param name work thread's name
     * @return true is valid
     */
    public boolean isValid(String name) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, not valid");
            return false;
        }

        synchronized (lock) {
            // True only while the thread still carries exactly this name; after clean() renames it
            // to DEFAULT_NAME, an earlier name no longer matches.
            return handlerThread.getName().equals(name);
        }
    }

    /**
     * clean work thread.
     */
    public void clean() {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not clean");
            return;
        }

        handlerThread.setName(DEFAULT_NAME);
        // A null token removes every pending callback and message of this handler, so nothing
        // queued before clean runs afterwards.
        msgHandler.removeCallbacksAndMessages(null);
        messageProcessor = null;
    }

    /**
     * destroy work thread.
     */
    public void destroy() {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not destroy");
            return;
        }

        // Stops the looper; runnables and messages still waiting in the queue are discarded rather
        // than run.
        handlerThread.quit();
    }

    public Cancelable post(Runnable runnable) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not post");
            return EmptyCancelable.get();
        }

        // The runnable is wrapped first by LifecycleRunnable and then by AutoReleaseRunnable. The
        // wrapped object, not the caller's, is what gets queued and what PostCancelable receives,
        // so a cancel refers to the instance that is actually in the queue.
        runnable = AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(runnable));
        msgHandler.post(runnable);
        return PostCancelable.from(msgHandler, runnable);
    }

    public Cancelable postDelayed(Runnable run, long delayMillis) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not post delay");
            return EmptyCancelable.get();
        }

        // Same wrapping as post; delayMillis is counted from now on the uptime clock that Handler
        // uses.
        run = AutoReleaseRunnable.transfer(LifecycleRunnable.transfer(run));
        msgHandler.postDelayed(run, delayMillis);
        return PostCancelable.from(msgHandler, run);
    }

    public void sendMessage(Message msg) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not send message");
            return;
        }

        // Delivered to handleMessage above on the worker thread, which passes it to the current
        // processor or drops it with a warning.
        msgHandler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delay) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not send message delay");
            return;
        }

        msgHandler.sendMessageDelayed(msg, delay);
    }

    public void removeMessages(int message) {
        if (breakdown) {
            Logger.e(TAG, "breakdown, can not remove message");
            return;
        }

        // Removes only the matching entries still waiting in the queue; a message already
        // delivered is not affected.
        msgHandler.removeMessages(message);
    }
}
