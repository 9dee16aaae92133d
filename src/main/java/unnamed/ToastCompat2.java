/*
 * Patches a Toast's internal objects through reflection before it is shown on API 25 and below.
 * The toast passed in is returned whether or not it was patched.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.torbedor.iReader.tools.Util;

/**
 * 通过反射包装 Toast 内部的 mHandler 或 mShow
 */
public class ToastCompat2 {
    public static final String TN_FIELD_NAME = "mTN";//Toast.mTN
    public static final String HANDLER_FIELD_NAME = "mHandler";//Toast.mTN.mHandler
    public static final String CALLBACK_FIELD_NAME = "mCallBack";//Toast.mTN.mHandler.mCallBack
    public static final String SHOW_FIELD_NAME = "mShow";//Toast.mTN.mShow

    /**
     * 替换 mTN 中 mHandler 的回调或 mShow，返回传入的 Toast
     */
    public static Toast capture(Toast toast) {
        Object tn = Util.getField(toast, TN_FIELD_NAME);
        if (tn == null) return toast;
        // On API 25 only, the handler's callback is replaced by a HandlerCallbackWrapper around
        // that handler. On success, the mShow step is skipped.
        if (Build.VERSION_CODES.N_MR1 == Build.VERSION.SDK_INT) {
            Object handler = Util.getField(tn, HANDLER_FIELD_NAME);
            if (handler instanceof Handler) {
                Handler tempHandler =(Handler) handler;
                boolean success = Util.setField(tempHandler, CALLBACK_FIELD_NAME,new HandlerCallbackWrapper(tempHandler));
                if (success) return toast;
            }
        }
        // API 23-24 及 API 19 上包装 mShow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
            // mShow is wrapped in a SafeRunnable in place. Versions not matched here, such as API
            // 21 and 22, are left untouched.
            Object show = Util.getField(tn, SHOW_FIELD_NAME);
            if (show instanceof Runnable) {
                Runnable showRunnable = (Runnable) show;
                boolean success = Util.setField(tn, SHOW_FIELD_NAME,new SafeRunnable(showRunnable));
                if (success) return toast;
            }
        }
        return toast;
    }


    public static void show(Toast msg){
        // Above API 25 the toast is shown unchanged; otherwise capture patches it first.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            msg.show();
        }else{
            Toast toast = capture(msg);
            toast.show();
        }


    }
}
