/*
 * Hands a URL to a MediaPlayer as its data source, parsed as a Uri against the application context
 * from PlayerConfig. setDataSource is the only callback that does any work, and it simply returns
 * for a null player or an empty URL. Any IOException from the player goes to the caller. The
 * trial, cache-progress and download-state callbacks are deliberate no-ops.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 默认数据源处理实现类
 *
 */

public class DefaultDataSourceHandler implements MediaSourceCallback {
    private static final String TAG = "ReaderCommon_DefaultDataSourceHandler";

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, String url,
        String bookId, String bookType, String chapterId, boolean needAddToQueue) throws IOException {
        if (mediaPlayer == null) {
            AppLog2.e(TAG, "setDataSource, mediaPlayer is null.");
            return;
        }
        // An empty URL leaves the player without a source instead of failing inside Uri.parse or
        // the player.
        if (StringUtils4.isEmpty(url)) {
            AppLog2.e(TAG, "setDataSource, url is null.");
            return;
        }
        mediaPlayer.setDataSource(PlayerConfig.getInstance().getApplicationContext(), Uri.parse(url));
    }

    @Override
    public void setTrialDataSource(MediaPlayer mediaPlayer, String url,
        String bookId, String bookType, long offset) {
        //Do nothing
    }

    @Override
    public void onCacheAvailable(String url, String bookId, String bookType, int percentsAvailable,
        boolean isPlaying) {
        //Do nothing
    }

    @Override
    public void setDownloadState(DownloadStatus3 status) {
        //Do nothing
    }
}
