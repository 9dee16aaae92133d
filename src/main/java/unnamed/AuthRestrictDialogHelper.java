/*
 * Shows one confirmation dialog that offers to unbind the device for a restricted content ID, and
 * reports the user's choice or the unbind result through AuthRestrictListener. The helper is a
 * holder-created singleton. It keeps the last activity (held weakly), the content ID and the
 * dialog, and ignores a repeat request for the same activity and content while that dialog is
 * still showing. Each new request first dismisses the previous dialog, then builds and shows a
 * fresh AuthRestrictDialog on the main thread. Confirming shows a loading indicator and sends an
 * unbind request; its completion or error closes the indicator and calls the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.event.UnbindUserDeviceEvent;
import com.huawei.reader.http.response.UnbindUserDeviceResp;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 版权权限受限被拉起弹窗单例类
 *
 */
public class AuthRestrictDialogHelper {

    private static final String TAG = "Hr_Content_AuthRestrictDialogHelper";

    public static final String restrictErrorCode = "404033";

    /**
     * Content ID of the most recent request; together with activityRef and dialog it decides
     * whether a new request repeats the one already on screen.
     */
    public String contentId;

    /**
     * Held weakly so the singleton does not keep a finished activity alive; showDialog reads it
     * back and gives up if it has been cleared.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * Dialog currently or last shown; createDialog sets it and dismissDialog resets it to null.
     */
    public AuthRestrictDialog dialog;

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call; class initialization runs once, so every caller gets the same
     * object.
     */
    public static class InstanceHolder {
        public static final AuthRestrictDialogHelper instance = new AuthRestrictDialogHelper();
    }

    public static AuthRestrictDialogHelper getInstance() {
        return InstanceHolder.instance;
    }

    public AuthRestrictDialogHelper() { }

    /**
     * 直读获取当前Activity和pid弹窗内容
     *
     * @param listener 回调函数
     * @param contentId  解绑的内容pid
     */
    public void showAuthRestrictDialog(AuthRestrictListener listener, String contentId) {
        FragmentActivity activity = CastUtils.cast(TraversalManager3.getInstance().getTopActivity(), FragmentActivity.class);
        // When the top activity gives no FragmentActivity, fall back to the most recent activity
        // recorded for FloatBarProvider.
        if (activity == null) {
            activity = CastUtils.cast(TraversalManager3.getInstance().getRecentPlayActivity(FloatBarProvider.class),
                    FragmentActivity.class);
        }
        // A null activity is handled by the overload, which reports failure to the listener.
        showAuthRestrictDialog(activity, listener, contentId);
    }

