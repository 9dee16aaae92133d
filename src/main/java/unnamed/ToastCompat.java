/*
 * Shows a toast's view by adding it straight to the WindowManager and removing it on its own
 * timer, instead of calling Toast.show. The constructor builds the layout parameters and picks the
 * window type. show adds the view and schedules cancel after the set duration. cancel removes the
 * view and drops the toast, the view and the handler, so an instance is meant to be shown once.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.tools.LOG;

/**
 * Android兼容性Toast
 */
public class ToastCompat {
    public static final String    TAG           = "ToastCompat";
    public              Toast     toast;
    /**
     * Display time in milliseconds: 3500 for LENGTH_LONG, and 2000 for LENGTH_SHORT or any other
     * value.
     */
    public              long      duration      = 2000;
    public              View      view;
    public              Handler   handler;
    public              WindowManager windowManager;

    public              WindowManager.LayoutParams params;

    public ToastCompat(Context context, CharSequence text, int duration) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;        //short
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;        //long
        }

        // The toast only provides its view and text, so its own length setting has no effect here.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        view = toast.getView();

        //LayoutParams
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = -1;
        params.setTitle("EToast2");
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = 200;
        // Above API 23, an overlay type is set only when overlay permission is granted:
        // APPLICATION_OVERLAY from API 26 and TYPE_PHONE before that. Without the permission the
        // type keeps its default. API 23 and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            if (PermissionUtils.checkOverlayPermission(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (handler == null){
            // new Handler() binds to the constructing thread's Looper, so the object must be built
            // on a thread that has one.
            handler = new Handler();
        }

    }

    public static ToastCompat makeText(Context context, int tipsRes, int duration) {
        return makeText(context, context.getText(tipsRes).toString(), duration);
    }

    public static ToastCompat makeText(Context context, CharSequence tips, int duration) {
        return new ToastCompat(context, tips, duration);
    }

    public void setText (CharSequence tips) {
        if (toast == null){
            return;
        }
        toast.setText(tips);
    }

    public void show() {
        try {
            // Any failure while adding the view is swallowed, and in that case no cancel is
            // scheduled.
            windowManager.addView(view,params);
            Message message = new Message();
            message.what = 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            },duration);
        }catch (Throwable e){}
    }

    /**
     * 移除view,释放资源
     */
    public void cancel(){
        // removeView throws IllegalArgumentException when the view is not attached; that error is
        // logged so the references below are still released.
        try {
            if (windowManager != null){
                windowManager.removeView(view);
            }
        } catch (IllegalArgumentException e){
            LOG.e(TAG,e);
        }
        toast = null;
        view = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
