/*
 * Creates directories for downloading and playback and reports failure, either as false or as a
 * PlayerException with code 1900003. It also shows a "path occupied" hint dialog, limited to one
 * at a time. The limit is kept by a static dialogShowing flag, which is set once the dialog is
 * shown and cleared by the dialog's cancel, confirm and dismiss callbacks.
 */
package com.huawei.reader.common.utils;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.common.R;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import unnamed.CustomDialogBusiness;

import java.io.File;
import java.io.IOException;

/**
 * ManInTheDiskUtils
 * Determine if a disk file creation error occurs
 *
 */
public class ManInTheDiskUtils {
    /**
     * Static and shared by every activity, so a dialog open in one activity blocks showing another
     * anywhere until it closes.
     */
    public static boolean dialogShowing;

    /**
     * Returns the value just stored.
     */
    public static boolean setDialogShowing(boolean value) {
        dialogShowing = value;
        return dialogShowing;
    }

    /**
     * downloadMkdir
     * true：disk OK
     * false：Disk occupied
     *
     * @param directory File
     * @return boolean
     */
    public static boolean mkdirFileForDownload(File directory) {
        if (directory == null) {
            return false;
        }
        // An existing path counts as success only if it is a directory; a regular file there gives
        // false.
        if (directory.exists()) {
            Logger.w("ReaderCommon_ManInTheDiskUtils", "file exists");
            return directory.isDirectory();
        }
        try {
            // A false result from mkdirs and any exception it throws both give false.
            boolean mkdirResult = directory.mkdirs();
            if (mkdirResult) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e("ReaderCommon_ManInTheDiskUtils", "mkdirFileForDownload mkdirs error");
            return false;
        }
    }

    /**
     * playMkdir
     * PlayerException：mkdir path has an error or is occupied
     *
     * @param file File
     * @throws IOException     IOException
     * @throws PlayerException PlayerException
     */
    public static void mkdirFileForPlay(File file) throws IOException, PlayerException {
        // A null file is reported as IOException rather than PlayerException, so callers must
        // handle both.
        if (file == null) {
            throw new IOException("checkAndResetTheDisk : directory is null");
        }
        // An existing directory passes silently; an existing non-directory fails with code
        // 1900003.
        if (file.exists()) {
            Logger.w("ReaderCommon_ManInTheDiskUtils", "file exists");
            if (!file.isDirectory()) {
                throw new PlayerException(1900003, "file exit，but not a directory");
            }
        } else {
            try {
                if (!file.mkdirs()) {
                    throw new PlayerException(1900003, "mkdir error");
                }
            } catch (Exception e) {
                throw new PlayerException(1900003,
                        "man in the disk, mkdir error");
            }
        }
    }

    /**
     * showPathOccupyDialog
     *
     * @param activity FragmentActivity
     */
    public static void showPathOccupyDialog(FragmentActivity activity) {
        // For a null or finishing activity nothing is shown and the flag stays unchanged.
        if (activity == null || activity.isFinishing()) {
            Logger.e("ReaderCommon_ManInTheDiskUtils", "activity == null || activity is isFinishing");
            return;
        }
        // Calls made while the flag is set return early without creating a second dialog.
        if (dialogShowing) {
            Logger.i("ReaderCommon_ManInTheDiskUtils", "occupy dialog is show, not need show again");
            return;
        } else {
            final CustomHintDialog dialog = new CustomHintDialog(activity, 3);
            // The description is formatted with the app's package name.
            dialog.setDesc(ResUtils.getString(R.string.reader_content_mkdirs_fail, new Object[]{
                AppContext.getContext().getApplicationInfo().packageName
            }));
            dialog.setCancelTxt(ResUtils.getString(R.string.content_occupy_confirm));
            dialog.setTitle(ResUtils.getString(R.string.content_file_path_occupy));
            // All three callbacks clear the flag, so however the dialog closes, the next call may
            // show it again.
            dialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
                @Override
                public void clickCancel() {
                    setDialogShowing(false);
                }

                @Override
                public void clickConfirm(Object obj, boolean isCheckBoxChked) {
                    setDialogShowing(false);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog1) {
                    setDialogShowing(false);
                }
            });
            dialog.show(activity);
            setDialogShowing(true);
        }
    }
}
