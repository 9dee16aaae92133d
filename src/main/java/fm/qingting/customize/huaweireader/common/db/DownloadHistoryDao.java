/*
 * Room data access for tb_download_history, where each row is one downloaded audio keyed by audio
 * and album id. LiveData and Flowable reads re-emit whenever the table changes, Maybe reads emit
 * at most once, and plain return types run as blocking queries. Inserts replace rows that clash on
 * the primary key, and rows can be deleted per album, per list or all at once. The grouped queries
 * at the end fold rows into one AlbumDownloadHistory summary per album.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.List;

@Dao
public interface DownloadHistoryDao {

    /**
     * Only rows whose user_id equals the argument are returned, and LiveData issues a fresh list
     * after every write to the table.
     */
    @Query("SELECT * FROM tb_download_history WHERE user_id=:userId")
    LiveData<List<DownloadHistory>> findAllByUserId(String userId);

    /**
     * With REPLACE, a row having the same primary key is removed and the new one stored, so saving
     * an existing download again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadHistory downloadHistory);

    /**
     * Each element follows the same replace rule as the single insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DownloadHistory> downloadHistoryList);

    /**
     * 查询专辑下所有音频信息
     *
     * @param albumId
     * @return
     */
    @Query("SELECT * FROM tb_download_history WHERE album_id=:albumId ORDER BY audio_position,create_date")
    Flowable<List<DownloadHistory>> getDownloadByAlbumId(int albumId);

    /**
     * 查询内容发生变化时使用LiveData
     *
     * @param albumId
     * @return
     */
    @Query("SELECT * FROM tb_download_history WHERE album_id=:albumId ORDER BY audio_position,create_date")
    LiveData<List<DownloadHistory>> getDownloadHistoryByAlbumId(int albumId);


    /**
     * 查询专辑下所有音频信息
     *
     * @param albumId
     * @return
     */

    @Query("SELECT * FROM tb_download_history WHERE album_id=:albumId ORDER BY audio_position,create_date")
    List<DownloadHistory> blockingGetDownloadByAlbumId(int albumId);

    /**
     * 查询下载信息
     *
     * @param audioId
     * @param albumId
     * @return
     */
    @Query("SELECT * FROM tb_download_history WHERE audio_id=:audioId AND album_id=:albumId")
    Maybe<DownloadHistory> findDownload(int audioId, int albumId);

    /**
     * 非观察者模式查询
     *
     * @param audioId
     * @param albumId
     * @return
     */
    @Query("SELECT * FROM tb_download_history WHERE audio_id=:audioId AND album_id=:albumId")
    DownloadHistory findDownloadByAudioId(int audioId, int albumId);

    /**
     * Blocking lookup that returns null when no row matches both ids; Room rejects it on the main
     * thread unless the database allows main-thread queries.
     */
    @Query("SELECT * FROM tb_download_history WHERE audio_id=:audioId AND album_id=:albumId")
    DownloadHistory findOnlyDownload(int audioId, int albumId);

    /**
     * Ordered only by audio_position, so rows that share a position have no set order, unlike the
     * album queries above that break ties by create_date.
     */
    @Query("SELECT * FROM tb_download_history WHERE album_id=:albumId ORDER BY audio_position")
    Maybe<List<DownloadHistory>> findListOrderByPosition(int albumId);


    /**
     * 查询数据库中的所有数据
     *
     * @return
     */
    @Query("SELECT * FROM tb_download_history")
    LiveData<List<DownloadHistory>> findAll();

    /**
     * Removes every audio row of one album, which also drops that album from the grouped
     * summaries.
     */
    @Query("DELETE FROM tb_download_history WHERE album_id=:albumId")
    void deleteDownloadHistoryByAlbumId(int albumId);

    @Query("DELETE FROM tb_download_history WHERE album_id IN (:albumIds)")
    void deleteDownloadHistoryByAlbumId(String albumIds);

    /**
     * Empties the whole table for all users and albums.
     */
    @Query("DELETE FROM tb_download_history")
    void deleteDownloadHistoryListAll();

    /**
     * Rows are matched by the primary key of each given entity; entities with no stored row are
     * skipped.
     */
    @Delete
    void deleteDownloadHistoryList(List<DownloadHistory> downloadList);

    /**
     * 获取所有数量
     *
     * @return
     */
    @Query("SELECT count(*) FROM tb_download_history ORDER BY update_date DESC")
    long findAllCountSize();


    /**
     * 以专辑为节点查询
     *
     * @return
     */

    @Query("SELECT COUNT(1) AS downloadCount,album_id AS albumId,sum(audio_size) AS totalSize,album_name AS albumName,album_small_imageurl AS smallImageUrl,album_play_count AS playCount,album_podcasters AS podcasters ,audio_id AS audioId,play_duration AS playDuration,max(update_date) AS updateDate FROM tb_download_history GROUP BY album_id ORDER BY update_date DESC")
    LiveData<List<AlbumDownloadHistory>> findAlbumDownloadHistoryList();

    /**
     * 查询限定数量
     *
     * @return
     */
    @Query("SELECT COUNT(1) AS downloadCount,album_id AS albumId,sum(audio_size) AS totalSize,album_name AS albumName,album_small_imageurl AS smallImageUrl,album_play_count AS playCount,album_podcasters AS podcasters ,audio_id AS audioId,play_duration AS playDuration,max(update_date) AS updateDate FROM tb_download_history GROUP BY album_id ORDER BY update_date DESC limit 10")
    LiveData<List<AlbumDownloadHistory>> findAlbumDownloadHistoryListLimit10();

}
