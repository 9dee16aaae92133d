/*
 * Declares the Room operations for the tb_favorites table: inserts that replace existing rows,
 * live-updating lookups and deletes.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;

import java.util.List;

@Dao
public interface FavoritesDao {
    /**
     * Strategy 1 is Room's REPLACE, so a favorite whose primary key already exists overwrites the
     * stored row.
     */
    @Insert(onConflict = 1)
    void insertAll(List<Favorites> list);

    @Insert(onConflict = 1)
    long insert(Favorites favorites);

    @Query("SELECT * FROM tb_favorites ORDER BY create_date DESC")
    LiveData<List<Favorites>> findAll();

    @Query("SELECT * FROM tb_favorites WHERE album_id=:albumId")
    LiveData<List<Favorites>> findByAlbumId(String albumId);

    @Delete
    void deleteAll(List<Favorites> list);

    @Delete
    int delete(Favorites favorites);

    @Query("DELETE FROM tb_favorites")
    void deleteAll();

    /**
     * The subquery counts every row in the table, so the condition is the same for every row: with
     * 101 rows all are deleted, and with 100 rows none are.
     */
    @Query("delete from tb_favorites where (select num from (select count(album_id) as num from tb_favorites as tmp) as t)>100;")
    void deletePass100();
}
