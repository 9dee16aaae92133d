/*
 * Downloads a restore archive through the inherited download task, then unpacks it into the
 * shared-preferences directory and reports the outcome. init records the local file path before
 * delegating. onFinish unzips from that path and, only on success, deletes the archive, notifies
 * the listener and posts message 621. onError and a failed unzip both report a RESTORE failure.
 */
package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;

public class BackupRestoreTask2 extends DownloadTask7 {

    public String mPath;

    public BackupRestoreListener mListener;

    @Override
    public void init(String mUrl, String fileName, int fileLenth, boolean check) {
        // The parameter is rewritten before super.init, so the parent receives the URL with the
        // parameters appended.
        mUrl = "" + URL.appendURLParam(mUrl);
        mPath = fileName;
        super.init(mUrl, fileName, fileLenth, check);
    }

    @Override
    public void onError() {
        super.onError();
        if (null != mListener) {
            mListener.onFail(BackupRestoreType.RESTORE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The archive is deleted only after a successful unzip and stays on disk otherwise. The
        // listener is optional and is null-checked before each notification.
        if (new ZipUtil2().unzip(mPath, PATH.getSharePrefsDir(), true)) {
            FILE.delete(mPath);
            if (null != mListener) {
                mListener.onSuccess(BackupRestoreType.RESTORE);
            }
            // restore finished
            APP.sendEmptyMessage(621);
        } else {
            if (null != mListener) {
                mListener.onFail(BackupRestoreType.RESTORE);
            }
        }
    }

    public void setOnBackupRestoreEventListener(BackupRestoreListener listener) {
        mListener = listener;
    }
}
