package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Hands tasks over to a handler to run
 *
 */

public class HandlerExecutor
{
    public Handler handler;

    public HandlerExecutor(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Checks whether the caller runs on the handler's looper thread
     *
     * @return <code>true</code> if the current thread is the handler's thread
     */
    private boolean isOnHandlerThread()
    {
        // Without a handler or a looper there is no thread to compare against, so the answer is
        // false.
        if (handler == null)
        {
            return false;
        }

        Looper loop = handler.getLooper();
        if (loop == null)
        {
            return false;
        }

        Thread thread = loop.getThread();
        if (Thread.currentThread() == thread)
        {
            return true;
        }

        return false;
    }

    /**
     * Hands a task over to the handler to execute
     *
     * @param runnable task
     */
    public void post(Runnable runnable)
    {
        postDelayed(runnable, null, 0);
    }


    /**
     * Hands a task over to the handler to execute; runs it at once when there is no delay
     * and the caller is already on the handler's thread
     *
     * @param runnable       task
     * @param token          token to cancel the task with
     * @param delayTimeMills time for delay
     */
    public void postDelayed(Runnable runnable, String token, long delayTimeMills)
    {
        if (handler == null)
        {
            return;
        }

        if (runnable == null)
        {
            return;
        }

        // Negative delays are clamped to zero, so they may run inline just like an immediate post.
        if (delayTimeMills < 0)
        {
            delayTimeMills = 0;
        }

        TaskWrapper taskWrapper = new TaskWrapper(runnable);
        // An inline run finishes before this method returns, so removeCallbacks can never cancel
        // it.
        if (delayTimeMills == 0 && isOnHandlerThread())
        {
            taskWrapper.run();
        }
        else
        {
            // Tasks posted with a null token cannot be cancelled through removeCallbacks, because
            // it ignores null.
            handler.postAtTime(taskWrapper, token, SystemClock.uptimeMillis() + delayTimeMills);
        }
    }


    /**
     * Cancels the tasks and messages posted to the handler with the token
     *
     * @param token token the tasks were posted with
     */
    public void removeCallbacks(String token)
    {
        if (handler == null)
        {
            return;
        }

        // Passing null to removeCallbacksAndMessages would clear every pending callback and
        // message on the handler, so a null token is ignored.
        if (token == null)
        {
            return;
        }

        handler.removeCallbacksAndMessages(token);
    }
}
