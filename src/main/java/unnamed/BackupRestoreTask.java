/*
 * Downloads a backup archive to the path given as key, and when the inherited download finishes,
 * unzips it into PATH.getSharePrefsDir(). The listener set by setOnBackupRestoreEventListener is
 * told RESTORE success or failure if it is set before the download ends.
 */
package unnamed;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;

public class BackupRestoreTask extends DownloadTask7 {
	public PlaybackResultCallback mListener;
	public String mPath;

	@Override
	public void init(String url, String key, int type, boolean isSupport) {
		String downloadUrl = "";
		downloadUrl += URL.appendURLParam(url);

		mPath = key;
		super.init(downloadUrl, mPath, type, isSupport);
	}

	@Override
	public void onError() {
		super.onError();
		if (mListener != null) {
			mListener.onFail(BackupOperation.RESTORE);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		ZipUtil2 zipUtil = new ZipUtil2();
		if (zipUtil.unzip(mPath, PATH.getSharePrefsDir(), true)) {
			// The archive at mPath goes to FILE.delete only after unzip returns true; on failure
			// it is kept.
			FILE.delete(mPath);
			if (mListener != null) {
				mListener.onSuccess(BackupOperation.RESTORE);
			}
			APP.sendEmptyMessage(621);
		} else {
			if (mListener != null) {
				mListener.onFail(BackupOperation.RESTORE);
			}
		}
	}

	public void setOnBackupRestoreEventListener(PlaybackResultCallback listener) {
		mListener = listener;
	}
}