    /**
     * 入口
     *
     * @param activity    activity
     * @param listener  回调函数
     * @param contentId   内容pid
     */
    public void showAuthRestrictDialog(FragmentActivity activity, AuthRestrictListener listener,
                                         String contentId) {
        // Without a listener there is nobody to report to, so the request ends after the log.
        if (listener == null) {
            Logger.e(TAG, "showAuthRestrictDialog , params is null");
            return;
        }
        if (activity == null || StringUtils.isBlank(contentId)) {
            Logger.e(TAG, "showAuthRestrictDialog , params is null");
            // Reports (false, false), meaning not unbound and not cancelled; the second flag is
            // true only from the cancel button.
            listener.onAuthRestrictResult(false, false);
            return;
        }

        // Duplicate guard: the same activity instance (compared by identity), the same content ID
        // and a dialog still showing mean the request is ignored and the listener is not called.
        if (this.activityRef != null && this.activityRef.get() == activity
            && StringUtils.isEqual(this.contentId, contentId)
            && this.dialog != null && this.dialog.isShow()) {
            Logger.w(TAG, "the same operation, dot show again");
            return;
        }

        // State is replaced before the dialog is built because showDialog reads the activity back
        // from activityRef rather than taking it as a parameter.
        this.activityRef = new WeakReference<>(activity);
        this.contentId = contentId;

        // Any earlier dialog is dismissed and dropped first, so the helper refers to at most one
        // dialog.
        dismissOnMainThread();

        // Dialog work runs on the main thread; when called from another thread, the show is posted
        // there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showDialog(listener, contentId);
        } else {
            ThreadUtils.postToMain(() -> showDialogOnMainThread(listener, contentId));
        }
    }

    private void showDialogOnMainThread(AuthRestrictListener listener, String contentId) {
        showDialog(listener, contentId);
    }

    private void showDialog(AuthRestrictListener listener, @NonNull String contentId) {
        // The activity may be collected between the request and a posted run; then nothing is
        // shown and the listener is not called.
        FragmentActivity activity = (activityRef == null) ? null : activityRef.get();
        if (activity == null) {
            Logger.e(TAG, "innerCreateAndShowDialog, activity is null");
            return;
        }

        // createDialog replaces the dialog field, and that new dialog is shown on the same
        // activity.
        createDialog(activity, listener, contentId);
        dialog.show(activity);
    }

    private void createDialog(FragmentActivity activity, AuthRestrictListener listener,
        @NonNull String contentId) {
        dialog = new AuthRestrictDialog(activity, listener, contentId);
    }

    private void dismissOnMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dismissDialog();
        } else {
            ThreadUtils.postToMain(() -> dismissDialog());
        }
    }

    private void dismissDialog() {
        if (dialog == null) {
            return;
        }

        // Any exception from dismissal is logged, and the reference is still cleared below.
        try {
            dialog.dismissAllowingStateLoss();
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }

        dialog = null;
    }

    /**
     * 自定义Dialog(CellularDialog)
     *
     */
    public static class AuthRestrictDialog extends CustomDialogBusiness {
        /**
         * Receives (unbound, cancelled): (false, true) on cancel, (true, false) after a successful
         * unbind, (false, false) on an unbind error; may be null.
         */
        public final AuthRestrictListener callback;

        /**
         * Content whose device binding is released when the user confirms.
         */
        public final String contentId;

        /**
         * Created on the first confirm and reused on later ones; it is shown while the unbind
         * request runs.
         */
        public DialogLoading loadingDialog;

        public AuthRestrictDialog(@NonNull Context context, AuthRestrictListener callback,
            @NonNull String contentId) {
            super(context, 5);
            this.callback = callback;
            this.contentId = contentId;
            // Set up in the constructor, so the title and button texts are ready before show.
            initView(context);
        }
        @Override
        public Object getConfirmData() {
            // No data is handed back on confirm; the work happens in clickConfirmEvent.
            return null;
        }

        @Override
        public void onCancelClicked() {}

        private void initView(@NonNull Context context) {
            setTitle(ResourceUtils.getString(context, R.string.hrcontent_auth_restrict_title));
            setConfirmTxt(ResourceUtils.getString(context, R.string.notify_dialog_close_confirm));
            setCancelTxt(ResourceUtils.getString(context, R.string.cancel));

            View view = createContentView();
            HwTextView desText = view.findViewById(R.id.content_auth_restrict_desc);
            // Description color depends on the device: pure black on e-ink devices, the secondary
            // theme color otherwise.
            if (DeviceUtils.isEinkVersion()) {
                desText.setTextColor(ResourceUtils.getColor(context, R.color.black_pure));
            } else {
                desText.setTextColor(ResourceUtils.getColor(context,R.color.reader_harmony_a3_secondary));
            }
            setCheckListener(null);
        }

        @Override
        public View createContentView() {
            // Inflated without a parent, so layout params on the root of the layout file are not
            // applied.
            return LayoutInflater.from(context).inflate(R.layout.content_auth_restrict_dialog_layout,
                null);
        }

        @Override
        public void clickCancelEvent(boolean isDialogDismiss) {
            // Parent handling runs first, then the listener learns that the user declined.
            super.clickCancelEvent(isDialogDismiss);

            if (callback != null) {
                callback.onAuthRestrictResult(false, true);
            }
        }

        @Override
        public void clickCloseEvent(boolean isDialogDismiss) {
            super.clickCloseEvent(isDialogDismiss);
            // Clears the inherited fragment reference after closing; unlike cancel, no listener
            // call is made.
            dialogFragment = null;
        }

        @Override
        public void clickConfirmEvent(boolean isDialogDismiss) {
            // Parent handling runs first, then the loading indicator covers the unbind request.
            super.clickConfirmEvent(isDialogDismiss);
            if (loadingDialog == null) {
                loadingDialog = new DialogLoading(context);
            }
            loadingDialog.show();

            UnbindUserDeviceEvent event = new UnbindUserDeviceEvent();
            event.setContentId(this.contentId);
            // The bind number sent is the device count threshold held by AuthRestrictNumManager.
            event.setBindNum(AuthRestrictNumManager.getInstance().getDeviceCountThreshold());
            UnbindDeviceTask unbindDeviceTask = new UnbindDeviceTask(
                new RequestCallback<UnbindUserDeviceEvent, UnbindUserDeviceResp>() {
                    @Override
                    public void onComplete(UnbindUserDeviceEvent unbindEvent,
                        UnbindUserDeviceResp unbindResp) {
                        // The loading indicator is closed before the listener runs, both here and
                        // on error.
                        loadingDialog.dismiss();
                        if (callback != null) {
                            callback.onAuthRestrictResult(true, false);
                        }
                    }

                    @Override
                    public void onError(UnbindUserDeviceEvent unbindEvent, String errorCode,
                        String errorMsg) {
                        Logger.e(TAG, "onError: errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        loadingDialog.dismiss();
                        // The toast shows an unbind-failure message when a network is connected
                        // and a different message when offline.
                        if (NetworkUtils2.isNetworkConn()) {
                            ToastUtils.toastShortMsg(R.string.hrcontent_auth_restrict_unbind_fail);
                        } else {
                            ToastUtils.toastShortMsg(R.string.overseas_content_book_expire_time_toast);
                        }
                        if (callback != null) {
                            callback.onAuthRestrictResult(false, false);
                        }
                    }
                });
            // Starts the request; the callback methods above run when it finishes.
            unbindDeviceTask.unBindUserDevice(event);
        }
    }
}
