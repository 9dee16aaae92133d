/*
 * Holds one splash-screen entry parsed from JSON and keeps its image file in step with it. init
 * reads the URL and time window and names the file after the URL's SHA-256. It then calls
 * updateSplashFile, which deletes the files of an expired entry or one without a URL, and
 * otherwise starts a download. The download writes to a .tmp file and stores the header's size
 * under the same hash key. The file is renamed into place only when the finished size matches.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;

import java.io.Serializable;

import org.json.JSONObject;

public class SplashInfo implements Serializable {
    public static final long serialVersionUID = -7735804057137253410L;

    /**
     * 最大重试下载次数
     */
    public static final int MAX_RETRY = 3;
    /**
     * 请求下载图片返回error时的重试次数
     */
    public int mRetry;
    public String mAction;
    public String mActionData;
    public long mEndTime;
    public long mShowTime;
    public long mStartTime;
    public String mFileTmp;
    /**
     * 闪屏图片的存储路径
     */
    public String mFilePath;
    /** 新的闪屏是否是一个无效的闪屏包 **/
    public boolean isExpired;
    /** 闪屏的网络连接地址*/
    public String mSplashUrl;
    /** 闪屏图片的下载请求*/
    public CachedHttpRequest mChannel;
    public int mId;
    public String mUnique;

    private void downloadSplash() {
        if (mChannel != null) {
            mChannel.cancel();
            mChannel = null;
        }
        // A stored size of zero means no header was recorded for this URL, so any leftover partial
        // file is discarded before resuming.
        if (SPHelperTemp.getInstance().getInt(mUnique, 0) == 0) {
            FILE.delete(mFileTmp);
        }
        if (FILE.isExist(mFilePath)) {
            return;
        }
        mChannel = new CachedHttpRequest();

        mChannel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int what, Object msg) {
                // 下载完成
                if (what == 7) {
                    if (FILE.isExist(mFileTmp)) {
                        int fileSize = (int)FILE.getSize(mFileTmp);
                        int liveSize = SPHelperTemp.getInstance().getInt(mUnique, 0);
                        // On a size mismatch the temp file and the stored size are cleared so the
                        // next attempt starts over; on a match the file is renamed into place.
                        if (fileSize != liveSize) {
                            FILE.delete(mFileTmp);
                            SPHelperTemp.getInstance().setInt(mUnique, 0);
                        } else {
                            FILE.rename(mFileTmp, mFilePath);
                        }
                    }
                    RunnableRegistry.removeRunable(mFilePath);
                // 下载出错
                } else if (what == 0) {
                    // Each error retries through downloadSplash, which cancels the current request
                    // first; after three retries the registry entry is released without a file.
                    if (mRetry < MAX_RETRY) {
                        mRetry++;
                        downloadSplash();
                    } else {
                        RunnableRegistry.removeRunable(mFilePath);
                    }
                // 收到响应头，记录文件总大小
                } else if (what == 4) {
                    int liveSize = SPHelperTemp.getInstance().getInt(mUnique, 0);
                    // The size is stored only while none is recorded, so later headers for the
                    // same URL leave it unchanged.
                    if (liveSize == 0) {
                        IntPair rHead = (IntPair)msg;
                        SPHelperTemp.getInstance().setInt(mUnique, rHead.first);
                    }
                }
            }
        });
        mChannel.getUrlFileContinue(mSplashUrl, mFileTmp);
    }

    private void updateSplashFile() {
        // The temp path is set here, and downloadSplash relies on it.
        mFileTmp = mFilePath + ".tmp";
        if (isExpired || StringUtil.isEmptyNull(mSplashUrl)) {
            FILE.delete(mFilePath);
            FILE.delete(mFileTmp);
            SPHelperTemp.getInstance().setInt(mUnique, 0);
            return;
        }

        // The registry, keyed by file path, keeps two objects from downloading the same file at
        // once.
        if (RunnableRegistry.isRunnable(mFilePath)) {
            return;
        }
        // 判断文件已经存在，则不需要再下载
        if (FILE.isExist(mFilePath)) {
            return;
        }

        RunnableRegistry.addRunnable(mFilePath, this);
        downloadSplash();
    }

    public boolean init(String jsonData) {
        isExpired = true;
        if (StringUtil.isEmptyNull(jsonData)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            mSplashUrl = jsonObject.optString("splashurl", "");
            mStartTime = jsonObject.optLong("starttime", 0);
            mEndTime = jsonObject.optLong("endtime", 0);
            mShowTime = jsonObject.optLong("showtime", 0);
            String action = jsonObject.optString("action", "");
            String actionData = jsonObject.optString("data", "");
            // Expired when the current time is past the end time or either bound is zero; a start
            // time still in the future does not count as expired.
            isExpired = DATE.currDateLong() > mEndTime || mStartTime == 0 || mEndTime == 0;
            if (!StringUtil.isEmptyNull(action) && !StringUtil.isEmptyNull(actionData)) {
                mAction = action;
                mActionData = actionData;
                LOG.I("LOG", "Splash Data Action:" + mAction + "ActionData:" + mActionData);
            }
            // Runs even with an empty URL, so the hash key and path are set for the cleanup in
            // updateSplashFile.
            mUnique = Sha256Util.getSha256(mSplashUrl);
            mFilePath = PATH.getSkinDir() + mUnique;
        } catch (Exception e) {
            LOG.e(e);
        }

        boolean valid = true;
        // Validity needs both times positive and a non-empty URL but ignores expiry, and the file
        // update runs whatever the result.
        valid = valid && mStartTime > 0 && mEndTime > 0;
        valid = valid && !StringUtil.isEmptyNull(mSplashUrl);
        updateSplashFile();
        return valid;
    }
}
