/*
 * Shows short and long toasts from any thread by posting the work to a main-thread handler; each
 * toast inflates the shared custom toast layout and writes its text into that layout's message
 * view. Two separate slots are kept. makeAndShowToast fills toast and messageView, while
 * showDelayedToast and toastShortMsg2 fill customToast. Each new toast cancels the previous one in
 * its own slot, so at most one toast per slot stays on screen. Overloads that take a Context go
 * through showDelayedToast and may be postponed; the others use the application theme context.
 * toastShortDelayMsg2 spaces out bursts of requests one second apart using lastToastTime and
 * consecutiveToastCount.
 */
package com.huawei.reader.hrwidget.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.hrwidget.R;
import com.huawei.reader.utils.system.EnvironmentEx;

public final class ToastUtils {
    /**
     * Every toast is built, shown and cancelled inside runnables posted here, so callers on
     * background threads never touch Toast objects directly.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Message view of the toast currently held in toast; cancelToast reads its text to decide
     * whether to cancel.
     */
    public static TextView messageView;

    public static TextView customMessageView;

    /**
     * Slot used by makeAndShowToast: on each show the old toast is cancelled and replaced, and
     * resetToast clears it.
     */
    public static Toast toast;

    /**
     * Slot shared by showDelayedToast and toastShortMsg2, so a toast from either path cancels the
     * other path's toast.
     */
    public static Toast customToast;

    /**
     * Uptime in milliseconds of the previous toastShortDelayMsg2 request; it starts at 0.
     */
    public static long lastToastTime;

    /**
     * Number of back-to-back requests, each within a second of the one before, since the last
     * request that came after a gap of a second or more.
     */
    public static long consecutiveToastCount = 0L;

    public static TextView setMessageView(TextView view) {
        messageView = view;
        return view;
    }

    public static TextView setCustomMessageView(TextView view) {
        customMessageView = view;
        return view;
    }

    /**
     * Cancels the makeAndShowToast toast only when its message view shows exactly the string of
     * resId; empty or different text leaves it alone, and customToast is never touched.
     */
    public static void cancelToast(int resId) {
        String shownText = "";
        if (messageView != null && messageView.getText() != null) {
            shownText = messageView.getText().toString();
        }

        if (toast != null && !StringUtils.isEmpty(shownText) && shownText.equals(ResUtils.getString(resId))) {
            toast.cancel();
        }
    }

    public static Toast getToast() {
        return toast;
    }

    public static TextView getMessageView() {
        return messageView;
    }

    public static Toast getCustomToast() {
        return customToast;
    }

    public static TextView getCustomMessageView() {
        return customMessageView;
    }

    /**
     * Drops the reference without cancelling, so a toast already on screen stays until it times
     * out and the next makeAndShowToast has nothing to cancel.
     */
    public static void resetToast() {
        if (toast != null) {
            toast = null;
        }
    }

