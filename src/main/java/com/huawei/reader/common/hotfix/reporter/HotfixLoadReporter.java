/*
 * Tinker load reporter that keeps each default handling and adds logging to each load event. After
 * a failed load it queues a single retry on the calling thread's idle queue. After a successful
 * load it caches the loaded patch version in shared preferences.
 */
package com.huawei.reader.common.hotfix.reporter;

import android.content.Context;
import android.os.Looper;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SharedPrefs;
import unnamed.StringUtils;

/**
 * 补丁加载过程回调
 */
public class HotfixLoadReporter extends DefaultLoadReporter {
    private static final String TAG = "ReaderCommon_Hotfix_HotfixLoadReporter";

    public HotfixLoadReporter(Context context) {
        super(context);
    }

    /**
     * 重试加载补丁
     */
    private boolean retryPatchLoad() {
        // Runs the retry from the idle handler; returning false removes the handler after this one
        // run, so each failed load schedules at most one retry.
        Logger.i(TAG, "onLoadResult: onPatchRetryLoad = " + UpgradePatchRetry.getInstance(context).onPatchRetryLoad());
        return false;
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        Logger.e(TAG, "onLoadException: errorCode = " + errorCode, e);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        Logger.e(TAG, "onLoadFileMd5Mismatch: fileType = " + fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        Logger.e(TAG, "onLoadFileNotFound: fileType = " + fileType + ",isDirectory = " + isDirectory);
    }

    @Override
    public void onLoadInterpret(int type, Throwable throwable) {
        super.onLoadInterpret(type, throwable);
        Logger.e(TAG, "onLoadInterpret: type = " + type, throwable);
    }

    @Override
    public void onLoadPackageCheckFail(File file, int errorCode) {
        super.onLoadPackageCheckFail(file, errorCode);
        Logger.e(TAG, "onLoadPackageCheckFail: errorCode = " + errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        Logger.i(TAG, "onLoadPatchInfoCorrupted: oldVersion = " + oldVersion + ",newVersion = " + newVersion);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File file, int errorCode) {
        super.onLoadPatchListenerReceiveFail(file, errorCode);
        Logger.e(TAG, "onLoadPatchListenerReceiveFail errorCode = " + errorCode);
    }

    /**
     * Only logs the two versions; the base class method is not called here.
     */
    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String currentPatchName) {
        Logger.i(TAG, "onLoadPatchVersionChanged,oldVersion = " + oldVersion + ",newVersion = " + newVersion);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        Logger.i(TAG, "onLoadResult: loadCode = " + loadCode + ",cost = " + cost);
        // Any load code other than ERROR_LOAD_OK counts as a failure and schedules the idle retry.
        if (loadCode != ShareConstants.ERROR_LOAD_OK) {
            // 加载失败，空闲时重试
            Looper.getMainLooper();
            // The retry waits until the message queue is idle, so it does not compete with pending
            // startup work.
            Looper.myQueue().addIdleHandler(this::retryPatchLoad);
        } else {
            // 记录当前补丁版本号
            reportHotfixVersion();
        }
    }

    /**
     * Reads the version from the current load result and stores it under "hotFixVer"; a missing
     * result or empty version leaves the stored value unchanged.
     */
    private void reportHotfixVersion() {
        TinkerLoadResult result = Tinker.with(context).getTinkerLoadResultIfPresent();
        if (result == null) {
            Logger.w(TAG, "tinker load result is null");
            return;
        }
        // 获取当前版本号，然后更新本地缓存
        String currentVersion = result.getPackageConfigByName("patchVersion");
        if (StringUtils.isEmpty(currentVersion)) {
            Logger.w(TAG, "current version is empty");
            return;
        }
        Logger.i(TAG, "load success update common info," + "current version is " + currentVersion);
        SharedPrefs.put("hotFixVer", currentVersion);
    }
}
