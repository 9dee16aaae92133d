/*
 * Runs the app self-update flow, keeping its state in SPHelper preferences under the keys below
 * and its download tasks in FileDownloadManager, keyed by file path. A server reply reaches
 * onParser, which stores version, file name, URLs and flags and then calls checkHaveUpdate. That
 * call either reports a running download, starts a silent one, or posts a message for the update
 * tip. Entry points call checkAppVersionChanged first, so tasks and info left from another app
 * version or platform are dropped before anything is read. startDownload prefers the diff package
 * when one is offered, and downloadFinish then installs or re-runs the tip check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 软件升级
 */
public class SoftUpdateHelper {

    /**
     * Holds only the bare APK file name, because onParser strips directories; getDownloadFilePath
     * turns it into the full download path that also keys the FileDownloadManager task.
     */
    public static final String fileNameKey = "SoftUpdateDownloadFileNAME";

    public static final String urlKey = "SoftUpdateDownloadURL";
    public static final String diffUrlKey = "SoftUpdateDiffDownloadURL";
    public static final String wifiDownloadKey = "SoftUpdateWifiStartDownload";
    public static final String descKey = "SoftUpdateDownloadDes";
    public static final String versionKey = "SoftUpdateDownloadVersion";
    public static final String forceKey = "SoftUpdateDownloadForce";
    /**
     * p2 and p3 hold the platform and update version last recorded by checkAppVersionChanged; both
     * default to "0" and resetUpdateInfo sets them back to "0", so the next check compares the
     * current values against "0".
     */
    public static final String p2Key = "SoftUpdateDownloadP2";
    public static final String p3Key = "SoftUpdateDownloadP3";
    /**
     * Stores the DATE.currDate() value of the last shown tip; shouldShowUpdateTip compares it so
     * that silent tips appear once per date value unless the update is forced.
     */
    public static final String tipsTimeKey = "SoftUpdateTipstime";
    /**
     * True while a check is silent (onResumeCheckHaveUpdate, or onParser with isAuto true) and
     * false after a manual check or manual download; it decides toasts, dialogs and the automatic
     * flag on download tasks.
     */
    public static final String autoCheckKey = "SoftUpdateByAuto";

    /**
     * Called by requestUpdateInfo when the request fails.
     */
    public static void handleNetError() {
        showNetErrorToast();
    }

