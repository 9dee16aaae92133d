/*
 * Room data-access interface for Download rows in tb_download, offering a full read, an observed
 * per-album lookup and writes where inserts replace conflicting rows.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface DownloadDao {
    @Query("SELECT * FROM tb_download")
    List<Download> findAll();

    /**
     * Rows are sorted by creation date, then audio position, but the result holds a single
     * Download, so only the first row in that order arrives.
     */
    @Query("SELECT * FROM tb_download WHERE album_id=:albumId ORDER BY create_date,audio_position")
    LiveData<Download> getDownloadByAlbumId(int albumId);

    @Insert(onConflict = REPLACE)
    void insert(Download download);

    @Insert(onConflict = REPLACE)
    void insertAll(List<Download> downloadList);

    @Update
    void update(Download download);

    @Delete
    void delete(Download download);
}
