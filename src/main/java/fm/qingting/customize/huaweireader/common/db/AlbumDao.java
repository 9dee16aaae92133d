/*
 * Room data access for the tb_album table. Queries returning LiveData are observable and rerun
 * when the table changes. The others run synchronously on the caller's thread, which AppDatabase
 * permits even on the main thread.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import java.util.Calendar;
import java.util.List;

@Dao
public interface AlbumDao {

    /**
     * With the replace strategy, a row that clashes on a key is overwritten. The method returns
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Album album);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Album> users);

    /**
     * Newest first by update_date, capped at 100 rows; the next query caps at 10.
     */
    @Query("SELECT * FROM tb_album ORDER BY update_date DESC limit 100")
    LiveData<List<Album>> findAll();

    @Query("SELECT * FROM tb_album ORDER BY update_date DESC limit 10")
    LiveData<List<Album>> findAllLimit10();

    @Query("SELECT * FROM tb_album WHERE user_id=:userId")
    LiveData<List<Album>> findAllByUserId(String userId);

    /**
     * The guest list includes rows with no user as well as rows for the given id.
     */
    @Query("SELECT * FROM tb_album WHERE user_id is null or user_id =:user_id")
    LiveData<List<Album>> findGuestAll(String user_id);

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM tb_album ORDER BY update_date DESC LIMIT 1")
    Album findLastPlay();

    @Query("SELECT count(*) FROM tb_album ORDER BY update_date DESC")
    long findAllCountSize();

    @Query("SELECT * FROM tb_album WHERE album_id=:albumId")
    Album findByAlbumId(int albumId);

    @Update
    void update(Album album);

    /**
     * Binding a Calendar parameter relies on the Converters registered on AppDatabase.
     */
    @Query("UPDATE tb_album SET update_date=:updateDate WHERE album_id=:albumId")
    void updateUpdateDateByAlbumId(Calendar updateDate, int albumId);

    @Delete
    void delete(Album album);

    @Query("DELETE FROM tb_album")
    void deleteAll();

    @Query("DELETE FROM tb_album WHERE album_id=:album_id")
    void deleteByAlbumId(String album_id);

    @Delete
    void deleteAll(Album... familyUserApp);

    @Delete
    void deleteAll(List<Album> audio);



}
