/*
 * Declares the Room queries over tb_audio: lookups by audio, album or user id, inserts that
 * replace rows with a clashing audio_id, updates, deletes, and the most recently updated row. The
 * LiveData methods run again whenever tb_audio changes.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fm.qingting.customize.huaweireader.common.db.pojo.Audio;

import java.util.List;

@Dao
public interface AudioDao {

    @Query("SELECT * FROM tb_audio WHERE audio_id=:audioId")
    Audio findById(int audioId);

    @Update
    void update(Audio audio);

    @Query("SELECT * FROM tb_audio WHERE album_id=:albumId ORDER BY audio_position,create_date")
    LiveData<List<Audio>> findAudioByAlbumId(int albumId);

    /**
     * REPLACE deletes any row with the same audio_id before inserting. Because audio_id is the
     * INTEGER primary key, the returned row id equals it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Audio audio);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Audio> albums);

    @Query("DELETE FROM tb_audio")
    void deleteAll();

    @Query("DELETE FROM tb_audio WHERE user_id=:userId")
    void deleteAllByUserId(String userId);

    @Query("SELECT * FROM tb_audio WHERE user_id=:userId")
    LiveData<List<Audio>> findAllByUserId(String userId);

    @Query("SELECT * FROM tb_audio")
    LiveData<List<Audio>> findAll();

    /**
     * Returns null when the table is empty. NULL update_date values sort last under DESC.
     */
    @Query("SELECT * FROM tb_audio ORDER BY update_date DESC LIMIT 1")
    Audio findLastPlay();
}
