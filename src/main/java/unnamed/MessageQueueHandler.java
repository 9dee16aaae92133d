/*
 * Runs a named HandlerThread whose Handler exists only after the looper is prepared, and accepts
 * posts from callers before that. A post made while the handler is null is buffered in
 * pendingRunnables with its absolute uptime. Once the looper is ready, a PendingFlusher pushes
 * pendingMessages to the front of the queue and resends the buffered posts at their times. The
 * thread then loops forever: it restarts Looper.loop after any throwable and reports the first
 * five failures plus one overflow marker. start must be called, or the handler is never created.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 内部线程的消息通道，主要用于跨线程的消息传递
 *
 */
public class MessageQueueHandler {
    /**
     * With a null runnable, this matches a null message or one with no callback. Otherwise it
     * matches messages whose callback equals the runnable.
     */
    public final static Matcher2<Message, Runnable> MESSAGE_FILTER = new Matcher2<Message, Runnable>() {
        @Override
        public boolean matches(Message message, Runnable runnable) {
            if (runnable == null) {
                return !(message != null && message.getCallback() != null);
            } else {
                return message != null && runnable.equals(message.getCallback());
            }
        }
    };

    /**
     * Applies the same rule as MESSAGE_FILTER to the Message wrapped in a DelayedMessage, and
     * treats a null holder or a null message like a message without a callback.
     */
    public final static Matcher2<DelayedMessage, Runnable> RUNNABLE_FILTER = new Matcher2<DelayedMessage, Runnable>() {
        @Override
        public boolean matches(DelayedMessage holder, Runnable runnable) {
            if (runnable == null) {
                return !(holder != null && holder.message != null && holder.message.getCallback() != null);
            } else {
                return holder != null && holder.message != null && runnable.equals(holder.message.getCallback());
            }
        }
    };
    /**
     * Filled by enqueueMessage while handler is null and drained by PendingFlusher. The concurrent
     * queues let posting threads and the looper thread touch them without holding lock.
     */
    public final Queue<DelayedMessage> pendingRunnables = new ConcurrentLinkedQueue<DelayedMessage>();
    public final Queue<Message> pendingMessages = new ConcurrentLinkedQueue<Message>();
    /**
     * Guards the handoff between buffering and handler creation. Any buffered add finishes before
     * the handler is set, so the flusher posted afterwards drains it.
     */
    public final Object lock = new Object();
    public final HandlerThread thread;
    /**
     * Volatile so that posting threads see the handler as soon as onLooperPrepared assigns it.
     */
    public volatile Handler handler;

    public MessageQueueHandler(String name) {
        this.thread = new LooperThread(name);
    }

    /**
     * Removes every element the matcher accepts and reports whether any were removed. A null or
     * empty collection, or a null matcher, gives false. A throwable during the scan ends it but
     * keeps the removals already made.
     */
    public static <L, O> boolean removeMatching(Collection<L> collection, O o, Matcher2<? super L, O> matcher) {
        boolean result = false;

        if (collection == null || collection.isEmpty() || matcher == null) return false;
        try {
            for (Iterator<L> iterator = collection.iterator(); iterator.hasNext(); ) {
                L l = iterator.next();

                if (matcher.matches(l, o)) {
                    iterator.remove();
                    result = true;
                }
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    @Nullable
    public Handler getHandler() {return handler;}

    private Message obtainMessage(Runnable runnable) {
        // handler may still be null here. Handler's send path sets the target later, when the
        // message reaches the live handler.
        return Message.obtain(handler, runnable);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // A negative delay is clamped to 0 and turned into an absolute uptime (for example uptime
        // 1000 plus 250 gives 1250), so a buffered post keeps its original due time.
        if (delayMillis < 0) delayMillis = 0;
        return enqueueMessage(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    public final boolean post2(Runnable r) {
        return sendMessageDelayed(obtainMessage(r), 0);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return sendMessageDelayed(obtainMessage(r), delayMillis);
    }

    public void start() {thread.start();}

    public final void removeCallbacks(Runnable r) {
        // Buffered items are filtered first and then the live queue, because a runnable may wait
        // in either place.
        if (!pendingRunnables.isEmpty() || !pendingMessages.isEmpty()) {
            removeMatching(pendingRunnables, r, RUNNABLE_FILTER);
            removeMatching(pendingMessages, r, MESSAGE_FILTER);
        }
        if (handler != null)
            handler.removeCallbacks(r);
    }

    /**
     * Double-checked: the unlocked read is the fast path once the handler exists, and the check
     * under lock decides between buffering and sending. Returns true when the message is buffered,
     * and also when sendMessageAtTime throws.
     */
    public final boolean enqueueMessage(Message msg, long uptimeMillis) {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    pendingRunnables.add(new DelayedMessage(msg, uptimeMillis));
                    return true;
                }
            }
        }

        try {
            return handler.sendMessageAtTime(msg, uptimeMillis);
        } catch (Throwable ignored) {
            return true;
        }
    }

    public HandlerThread getThread() {return thread;}

    public interface Matcher2<A, B> {
        boolean matches(A a, B b);
    }

    /**
     * delayMillis holds the absolute uptime computed by sendMessageDelayed, not a relative delay.
     */
    public static class DelayedMessage {
        public Message message;
        public long delayMillis;

        public DelayedMessage(Message message, long delayMillis) {
            this.message = message;
            this.delayMillis = delayMillis;
        }
    }

    /**
     * Posted once from onLooperPrepared and runs on the looper thread.
     */
    public class PendingFlusher implements Runnable {
        public void flushPending() {
            // Sends each buffered entry at its stored uptime. A post made 500 ms ahead before the
            // looper started still fires at its original due time, or at once if that time has
            // passed.
            while (!pendingRunnables.isEmpty()) {
                DelayedMessage pendingMsg = pendingRunnables.poll();
                if (handler != null) {
                    try {
                        handler.sendMessageAtTime(pendingMsg.message, pendingMsg.delayMillis);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        /**
         * Each front-of-queue send goes ahead of the one before, so if A is polled and then B, B
         * runs before A.
         */
        public void flushFront() {
            while (!pendingMessages.isEmpty()) {
                if (handler != null) {
                    try {
                        handler.sendMessageAtFrontOfQueue(pendingMessages.poll());
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        @Override
        public void run() {
            // Front messages go first, then the buffered posts are sent at their times.
            flushFront();
            flushPending();
        }
    }

    public class LooperThread extends HandlerThread {
        /**
         * The number of throwables that have escaped Looper.loop on this thread so far.
         */
        public volatile int crashCount = 0;
        public volatile boolean maxReported = false;

        public LooperThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();

            synchronized (lock) {
                // Assigned under lock so enqueueMessage either sees the handler or finishes
                // buffering first. new Handler() binds to this thread's prepared looper.
                handler = new Handler();
            }

            // Posted only after handler is set, so the flusher runs after every buffered add has
            // finished.
            handler.post(new PendingFlusher());
            // keep the looper alive: report the failure and loop again
            for (; ; ) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    try {
                        ApmInsightManager.startTimer();
                        // Failures with counts 0 through 4 are each reported. The sixth and any
                        // later failures give one max report, guarded by maxReported.
                        if (crashCount < 5) {
                            ErrorReporter2.getReporter().reportError("NPTH_CATCH", e);
                        } else if (!maxReported) {
                            maxReported = true;
                            ErrorReporter2.getReporter().reportError("NPTH_ERR_MAX", new RuntimeException());
                        }
                        crashCount++;
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
    }
}