    /**
     * 当文件中能获取到的版本<=app里面的版本时，清除更新信息并删除该文件
     *
     * @param apkfile
     * @return true=可用，false=不可用
     */
    public static boolean isDexPackageUsable(Context ct, String apkfile) {
        // Loads the Device class from the downloaded APK with a DexClassLoader (output in the app
        // data directory, system loader as parent) and compares its APP_UPDATE_VERSION with the
        // running one as integers. Example: running "100" and file "100" resets update info,
        // deletes the file and returns false, while file "101" returns true. A missing file
        // returns false, but any thrown error such as a missing class or non-numeric version is
        // only logged, and the method still returns true.
        try {
            ApplicationInfo info = ct.getApplicationInfo();
            String dir = info.dataDir;
            if (!FILE.isExist(apkfile)) {
                return false;
            }
            DexClassLoader loader = new DexClassLoader(apkfile, dir, null, ClassLoader.getSystemClassLoader());
            Class<?> cls = loader.loadClass("com.torbedor.iReader.app.Device");
            Object obj = cls.newInstance();
            Field field = cls.getField("APP_UPDATE_VERSION");
            Object value = field.get(obj);
            int oldv = Integer.parseInt(Device.APP_UPDATE_VERSION);
            int newv = Integer.parseInt((String) value);
            if (newv <= oldv) {
                resetUpdateInfo();
                FILE.delete(apkfile);
                return false;
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return true;
    }

    /*******************************************************************************
     * 方法介绍 : 检查软件升级
     *
     * @return void
     ******************************************************************************/
    public static void checkHaveUpdate() {
        // Drops tasks from an older build before stored info is read; autoCheck decides whether
        // the user sees toasts and the up-to-date dialog.
        checkAppVersionChanged();
        boolean flag = hasUpdateInfo();
        boolean autoCheck = isAutoCheck();
        if (flag) {
            String fileName = getDownloadFilePath();
            DownloadProperty p = FileDownloadManager.getInstance().getProperty(fileName);
            String diffFileName = getDiffFilePath();
            DownloadProperty p1 = FileDownloadManager.getInstance().getProperty(diffFileName);

            // A status of 1 on either the full or the diff task stops here, so no tip is shown and
            // no second download starts; only a manual check gets the toast.
            if ((p != null && p.mDownload_INFO.downloadStatus == 1) || (p1 != null && p1.mDownload_INFO.downloadStatus == 1)) {
                if (!autoCheck) {
                    APP.showToast(R.string.soft_update_downloading_status);
                }

                return;
            }

            // In silent mode the tip passes once per date value unless forced; when
            // tryStartAutoDownload returns false, message 1111113 is posted to APP instead.
            if (shouldShowUpdateTip()) {
                if (!tryStartAutoDownload()) {
                    APP.sendEmptyMessage(1111113);
                }
            }
        } else {
            // No stored update: silent checks end quietly, while manual ones close any progress
            // dialog and show the up-to-date dialog.
            if (!autoCheck) {
                APP.hideProgressDialog();
                showLatestVersionDialog();
            }
        }
    }

    /*******************************************************************************
     * 方法介绍 : 检查软件升级
     *
     * @return void
     ******************************************************************************/
    public static final void checkUpdate() {
        // Manual entry point: a full-package task with status 1 only triggers a toast; otherwise
        // silent mode is cleared so that later steps show feedback.
        checkAppVersionChanged();
        DownloadProperty downInfo = FileDownloadManager.getInstance().getProperty(getDownloadFilePath());
        if (downInfo != null && downInfo.mDownload_INFO.downloadStatus == 1) {
            APP.showToast(R.string.soft_update_downloading_status);
            return;
        }
        // 手动检查，取消静默状态
        setAutoCheck(false);
        // Stored info is reused without a network request; with none stored, a net type of -1
        // gives the error toast, and any other type queries the server.
        if (hasUpdateInfo()) {
            checkHaveUpdate();
        } else {
            if (Device.getNetType() == -1) {
                showNetErrorToast();
            } else {
                requestUpdateInfo();
            }
        }
    }

    /**
     * 清除更新信息
     */
    public static void clearUpdateInfoKey() {
        // Sets every key that hasUpdateInfo reads to empty, so it returns false afterwards; the
        // p2, p3, tips-time and auto-check keys are left unchanged.
        SPHelper.getInstance().setBoolean(wifiDownloadKey, false);
        SPHelper.getInstance().setBoolean(forceKey, false);
        SPHelper.getInstance().setString(versionKey, "");
        SPHelper.getInstance().setString(descKey, "");
        SPHelper.getInstance().setString(fileNameKey, "");
        SPHelper.getInstance().setString(urlKey, "");
        SPHelper.getInstance().setString(diffUrlKey, "");
    }

    public static void resetUpdateInfo() {
        // Setting p2 and p3 to "0" makes the next checkAppVersionChanged record the current
        // platform and version again, and clear the tasks when they differ from "0".
        SPHelper.getInstance().setString(p2Key, "0");
        SPHelper.getInstance().setString(p3Key, "0");
        clearUpdateInfoKey();
        clearDownloadTasks();
    }

    public static void doDownload(Context ct) {
        // Maps getDownloadStatus to an action: -1 shows an error toast, 1 shows an
        // already-downloading toast and 4 installs the existing file; any other status starts a
        // fresh download after the storage and network checks.
        int status = getDownloadStatus(ct);
        if (status == -1) {
            APP.showToast(R.string.update_apk_error);
        } else if (status == 1) {
            APP.showToast(R.string.update_downloading_msg);
        } else if (status == 4) {
            install(ct);
        } else {
            boolean sdcardValiable = StorageUtil.hasSdcard();
            boolean hasFreeSpace = StorageUtil.hasFreeSpace();
            if (!sdcardValiable) {
                APP.showToast(R.string.tip_sdcard_error);
                return;
            }
            if (!hasFreeSpace) {
                APP.showToast(R.string.storage_not_min_freeSpcae);
                return;
            }
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.tip_net_error);
                return;
            }
            APP.showToast(R.string.soft_update_start_download);
            // Clearing auto-check makes startDownload mark the task as not automatic, so
            // downloadFinish installs it instead of re-running checkHaveUpdate.
            setAutoCheck(false);
            startDownload(true);
        }
    }

