package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

/**
 * Helpers of the audio download pages: the message of a download error, the "done/total" size
 * text, the prompt before downloading over mobile data, dimming expired rows, and the player
 * info that plays a downloaded chapter.
 */
public final class DownloadViewUtils {
    private static final String TAG = "User_DownloadViewUtils";

    /**
     * Not enough space for the file.
     */
    private static final int ERROR_NO_SPACE = 1108;

    /**
     * Errors of the network (no network; retries used up).
     */
    private static final int[] NETWORK_ERRORS = {70090105, 20101, 20201, 20301, 10020105};

    /**
     * Errors that the order flow reports itself, so the download shows no toast of its own.
     */
    private static final int[] SILENT_ERRORS = {70090112, 70090201};

    private DownloadViewUtils() {
    }

    private static boolean contains(int[] codes, int code) {
        for (int value : codes) {
            if (value == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * The message shown for a download error.
     */
    public static String getExceptionStringRes(int errorCode) {
        AppLog2.i(TAG, "getExceptionStringRes, errorCode: " + errorCode);
        if (errorCode == ERROR_NO_SPACE) {
            return ResUtils.getString(R.string.player_space_not_enough);
        }
        if (contains(NETWORK_ERRORS, errorCode)) {
            return ResUtils.getString(R.string.no_internet_connection_try_later);
        }
        return ResUtils.getString(R.string.download_failed);
    }

    public static boolean isShowToast(int errorCode) {
        return !contains(SILENT_ERRORS, errorCode);
    }

    /**
     * "downloaded/total", e.g. "1.20M/3.40M"; an unknown size counts as 0.
     */
    public static String getFormatSize(Long downloadSize, Long totalSize) {
        long done = downloadSize == null ? 0L : downloadSize;
        long total = totalSize == null ? 0L : totalSize;
        return HrFileUtils.formatFileSize(Math.min(done, Math.max(total, done))) + "/" + HrFileUtils.formatFileSize(total);
    }

    /**
     * Whether to ask before downloading this much over mobile data (no Wi-Fi).
     */
    public static boolean shouldPromptMobileNetworkDialog(long totalSize) {
        return totalSize > 0 && !NetworkChangeMonitor.isWifiConn() && NetworkChangeMonitor.isMobileConn();
    }

    /**
     * Sets the alpha of the view's parts, all but the part with the given id (0: none), which stays
     * opaque.
     */
    public static void setViewAlphaExcept(View view, float alpha, int exceptId) {
        if (view == null) {
            return;
        }
        if (exceptId != 0 && view.getId() == exceptId) {
            view.setAlpha(1.0f);
            return;
        }
        if (exceptId != 0 && view instanceof ViewGroup && view.findViewById(exceptId) != null) {
            view.setAlpha(1.0f);
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAlphaExcept(group.getChildAt(i), alpha, exceptId);
            }
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * What the player needs to play the downloaded chapter.
     */
    public static PlayerInfo downLoadPlayerInfo(DownLoadChapter chapter) {
        PlayerInfo playerInfo = new PlayerInfo();
        if (chapter == null) {
            return playerInfo;
        }
        playerInfo.setBookId(chapter.getAlbumId());
        playerInfo.setBookName(chapter.getAlbumName());
        playerInfo.setBookType(chapter.getBookType());
        playerInfo.setChapterId(chapter.getChapterId());
        playerInfo.setChapterName(chapter.getChapterTitle());
        if (chapter.getChapterIndex() != null) {
            playerInfo.setChapterIndex(chapter.getChapterIndex());
        }
        playerInfo.setPicUrl(chapter.getAlbumImgUri());
        playerInfo.setNeedPlay(true);
        return playerInfo;
    }
}
