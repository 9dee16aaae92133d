/*
 * Prepares directories for downloads and playback, and shows the dialog used when a storage path
 * is occupied. The download variant reports problems as a false result, while the play variant
 * turns each failure into an exception. Both accept an existing directory as it is. The dialog
 * reports the user's choice through ResultCallback2.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;

import java.io.File;
import java.io.IOException;
import com.huawei.hvi.ability.component.log.Logger;

public class DiskDirUtils {
    /**
     * Returns true when the directory already exists or was created. An existing plain file, a
     * null argument or an error thrown during creation all give false.
     */
    public static boolean mkdirFileForDownload(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            Logger.w("ReaderCommon_ManInTheDiskUtils", "file exists");
            return file.isDirectory();
        }
        try {
            return file.mkdirs();
        } catch (Exception exception) {
            Logger.e("ReaderCommon_ManInTheDiskUtils", "mkdirFileForDownload mkdirs error");
            return false;
        }
    }

    /**
     * A null file raises IOException; every other failure raises PlayerException with code
     * 1900003.
     */
    public static void mkdirFileForPlay(File file) throws IOException, PlayerException {
        if (file == null) {
            throw new IOException("checkAndResetTheDisk : directory is null");
        }
        if (file.exists()) {
            Logger.w("ReaderCommon_ManInTheDiskUtils", "file exists");
            if (file.isDirectory()) {
                return;
            }
            throw new PlayerException(1900003, "file exit，but not a directory");
        }
        try {
            // The PlayerException thrown below is itself caught by the catch that follows, so
            // callers see the outer "man in the disk" message instead.
            if (file.mkdirs()) {
                return;
            }
            throw new PlayerException(1900003, "mkdir error");
        } catch (Exception exception) {
            throw new PlayerException(1900003, "man in the disk, mkdir error");
        }
    }

    public interface ResultCallback2 {
        void onCallback(boolean isConfirm);
    }

    public static void showPathOccupyDialog(FragmentActivity activity) {
        showPathOccupyDialog(activity, null);
    }

    /**
     * Does nothing when the activity is null or finishing. The description is formatted with the
     * app's package name. With a null callback, button clicks are only logged.
     */
    public static void showPathOccupyDialog(FragmentActivity activity, final ResultCallback2 callback) {
        if (activity == null || activity.isFinishing()) {
            Logger.e("ReaderCommon_ManInTheDiskUtils", "activity == null || activity is isFinishing");
            return;
        }
        CustomHintDialog dialog = new CustomHintDialog(activity, 3);
        dialog.setDesc(ResUtils.getString(R.string.content_mkdirs_fail, AppContext2.getContext().getApplicationInfo().packageName));
        dialog.setCancelTxt(ResUtils.getString(R.string.content_occupy_confirm));
        dialog.setTitle(ResUtils.getString(R.string.content_file_path_occupy));
        dialog.show(activity);
        dialog.setInputListener(new CustomDialogBusiness.InputListener() {
            @Override
            public void clickCancel() {
                Logger.i("ReaderCommon_ManInTheDiskUtils", "clickCancel");

                if (callback != null) {
                    callback.onCallback(false);
                }
            }

            @Override
            public void clickConfirm(Object obj, String content) {
                Logger.i("ReaderCommon_ManInTheDiskUtils", "clickConfirm");
                if (callback != null) {
                    callback.onCallback(true);
                }
            }
        });
    }
}