    public static final int getDownloadStatus(Context ct) {
        // Runs first so that info from another build is cleared before the path is built; an
        // existing file at that path counts as finished (4) whatever the task records.
        checkAppVersionChanged();
        String fileName = getDownloadFilePath();
        if (FILE.isExist(fileName)) {
            // 文件已存在视为下载完成
            int status = 4;
            return status;
        } else {
            DownloadProperty p = FileDownloadManager.getInstance().getProperty(fileName);
            // With no task the status is 0; in this branch the file is already known to be
            // missing, so a recorded status of 4 is also turned into 0.
            int status = 0;
            if (p != null) {
                status = p.mDownload_INFO.downloadStatus;
            }
            if (status == 4) {
                if (!FILE.isExist(fileName)) {
                    status = 0;
                }
            }
            return status;
        }
    }

    /*******************************************************************************
     * 方法介绍 : 下载完成后执行
     *
     * @param ct
     * @return void
     ******************************************************************************/
    public static final void downloadFinish(Context ct) {
        // Only the full-package task is looked up; if it was marked automatic, completion re-runs
        // checkHaveUpdate, otherwise a status of -1 shows an error and any other status installs
        // the file.
        String fileName = getDownloadFilePath();
        DownloadProperty p = FileDownloadManager.getInstance().getProperty(fileName);
        boolean isAuto = (p != null) && p.mAutoDownload;
        if (isAuto) {
            checkHaveUpdate();
        } else {
            if (getDownloadStatus(ct) == -1) {
                APP.showToast(R.string.update_apk_error);
            } else {
                ApkUtils.install(ct, fileName);
            }
        }
    }

    /**
     * 获取差异下载保存地址
     *
     * @return
     */
    public static final String getDiffFilePath() {
        // With no stored file name the base path is empty and this yields just ".diff"; a full
        // path ending in ireader_5.apk gives one ending in ireader_5.apk.diff.
        String filePath = getDownloadFilePath();
        return filePath + ".diff";
    }

    /**
     * Applies the same suffix rule as getDiffFilePath to any given path.
     */
    public static final String toDiffFilePath(String filePath) {
        return filePath + ".diff";
    }

    /**
     * 获取保存地址
     *
     * @return
     */
    public static final String getDownloadFilePath() {
        // Returns an empty string when no update file name is stored; callers then look up tasks
        // and files under that empty path.
        String fileName = SPHelper.getInstance().getString(fileNameKey, "");
        String path = "";
        if (StringUtil.isEmptyNull(fileName)) {
            return path;
        }
        return FileDownloadConfig.getDownloadFullPathFix(fileName);
    }

    public static boolean hasUpdateInfo() {
        String version = SPHelper.getInstance().getString(versionKey, "");
        String url = SPHelper.getInstance().getString(urlKey, "");
        String diffUrl = SPHelper.getInstance().getString(diffUrlKey, "");
        String fileName = SPHelper.getInstance().getString(fileNameKey, "");
        // True only when a version and a file name are stored and at least one of the full or diff
        // URLs is present.
        return !StringUtil.isEmptyNull(version) && (!StringUtil.isEmptyNull(url) || !StringUtil.isEmptyNull(diffUrl)) && !StringUtil.isEmptyNull(fileName);
    }

    /*******************************************************************************
     * 方法介绍 : 检查版本信息是否改变
     *
     * @return void
     ******************************************************************************/
    public static void checkAppVersionChanged() {
        String p2 = SPHelper.getInstance().getString(p2Key, "0");
        String p3 = SPHelper.getInstance().getString(p3Key, "0");
        String newPlatForm = Device.PLATFORM;
        String newVersionCode = Device.APP_UPDATE_VERSION;

        //版本号变化删除下载任务
        if (!newVersionCode.equals(p3) || !newPlatForm.equals(p2)) {
            SPHelper.getInstance().setString(p2Key, newPlatForm);
            SPHelper.getInstance().setString(p3Key, newVersionCode);
            clearDownloadTasks();
        }
    }

