/*
 * Tinker patch reporter that keeps each default handling of patch events and adds a log line to
 * it. Every override calls the base class first, so Tinker's own handling of each event, such as
 * failure cleanup, runs before the log. Failures log at error level, and corrupted info, results
 * and service start log at info level. It changes no state and returns nothing to the caller.
 */
package com.huawei.reader.common.hotfix.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 补丁合成过程回调
 */
public class HotfixPatchReporter extends DefaultPatchReporter {
    private static final String TAG = "ReaderCommon_Hotfix_HotfixPatchReporter";

    public HotfixPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable throwable) {
        super.onPatchDexOptFail(patchFile, dexFiles, throwable);
        // Logs only the number of dex files, along with the throwable, rather than the file paths.
        Logger.e(TAG, "onPatchDexOptFail: dexFiles size = " + CollectionUtils.getListSize(dexFiles), throwable);
    }

    @Override
    public void onPatchException(File file, Throwable throwable) {
        super.onPatchException(file, throwable);
        Logger.e(TAG, "onPatchException", throwable);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        // Logged at info, not error, unlike the other failure callbacks here.
        Logger.i(TAG, "onPatchInfoCorrupted");
    }

    @Override
    public void onPatchPackageCheckFail(File file, int errorCode) {
        super.onPatchPackageCheckFail(file, errorCode);
        Logger.e(TAG, "onPatchPackageCheckFail: errorCode = " + errorCode);
    }

    @Override
    public void onPatchResult(File file, boolean success, long cost) {
        super.onPatchResult(file, success, cost);
        // Logs only the success flag; the cost and file are left to the base handling.
        Logger.i(TAG, "onPatchResult: success = " + success);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        Logger.i(TAG, "onPatchServiceStart");
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        Logger.e(TAG, "onPatchTypeExtractFail");
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        Logger.e(TAG, "onPatchVersionCheckFail");
    }
}
