/*
 * Shows a mobile-data confirmation dialog before audio playback, through one shared instance that
 * remembers the last activity, chapter and operation id. showDialog ignores a repeat request when
 * all three match and the dialog is still showing. Otherwise it stores the new values, dismisses
 * any old dialog and creates and shows a new one on the main thread. The dialog's buttons record
 * the user's choice in PlayerConfig and report back through the BooleanCallback. Every dismissal
 * runs on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.bookshelf.api.IReaderSettingService;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.hrcommon.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 带网络提示音频播放弹窗帮助类
 *
 */
public final class NetworkDialogHelper {
    /**
     * Held weakly so the helper does not keep an activity alive, which is why each use checks
     * get() for null.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * The dialog currently shown, or null once it has been dismissed.
     */
    public NetworkDialog dialog;

    public CommonChapterInfo chapterInfo;

    /**
     * Together with activityRef and chapterInfo, this forms the key used to detect a repeated
     * request.
     */
    public long operationId;

    /**
     * 单例持有者
     *
     */
    public static class SingletonHolder {
        /**
         * The holder class is only initialized on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        public static final NetworkDialogHelper INSTANCE = new NetworkDialogHelper();
    }

    public NetworkDialogHelper() {

    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static NetworkDialogHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 释放资源，关闭弹窗
     */
    public void dismissDialog() {
        // Dialog work must happen on the main thread, so calls from other threads are posted
        // there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dismissDialogNow();
        } else {
            ThreadPoolUtil.postToMain(() -> dismissDialogNow());
        }
    }

    private void dismissDialogNow() {
        if (dialog != null) {
            // An exception from dismissal is logged and swallowed, and the field is cleared either
            // way so a broken dialog is not reused.
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                AppLog2.e("Audio_Player_NetworkDialogHelper", e);
            }
            dialog = null;
        }
    }

    private void createDialog(Activity activity) {
        NetworkDialog inputBottomDialog = new NetworkDialog(activity, 7);
        // This overwrites the field without dismissing; showDialog calls dismissDialog first.
        dialog = inputBottomDialog;
    }

    /**
     * 显示弹窗
     *
     * @param newActivityRef      活动引用
     * @param newChapterInfo      章节信息
     * @param callback            回调
     * @param newOperationId      需要动作标志，主要去重
     */
    public void showDialog(WeakReference<FragmentActivity> newActivityRef, CommonChapterInfo newChapterInfo,
        final BooleanCallback callback, long newOperationId) {
        // If any argument is null, the call logs and returns, and the callback is never invoked.
        if ((newActivityRef == null) || (callback == null) || (newChapterInfo == null)) {
            AppLog2.e("Audio_Player_NetworkDialogHelper", "showDialog , params is null");
            return;
        }

        // 以下场景不弹窗
        if ((activityRef != null) && (newActivityRef.get() != null) && (activityRef.get() == newActivityRef.get())
            && (chapterInfo == newChapterInfo) && (operationId == newOperationId)) {
            // The activity and chapter are compared by reference (==), and the id by value. The
            // request is dropped only while the matching dialog is still showing; if it was
            // closed, the same request shows it again.
            if ((dialog != null) && dialog.isShow()) {
                AppLog2.w("Audio_Player_NetworkDialogHelper", "the same operation, dot show again");
                return;
            }
        }

        // The state is updated before the possibly posted show, so a second call arriving
        // meanwhile compares against these new values.
        activityRef = newActivityRef;
        chapterInfo = newChapterInfo;
        operationId = newOperationId;

        // The old dialog is dismissed before the new one is created, so at most one is tracked.
        dismissDialog();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            innerCreateAndShowDialog(newChapterInfo, callback, newOperationId);
        } else {
            ThreadPoolUtil.postToMain(() -> innerCreateAndShowDialog(newChapterInfo, callback, newOperationId));
        }
    }

    private void innerCreateAndShowDialog(CommonChapterInfo currentChapterInfo, final BooleanCallback callback,
        long sumFileSize) {
        // This reads the stored field, not the argument, so it uses the latest activity and stops
        // if that activity has been collected.
        if ((activityRef == null) || (activityRef.get() == null)) {
            AppLog2.e("Audio_Player_NetworkDialogHelper", "innerCreateAndShowDialog, activity is null");
            return;
        }

        createDialog(activityRef.get());
        // The value passed as sumFileSize is the operation id given to showDialog.
        dialog.setSumFileSize(sumFileSize);
        dialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {
            @Override
            public void onCancel() {
                // Cancel never calls the callback. In speech mode, if the speech player is only
                // INITIALIZED, the reader setting service is told to close TTS, and the navigation
                // bar is closed either way.
                dismissDialog();
                if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
                    if (PlayerState2.INITIALIZED == SpeechPlayerManager.getInstance().getPlayerStatus()) {
                        IReaderSettingService settingService =
                            (IReaderSettingService) ComponentManager.getService(IReaderSettingService.class);
                        if (settingService != null) {
                            settingService.notifyCloseTTS();
                        }
                    }
                    SpeechUtils.closeReaderNavigationBar();
                }
            }

            @Override
            public void onSure() {
                // Sure stores this chapter's book id in PlayerConfig. Permanent stores an empty
                // string and writes false to key_mobile_data_usage_setting in user_sp. Both then
                // report true before dismissing.
                PlayerConfig.getInstance().setSetting(currentChapterInfo.getBookId());
                callback.doCallback(true);
                dismissDialog();
            }

            @Override
            public void onPermanent() {
                PlayerConfig.getInstance().setSetting("");
                SpUtils.put("user_sp", "key_mobile_data_usage_setting", false);
                callback.doCallback(true);
                dismissDialog();
            }
        });

        // The activity is read again here; get() was non-null at the check above.
        dialog.show(activityRef.get());
    }

    /**
     * 带网络提示音频播放弹窗
     *
     */
    public static class NetworkDialog extends InputBottomDialog {
        public Activity activity;

        /**
         * initContent runs inside the constructor, so the description it sets is replaced when
         * setSumFileSize is called afterwards.
         */
        public NetworkDialog(Activity activity, int inputType) {
            super(activity, inputType);
            this.activity = activity;
            initContent();
        }

        private void initContent() {
            setCheckBoxChecked(false);
            setTitle(ResUtils.getString(R.string.overseas_content_batch_download_remind_title));

            String content = "";
            // The starting text depends on the player type: the data-remind text for PLAYER, and
            // the plain remind text otherwise.
            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                content = ResUtils.getString(
                    com.huawei.reader.listen.R.string.overseas_content_batch_download_data_remind_content);
            } else {
                content = ResUtils.getString(
                    com.huawei.reader.listen.R.string.overseas_content_batch_download_remind_content);
            }
            setDesc(content);
        }

        @Override
        public void setSumFileSize(long sumFileSize) {
            // The size text fills the data-remind template, and it is empty whenever the player
            // type is not PLAYER.
            String content = String.format(Locale.ROOT,
                ResUtils.getString(R.string.overseas_content_batch_download_data_remind_content),
                formatFileSizeText(sumFileSize));
            setDesc(content);
        }

        private String formatFileSizeText(long fileSize) {
            if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER) {
                // A positive size goes to HrFileUtils.formatFileSize. A size of 0 or less falls
                // back to the reader_util_unit_b string filled with 0, formatted by a
                // default-locale DecimalFormat.
                if (fileSize > 0) {
                    return HrFileUtils.formatFileSize(fileSize);
                } else {
                    return ResUtils.getString(R.string.reader_util_unit_b,
                        new DecimalFormat().format(0L));
                }
            }
            return "";
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