    public static void install(Context ct) {
        String filePath = getDownloadFilePath();
        // Does nothing when the file is missing.
        if (FILE.isExist(filePath)) {
            ApkUtils.install(ct, filePath);
        }
    }

    /*******************************************************************************
     * 启动自动下载
     *
     * @return void
     ******************************************************************************/
    public static boolean tryStartAutoDownload() {
        // Returns true when a task is already running, so callers skip the tip message.
        if (isDownloadingTask()) {
            return true;
        }

        boolean autoCheck = isAutoCheck();
        boolean isWifiAuto = isWifiAutoDownload();
        boolean isDownloadked = FILE.isExist(getDownloadFilePath());
        // An automatic download needs all four conditions: a silent check, the stored IsWIFIAuth
        // flag, no file yet, and net type 3; in any other case the method returns false.
        if (autoCheck && isWifiAuto && !isDownloadked && Device.getNetType() == 3) {
            startDownload(true);
            return true;
        }
        return false;
    }

    /**
     * 是否需要显示更新提示
     *
     * @return
     */
    public static boolean shouldShowUpdateTip() {
        // Manual checks always pass; silent ones pass when the stored tip date differs from
        // today's DATE.currDate() value or the update is forced. Example: a tip recorded at date
        // value D and checked again at D without force returns false.
        boolean autoCheck = isAutoCheck();
        if (!autoCheck) {
            return true;
        }
        int times = SPHelper.getInstance().getInt(tipsTimeKey, 0);
        int currDate = DATE.currDate();
        return times != currDate || SPHelper.getInstance().getBoolean(forceKey, false);
    }

    public static boolean isAutoCheck() {
        boolean autoCheck = SPHelper.getInstance().getBoolean(autoCheckKey, false);
        return autoCheck;
    }

    /**
     * Checks both the full and the diff path, since startDownload may have queued either one.
     */
    public static boolean isDownloadingTask() {
        String fileName = getDownloadFilePath();
        DownloadProperty p = FileDownloadManager.getInstance().getProperty(fileName);
        String diffFileName = getDiffFilePath();
        DownloadProperty p1 = FileDownloadManager.getInstance().getProperty(diffFileName);

        return (p != null && p.mDownload_INFO.downloadStatus == 1) || (p1 != null && p1.mDownload_INFO.downloadStatus == 1);
    }

    public static final boolean isForceUpdate() {
        return SPHelper.getInstance().getBoolean(forceKey, false);
    }

    public static boolean isWifiAutoDownload() {
        return SPHelper.getInstance().getBoolean(wifiDownloadKey, false);
    }

