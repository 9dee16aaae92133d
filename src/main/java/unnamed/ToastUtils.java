/*
 * Shows short messages as toasts with a custom layout, always building and showing them on the
 * main thread through one Handler bound to the main looper. Two static toast slots are kept:
 * toast, used by resource-id and plain-string calls through showToastInternal, and fallbackToast,
 * used by context-based, delayed and toastShortMsg2 calls. A new toast cancels the previous one in
 * its slot, so messages replace each other rather than stack. The layout is picked per call, text
 * width is bounded by screen columns, and the line-break settings from init are applied on API 23
 * and higher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public final class ToastUtils {

    /**
     * 软换行模式
     */
    private static int breakStrategy = 1;

    /**
     * 换行优化模式
     */
    private static int hyphenationFrequency = 0;

    /**
     * Shared toast of showToastInternal. It is cancelled and replaced on each call there,
     * cancelled by showDelayedToast, and checked by cancelToast.
     */
    private static Toast toast;

    /**
     * Text view of the shared toast, read by cancelToast to decide whether the message currently
     * shown matches.
     */
    private static TextView toastTextView;

    /**
     * Uptime of the previous toastShortDelayMsg2 call; 0 until the first call.
     */
    private static long lastToastTime;

    /**
     * Number of consecutive toastShortDelayMsg2 calls that each came within one second of the call
     * before; a call after a longer gap resets it to 0.
     */
    private static long toastRepeatCount;

    /**
     * Text view of the latest fallback toast, set before its width is applied.
     */
    private static TextView currentTextView;

    /**
     * Toast slot for delayed and toastShortMsg2 toasts, separate from toast; each new fallback
     * toast cancels the previous one.
     */
    private static Toast fallbackToast;

    private static TextView setCurrentTextView(TextView textView) {
        currentTextView = textView;
        return textView;
    }

    private static Toast getFallbackToast() {
        return fallbackToast;
    }

    private static Toast setFallbackToast(Toast toast) {
        fallbackToast = toast;
        return toast;
    }

    /**
     * 取消对应的Toast
     * @param msgResId 取消的toast资源id
     */
    public static void cancelToast(int msgResId) {
        // Cancels only when the shared toast's current text equals the resource string. Empty
        // text, a fallback toast or a different message leave everything as it is, and after
        // resetToast there is no toast to cancel.
        String cancelToastTxt = "";
        if (toastTextView != null && toastTextView.getText() != null) {
            cancelToastTxt = toastTextView.getText().toString();
        }
        if (toast != null && !StringUtils4.isEmpty(cancelToastTxt)
            && cancelToastTxt.equals(ResUtils.getString(msgResId))) {
            toast.cancel();
        }
    }

    /**
     * Every show is routed through this main-looper handler, so toasts and views are built on the
     * main thread whichever thread calls in. Messages sent to it carry a string resource id in
     * what, as toastShortNoMultiDisplay does.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            showToastFromMessage(msg.what);
        }
    };

    /**
     * 初始化，设置Toast断行策略
     * @param breakStrategy 软换行模式
     * @param hyphenationFrequency 换行优化模式
     */
    public static void init(int breakStrategy, int hyphenationFrequency) {
        // New values take effect for toasts built after this call. A value that matches none of
        // the library constants is stored but never applied.
        ToastUtils.breakStrategy = breakStrategy;
        ToastUtils.hyphenationFrequency = hyphenationFrequency;
    }

    public static void postShowToastById(@StringRes int msgResId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToastFromMessage(msgResId);
            }
        });
    }

    private static void showToastFromMessage(int msgResId) {
        showToastById(msgResId);
    }

    /**
     * A null context makes showToastInternal use the application context.
     */
    public static void postShowToast(final Context context, final CharSequence msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(context, msg);
            }
        });
    }

    public static void toastMsgMultiInstance(@StringRes int msgResId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Bypasses both slots and the custom layout. Nothing is cancelled, so repeated
                // calls can queue several system toasts.
                Toast.makeText(StorageUtils3.getApplicationThemeContext(), msgResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示延迟一段时间的Toast
     *
     * @param context 对应的Context
     * @param text Toast内容
     * @param duration Toast状态
     * @param delay 延迟时间
     * @param isForceNight 强制夜间模式
     */
    private static void showDelayedToast(final Context context, final String text, final int duration,
        long delay, boolean isForceNight) {
        // Both slots are cancelled when the delay ends, not when the call is made, so a toast
        // shown in the meantime is also replaced.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getToast() != null) {
                    getToast().cancel();
                }
                if (null != getFallbackToast()) {
                    getFallbackToast().cancel();
                }
                setFallbackToast(Toast.makeText(context, text, duration));
                // Layout choice: forced night wins, then the hemingway layout when
                // AppSignatureChecker.isEinkVersion() is true, else the default. The text view id
                // read below must match the chosen layout.
                View v = LayoutInflater.from(context).inflate(isForceNight ? R.layout.hrwidget_hr_custom_toast_layout_force_night
                    : (AppSignatureChecker.isEinkVersion() ? R.layout.hrwidget_hr_custom_toast_layout_hemingway
                    : R.layout.hrwidget_hr_custom_toast_layout), null);
                fillToastView(v, isForceNight, text);
                if (isForceNight) {
                    setCurrentTextView((TextView) ViewUtils.findViewById(v, R.id.tv_message_toast_force_night));
                } else {
                    setCurrentTextView((TextView) ViewUtils.findViewById(v, R.id.tv_message_toast));
                }
                applyToastWidth(getCurrentTextView());
                getFallbackToast().setView(v);
                getFallbackToast().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, ResUtils.dp2Px(
                    AppContext2.getContext(), 64));
                // If the cast yields an Activity that is finishing or destroyed, the built toast
                // stays in the fallback slot but is not shown.
                Activity activity = CastUtils.cast(context, Activity.class);
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    return;
                }
                getFallbackToast().show();
            }
        }, delay);
    }

    private static void fillToastView(View v, boolean isForceNight, String text) {
        setToastText(v, isForceNight, text);
    }

    private static TextView getCurrentTextView() {
        return currentTextView;
    }

    private static void applyToastWidth(TextView toastTv) {
        applyToastColumnWidth(toastTv);
    }

    /**
     * Looks up the night or normal text view id and sets the text. It then applies alignment and,
     * on API 23 and higher, the init line-break settings when they match a known constant.
     */
    private static void setToastText(View view, boolean isForceNight, String text) {
        TextView textView = (TextView) ViewUtils.findViewById(view, isForceNight ? R.id.tv_message_toast_force_night
            : R.id.tv_message_toast);
        textView.setText(text);
        makeAlign(textView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (breakStrategy == LineBreaker.BREAK_STRATEGY_SIMPLE || breakStrategy == LineBreaker.BREAK_STRATEGY_BALANCED || breakStrategy == LineBreaker.BREAK_STRATEGY_HIGH_QUALITY) {
                textView.setBreakStrategy(breakStrategy);
            }
            if (hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_NONE || hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_NORMAL || hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_FULL) {
                textView.setHyphenationFrequency(hyphenationFrequency);
            }
        }
    }

    /**
     * 弹出Toast，不可直接使用
     *
     * @param context 对应的上下文
     * @param message Toast内容
     */
    private static void showToast(Context context, CharSequence message) {
        showToastInternal(context, message);
    }

    private static void showToastInternal(Context context, CharSequence message) {
        if (toast != null) {
            toast.cancel();
        }
        // A null context falls back to the application context, here and again for inflation.
        toast = Toast.makeText(context == null ? AppContext2.getContext() : context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, ResUtils.dp2Px(
            AppContext2.getContext(), 64));
        int toastLayoutRes;
        if (AppSignatureChecker.isEinkVersion()) {
            toastLayoutRes = R.layout.hrwidget_hr_custom_toast_layout_hemingway;
        } else {
            toastLayoutRes = R.layout.hrwidget_hr_custom_toast_layout;
        }
        View v = LayoutInflater.from(context == null ? AppContext2.getContext() : context).inflate(
            toastLayoutRes, null);
        toastTextView = (TextView) ViewUtils.findViewById(v, R.id.tv_message_toast);
        makeAlign(toastTextView);
        toastTextView.setText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (breakStrategy == LineBreaker.BREAK_STRATEGY_SIMPLE || breakStrategy == LineBreaker.BREAK_STRATEGY_BALANCED || breakStrategy == LineBreaker.BREAK_STRATEGY_HIGH_QUALITY) {
                toastTextView.setBreakStrategy(breakStrategy);
            }
            if (hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_NONE || hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_NORMAL || hyphenationFrequency == Layout.HYPHENATION_FREQUENCY_FULL) {
                toastTextView.setHyphenationFrequency(hyphenationFrequency);
            }
        }
        applyToastColumnWidth(toastTextView);
        toast.setView(v);
        // Replaces the short duration passed to makeText, so every toast from this path is shown
        // with LENGTH_LONG, including those from both toastShortMsg overloads that take no
        // context.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private static Toast getToast() {
        return toast;
    }

    /**
     * 长Toast
     * @param msg 展示的消息内容
     */
    public static void toastLongMsg(final String msg) {
        // Empty or null text is ignored; otherwise the message is shown through the shared toast
        // with the application context.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        postShowToast(null, msg);
    }

    /**
     * 展示Toast
     * @param msg 展示的消息内容
     */
    public static void toastShortMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            AppLog2.e("ReaderUtils_ToastUtils", "toastShortMsg: msg is null");
            return;
        }
        postShowToast(null, msg);
    }

    public static void toastLongMsg(@StringRes int msgResId) {
        postShowToastById(msgResId);
    }

    public static void toastLongMsg(Context context, String msg) {
        toastLongMsg(context, msg, false);
    }

    /**
     * 吐司展示长消息，强制夜间模式使用
     *
     * @param context 对应Context
     * @param msg Toast消息
     */
    public static void toastNightLongMsg(Context context, String msg) {
        toastLongMsg(context, msg, true);
    }

    public static void toastLongDelayMsg(Context context, String msg, int delay) {
        toastLongDelayMsg(context, msg, false, delay);
    }

    private static void toastLongDelayMsg(Context context, String msg, boolean isForceNight, int delay) {
        // A non-empty message and a context are both needed; otherwise the call is dropped without
        // a log, unlike the short variants.
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_LONG, delay, isForceNight);
        }
    }

    public static void toastShortMsg(@StringRes int msgResId) {
        postShowToastById(msgResId);
    }

    public static void toastShortMsg(Context context, String msg) {
        toastShortMsg(context, msg, false);
    }

    /**
     * toast展示短消息，强制夜间模式使用
     *
     * @param context 对应Context
     * @param msg toast消息
     */
    public static void toastNightShortMsg(Context context, String msg) {
        toastShortMsg(context, msg, true);
    }

    public static void toastShortDelayMsg(Context context, String msg, long delay) {
        toastShortDelayMsg(context, msg, false, delay);
    }

    private static void toastShortDelayMsg(Context context, String msg, boolean isForceNight, long delay) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_SHORT, delay, isForceNight);
        } else {
            AppLog2.w("ReaderUtils_ToastUtils", "toastShortDelayMsg, msg or context is empty!");
        }
    }

    private static void toastShortMsg(final Context context, final String msg, boolean isForceNight) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_SHORT, 0, isForceNight);
        } else {
            AppLog2.w("ReaderUtils_ToastUtils", "toastShortMsg, msg or context is empty!");
        }
    }

    private static void toastLongMsg(Context context, String msg, boolean isForceNight) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            showDelayedToast(context, msg, Toast.LENGTH_LONG, 0, isForceNight);
        }
    }

    /**
     * The resource string is read here, which is on the main thread when reached through the
     * handler.
     */
    private static void showToastById(@StringRes int msgResId) {
        showToastInternal(null, ResUtils.getString(msgResId));
    }

    /**
     * Width bounds come from ColumnWidthHelper: at least 2 columns, and at most 6 on square,
     * landscape-enabled or landscape screens, or at most 4 otherwise.
     */
    private static void applyToastColumnWidth(TextView textView) {
        textView.setMinWidth(ColumnWidthHelper.getToastColumnWidth(AppContext2.getContext(), 2));
        if (ScreenUtils.isSquareScreen() || ScreenUtils.landEnable() || ScreenUtils.isLandscape()) {
            textView.setMaxWidth(ColumnWidthHelper.getToastColumnWidth(AppContext2.getContext(), 6));
        } else {
            textView.setMaxWidth(ColumnWidthHelper.getToastColumnWidth(AppContext2.getContext(), 4));
        }
    }

    public static void makeAlign(TextView textView) {
        if (textView == null) {
            AppLog2.w("ReaderUtils_ToastUtils", "makeAlign: textView is null");
            return;
        }
        // Alignment waits for the first layout pass, when the line count is known. One line or
        // none is centered, more lines are start-aligned, and the listener then removes itself, so
        // it runs once per text view.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int realLineCounts = textView.getLineCount();
                AppLog2.i("ReaderUtils_ToastUtils", "makeAlign: realLineCounts is " + realLineCounts);
                if (realLineCounts <= 1) {
                    textView.setGravity(Gravity.CENTER);
                } else {
                    textView.setGravity(Gravity.START);
                }
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static void toastShortDelayMsg2(Context context, String msg) {
        // Throttles repeated calls: the gap is measured from the previous call, and a call less
        // than one second after it is delayed by count times one second minus the gap. E.g. calls
        // at 0, 300 and 500 ms: the first shows at once and count is reset to 0. The second gets
        // count 1 and delay 1000 - 300 = 700, showing at 1000 ms. The third gets count 2 and delay
        // 2000 - 200 = 1800, showing at 2300 ms.
        synchronized (ToastUtils.class) {
            long now = SystemClock.uptimeMillis();
            long span = now - lastToastTime;
            lastToastTime = now;
            if (span < 1000) {
                long suffixMilSec = ++toastRepeatCount * 1000 - span;
                toastShortDelayMsg(context, msg, suffixMilSec);
            } else {
                toastRepeatCount = 0;
                toastShortMsg(context, msg);
            }
        }
    }

    /**
     * Only drops the reference, so a toast on screen is not cancelled. Until the next toast is
     * built, cancelToast and showToastInternal have nothing to cancel.
     */
    public static void resetToast() {
        if (toast != null) {
            toast = null;
        }
    }

    public static void toastShortMsg2(String msg) {
        if (TextUtils.isEmpty(msg)) {
            AppLog2.i("ReaderUtils_ToastUtils", "msg is null.");
            return;
        }
        // Uses the fallback slot with the application theme context. Unlike the other paths, it
        // leaves the shared toast showing and applies no alignment or line-break settings.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getFallbackToast() != null) {
                    getFallbackToast().cancel();
                }
                Context context = StorageUtils3.getApplicationThemeContext();
                setFallbackToast(Toast.makeText(context, msg, Toast.LENGTH_SHORT));
                View v = LayoutInflater.from(context).inflate(AppSignatureChecker.isEinkVersion() ? R.layout.hrwidget_hr_custom_toast_layout_hemingway
                    : R.layout.hrwidget_hr_custom_toast_layout, null);
                setCurrentTextView((TextView) ViewUtils.findViewById(v, R.id.tv_message_toast));
                getCurrentTextView().setText(msg);
                applyToastWidth(getCurrentTextView());
                getFallbackToast().setView(v);
                getFallbackToast().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0,
                    ResUtils.dp2Px(AppContext2.getContext(), 64));
                getFallbackToast().setDuration(Toast.LENGTH_SHORT);
                getFallbackToast().show();
            }
        });
    }

    public static void toastShortNoMultiDisplay(int msgResId) {
        // msgResId doubles as Message.what. A call while one is pending replaces it with a new
        // delayed message, so rapid calls within 100 ms show one toast.
        if (handler.hasMessages(msgResId)) {
            handler.removeMessages(msgResId);
        }
        // 延时再显示，避免快速重复点击，显示多次
        handler.sendEmptyMessageDelayed(msgResId, 100);
    }
}
