/*
 * Keeps the given Activity as a Context, behind a WeakReference and as an Activity, and also as an
 * ActionCallback when it implements one; colors are resolved through that Context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

public class ActivityContextHolder {
    /**
     * 回调事件接口
     */
    public interface ActionCallback {
        void onAction();
    }

    public Context context;
    public WeakReference<Context> contextRef;
    public Activity activity;
    public ActionCallback listener;

    /**
     * 构造函数，接受一个Activity作为参数
     */
    public ActivityContextHolder(Activity activity) {
        this.context = activity;
        contextRef = new WeakReference<Context>(context);
        this.activity = activity;
        // listener stays null when the Activity does not implement ActionCallback.
        if ((activity instanceof ActionCallback)) {
            listener = (ActionCallback) activity;
        }
    }

    public int getColor2(int colorResId) {
        // API 23 and up passes the theme; older releases use the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return this.context.getResources().getColor(colorResId, this.context.getTheme());
        return this.context.getResources().getColor(colorResId);
    }

}
