package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomSQLiteQuery;

/**
 * Live per-album download summary (the rows of findAlbumDownloadHistoryList and its limited
 * variant), recomputed whenever tb_download_history changes; DownloadHistoryObserver3 is the
 * table observer that marks it stale.
 */
public class DownloadHistoryLiveData3 extends DownloadHistoryDao_Impl$9 {
    public DownloadHistoryLiveData3(DownloadHistoryDao_Impl dao, RoomSQLiteQuery statement) {
        super(dao, statement);
    }
}