    // isAuto true 静默请求，false 手动请求
    public static final void onParser(String msg, boolean isAuto) {
        // Stored first, because updateAutoDownloadFlags and the final checkHaveUpdate both read
        // it.
        setAutoCheck(isAuto);
        LOG.E("LOG", "onParser msg:" + msg + " isAuto:" + isAuto);
        // An empty reply or "ok" means no update; only the version check runs before the final
        // checkHaveUpdate.
        if (StringUtil.isEmptyNull(msg) || msg.equalsIgnoreCase("ok")) {
            //无更新情况
            checkAppVersionChanged();
        } else {
            try {
                JSONObject obj = new JSONObject(msg);
                String version = obj.optString("VesionId", "");
                // getName drops any directory part, so "a/b/x.apk" becomes "x.apk"; an empty, "."
                // or ".." result is replaced by a name built from the version, so version "5"
                // gives "ireader_5.apk".
                String fileName = new File(obj.optString("FileName", "")).getName();

                if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                    fileName = "ireader_" + version + ".apk";
                }

                //判断下载地址是全量包还是差分包
                String url = obj.optString("UpdateUrl", "");
                String diffUrl = obj.optString("diffFileUrl", "");

                // A missing full URL fails parsing even when a diff URL exists; the catch logs it,
                // runs the version check and leaves the earlier stored info for the final
                // checkHaveUpdate.
                if (StringUtil.isEmpty(url) || StringUtil.isEmpty(fileName)) {
                    throw new JSONException("---JSON Parser Fail---");
                }
                JSONArray arr = obj.optJSONArray("Updateinfo");
                String path = FileDownloadConfig.getDownloadFullPath(fileName);
                boolean force = obj.optBoolean("Force", false);
                boolean isWifiDownload = obj.optBoolean("IsWIFIAuth", false);

                String newFileName = SPHelper.getInstance().getString(fileNameKey, "");

                if (!StringUtil.isEmptyNull(newFileName) && newFileName.equals(path)) {
                    resetUpdateInfo();
                }
                // These writes replace any earlier update; the description holds the Updateinfo
                // array as JSON text, or empty, and is later passed to UpdateDialog.
                SPHelper.getInstance().setBoolean(wifiDownloadKey, isWifiDownload);
                SPHelper.getInstance().setBoolean(forceKey, force);
                SPHelper.getInstance().setString(fileNameKey, fileName);
                SPHelper.getInstance().setString(versionKey, version);
                SPHelper.getInstance().setString(descKey, arr == null ? "" : arr.toString());
                SPHelper.getInstance().setString(urlKey, url);
                SPHelper.getInstance().setString(diffUrlKey, diffUrl);
                // Existing tasks get their automatic flag recomputed from the newly stored flag
                // and the current silent mode.
                updateAutoDownloadFlags();
            } catch (Exception e) {
                LOG.e(e);
                checkAppVersionChanged();
            }
        }
        // Runs after every reply, whether it parsed or not.
        checkHaveUpdate();
    }

    //当应用进入前台时
    public static final void onResumeCheckHaveUpdate() {
        // 进入前台时设置为静默状态
        setAutoCheck(true);
        // After forcing silent mode, follows the same steps as checkHaveUpdate but returns without
        // any feedback when no update is stored or a download is running.
        checkAppVersionChanged();
        if (!hasUpdateInfo()) {
            return;
        }

        if (isDownloadingTask()) {
            return;
        }

        if (shouldShowUpdateTip()) {
            if (!tryStartAutoDownload()) {
                APP.sendEmptyMessage(1111113);
            }
        }
    }

    /**
     * 清理下载任务
     */
    public static void clearDownloadTasks() {
        try {
            // Empties the stored info first, then deletes the file and cancels each type-6 task
            // whose extra info reports isDownloadIReader; any exception is logged and not
            // rethrown.
            clearUpdateInfoKey();
            //遍历下载任务中的更新任务
            ArrayList<DownloadProperty> list = FileDownloadManager.getInstance().getFilePropertys(6);
            //下载任务列表存在更新任务，清除
            if (list != null && list.size() > 0) {
                for (DownloadProperty p : list) {
                    if (p.mFileInforExt != null && p.mFileInforExt.isDownloadIReader()) {
                        String filePath = p.mDownload_INFO.filePathName;
                        FILE.delete(filePath);
                        FileDownloadManager.getInstance().cancel(filePath, true);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void showNetErrorToast() {
        APP.showToast(R.string.tip_net_error);
    }

    public static void showLatestVersionDialog() {
        APP.showDialog_OK(APP.getString(R.string.tanks_tip), APP.getString(R.string.updated), null, null);
    }

    public static CachedHttpRequest requestUpdateInfo() {
        // Shows a cancellable progress dialog whose cancel aborts the request, then starts the
        // request. Event 0 hides the dialog and shows the network error, event 5 hides it and
        // parses the body as a manual reply, and other events are ignored.
        final CachedHttpRequest request = new CachedHttpRequest();
        APP.showProgressDialog(APP.getString(R.string.request_software_update), new APP.MessageCallback() {
            @Override
            public void onCancel(Object msg) {
                if (request != null) {
                    request.cancel();
                }
            }
        }, null);
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int what, Object msg) {
                switch (what) {
                    // 请求失败
                    case 0:
                        APP.hideProgressDialog();
                        handleNetError();
                        break;
                    // 请求完成
                    case 5:
                        APP.hideProgressDialog();
                        onParser((String) msg, false);
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(URL.getUpdateURl()));
        return request;
    }

    /**
     * 记录最后一次显示的时间
     */
    public static final void recordTipShownTime() {
        // Written whenever an update dialog is shown, so shouldShowUpdateTip holds back further
        // silent tips for the same date value.
        SPHelper.getInstance().setInt(tipsTimeKey, DATE.currDate());
    }

    /**
     * 显示更新对话框
     *
     * @param appContext
     */
    public static final void showUpdate(Activity appContext) {
        // Records the tip date before showing the dialog with the stored description and version.
        String desc = SPHelper.getInstance().getString(descKey, "");
        recordTipShownTime();
        UpdateDialog updateDialog = new UpdateDialog(null);
        updateDialog.showUpdate(appContext, desc, SPHelper.getInstance().getString(versionKey, ""));
    }

    /**
     * 在fragment内弹出
     *
     * @param tag
     */
    public static final void showUpdate(BaseFragment tag) {
        // A null fragment shows nothing and leaves the tip date unrecorded; otherwise the dialog
        // is posted for the fragment's activity.
        if (tag == null) return;

        String desc = SPHelper.getInstance().getString(descKey, "");
        recordTipShownTime();
        UpdateDialog updateDialog = new UpdateDialog(tag);
        updateDialog.postShowUpdate(tag.getActivity(), desc, SPHelper.getInstance().getString(versionKey, ""));
    }

    /**
     * 开启升级
     */
    public static final void startDownload(boolean flag) {
        // Returns early only when the full-package task has status 1.
        String fileName = getDownloadFilePath();
        DownloadProperty p = FileDownloadManager.getInstance().getProperty(fileName);
        if (p != null && p.mDownload_INFO.downloadStatus == 1) {
            return;
        }

        String url = SPHelper.getInstance().getString(urlKey, "");
        String diffUrl = SPHelper.getInstance().getString(diffUrlKey, "");

        int ext_5 = -1;
        ExtInfo ext = new ExtInfo();
        //如果差异升级开启，且diffUrl存在，则下载差异包
        if (flag && !TextUtils.isEmpty(diffUrl)) {
            //标记差异升级
            ext.add("isDiffUpdate", "true");
            //标记全量包更新地址
            ext.add("updateURL", url);
            // From here the task downloads the diff to the full path plus ".diff"; with flag false
            // or no diff URL, the full package goes to the full path.
            url = diffUrl;
            fileName = getDiffFilePath();
        }

        String desc = SPHelper.getInstance().getString(descKey, "");
        String version = SPHelper.getInstance().getString(versionKey, "");
        String fil_name = SPHelper.getInstance().getString(fileNameKey, "");
        // The task is automatic only for silent checks with the stored flag set; downloadFinish
        // reads this to choose between installing and re-running checkHaveUpdate.
        boolean auto = isAutoCheck() && isWifiAutoDownload();
        String path = JsBridgeActions.getCallServerURL(version);
        String title = APP.getString(com.apm.applog.R.string.app_name);
        // Registered as type 6, the type that clearDownloadTasks and updateAutoDownloadFlags scan
        // for.
        DownloadProperty info = new DownloadProperty(6, fileName, url, "", fil_name, "8.2M", 0.0, title, true);
        info.mAutoDownload = auto;
        ext.add(path, "", version, ext_5, true, true, false);
        ext.add("appId", version);
        info.mFileInforExt = ext;
        info.mIntroduce = desc;
        // The task must be added before start, which finds it by the task's file path.
        FileDownloadManager.getInstance().add(info);
        FileDownloadManager.getInstance().start(info.mDownload_INFO.filePathName);
    }

    public static void setAutoCheck(boolean flag) {
        SPHelper.getInstance().setBoolean(autoCheckKey, flag);
    }

    /**
     * 修改自动下载任务
     */
    public static void updateAutoDownloadFlags() {
        try {
            // Recomputes the same automatic rule that startDownload uses and saves it into each
            // matching type-6 task, so a task queued before a new reply follows the latest
            // settings; failures are only logged.
            boolean auto = isAutoCheck() && isWifiAutoDownload();
            //遍历下载任务中的更新任务
            ArrayList<DownloadProperty> list = FileDownloadManager.getInstance().getFilePropertys(6);
            //更新自动下载标记并保存
            if (list != null && list.size() > 0) {
                for (DownloadProperty p : list) {
                    if (p.mFileInforExt != null && p.mFileInforExt.isDownloadIReader()) {
                        p.mAutoDownload = auto;
                        String filePath = p.mDownload_INFO.filePathName;
                        FileDownloadManager.getInstance().saveTask(filePath);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