    /**
     * A null context or empty text is ignored silently; delayToast is a delay in milliseconds
     * passed on to postDelayed.
     */
    public static void toastLongDelayMsg(Context context, String msg, int delayToast) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_LONG, delayToast);
        }
    }

    public static void toastLongMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        makeAndShowToast(null, msg, Toast.LENGTH_LONG);
    }

    /**
     * Keeps no reference and cancels nothing, so repeated calls queue one toast each.
     */
    public static void toastMsgMultiInstance(int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the framework's default toast view, not the custom layout, and touches
                // neither slot.
                Toast.makeText(EnvironmentEx.getApplicationThemeContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShortDelayMsg(Context context, String msg, long delayToast) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_SHORT, delayToast);
        } else {
            Logger.w("ReaderUtils_ToastUtils", "toastShortDelayMsg, msg or context is empty!");
        }
    }

    public static void toastShortDelayMsg2(Context context, String msg) {
        // Locking on the class keeps the read and update of lastToastTime and
        // consecutiveToastCount consistent when callers on several threads race.
        synchronized (ToastUtils.class) {
            long now = SystemClock.uptimeMillis();
            long interval = now - lastToastTime;
            lastToastTime = now;
            // Toasts requested within a second of the previous one are delayed so each is shown in turn
            if (interval < 1000L) {
                long count = consecutiveToastCount + 1L;
                consecutiveToastCount = count;
                // Example: a request at uptime 5000 after a long pause has an interval of at least
                // 1000, resets the count and shows at once. A request at 5300 has interval 300 and
                // count 1, so its delay is 1000 - 300 = 700 and it shows at 6000. A request at
                // 5500 has interval 200 and count 2, so its delay is 2000 - 200 = 1800 and it
                // shows at 7300.
                toastShortDelayMsg(context, msg, count * 1000L - interval);
            } else {
                consecutiveToastCount = 0L;
                // A null context or empty text only logs a warning here.
                toastShortMsg(context, msg);
            }
        }
    }

    public static void toastShortMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        makeAndShowToast(null, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Works like toastShortMsg(String), but it writes into the customToast slot, so it cancels,
     * and is cancelled by, showDelayedToast toasts rather than makeAndShowToast ones.
     */
    public static void toastShortMsg2(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Logger.i("ReaderUtils_ToastUtils", "msg is null.");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCustomToast() != null) {
                    getCustomToast().cancel();
                }
                Context context = EnvironmentEx.getApplicationThemeContext();
                // The view that makeText creates is replaced by the inflated layout before the
                // toast is shown.
                setCustomToast(Toast.makeText(context, msg, Toast.LENGTH_SHORT));
                View view = LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_custom_toast_layout, null);
                setCustomMessageView((TextView) ViewUtils.findViewById(view, R.id.tv_message_toast));
                getCustomMessageView().setText(msg);
                getCustomToast().setView(view);
                getCustomToast().setDuration(Toast.LENGTH_SHORT);
                getCustomToast().show();
            }
        });
    }

    public static Toast setToast(Toast newToast) {
        toast = newToast;
        return newToast;
    }

    public static Toast setCustomToast(Toast newToast) {
        customToast = newToast;
        return newToast;
    }

    public static void makeAndShowToast(final Context context, final CharSequence text, final int showTime) {
        // The check runs before posting, so blank text never reaches the main thread; this also
        // covers strings that showToastRes resolves.
        if (text == null || StringUtils.isBlank(text.toString())) {
            Logger.e("ReaderUtils_ToastUtils", "makeAndShowToast: text is null or blank.");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getToast() != null) {
                    // Cancelling first keeps rapid calls from queuing up, so only the latest text
                    // is shown.
                    getToast().cancel();
                }
                // The duration given here is overridden by setDuration(showTime) below.
                setToast(
                        Toast.makeText(context == null ? EnvironmentEx.getApplicationThemeContext() : context, text, Toast.LENGTH_SHORT));
                View view =
                        LayoutInflater.from(context == null ? EnvironmentEx.getApplicationThemeContext() : context)
                                .inflate(R.layout.hrwidget_hr_custom_toast_layout, null);
                // messageView is replaced by the new toast's view so that cancelToast compares
                // against the text now showing.
                setMessageView((TextView) ViewUtils.findViewById(view, R.id.tv_message_toast));
                getMessageView().setText(text);
                getToast().setView(view);
                getToast().setDuration(showTime);
                getToast().show();
            }
        });
    }

    /**
     * Resolves the string on the calling thread; an empty result is dropped by the blank check in
     * makeAndShowToast.
     */
    public static void showToastRes(int resId, int showTime) {
        makeAndShowToast(null, ResUtils.getString(resId), showTime);
    }

    public static void toastLongMsg(int resId) {
        showToastRes(resId, Toast.LENGTH_LONG);
    }

    public static void toastShortMsg(int resId) {
        showToastRes(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Shows with no delay, but still through postDelayed, so it runs on the main thread after work
     * already queued there.
     */
    public static void toastLongMsg(Context context, String msg) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_LONG, 0L);
        }
    }

    public static void toastShortMsg(Context context, String msg) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_SHORT, 0L);
        } else {
            Logger.w("ReaderUtils_ToastUtils", "toastShortMsg, msg or context is empty!");
        }
    }

    /**
     * The runnable holds context and msg until it runs after delayMillis on the main thread.
     */
    public static void showDelayedToast(final Context context, final String msg, final int duration, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCustomToast() != null) {
                    getCustomToast().cancel();
                }

                // The previous custom toast is cancelled when this toast's turn comes, not when it
                // was requested, so the spaced toasts from toastShortDelayMsg2 replace each other
                // in turn.
                setCustomToast(Toast.makeText(context, msg, duration));
                View view = LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_custom_toast_layout, null);
                ((TextView) ViewUtils.findViewById(view, R.id.tv_message_toast)).setText(msg);
                getCustomToast().setView(view);

                // The activity check runs at show time because the delay may outlive the activity.
                // A non-Activity context casts to null and is always shown. The new toast is
                // already stored in customToast even when this returns early.
                Activity activity = CastUtils.cast(context, Activity.class);
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    return;
                }
                getCustomToast().show();
            }
        }, delayMillis);
    }
}
