/*
 * Maps rows of the tb_download_history table to QtTbDownloadHistory entities for greenDAO, keyed
 * by the audio_id column. Writes go through bindValues, which binds the two required ids and the
 * next three text columns, then calls bindValues2 to bindValues5 for the remaining column groups;
 * each helper has a DatabaseStatement and a SQLiteStatement variant with identical logic. Reads go
 * through readEntity, which chains into readEntityEx and then readEntityOther. Column position is
 * the shared contract: each Property ordinal equals the column's position in createTable, cursor
 * reads use offset plus that ordinal, and bind indices are that ordinal plus one, so adding or
 * reordering a column means changing all of these places in both statement variants.
 */
package com.huawei.reader.listen.loader.migration.qtdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * The Long key type is backed by audio_id, which createTable declares as the INTEGER PRIMARY KEY;
 * album_id is only a NOT NULL data column.
 */
public class QtTbDownloadHistoryDao extends AbstractDao<QtTbDownloadHistory, Long> {

    /**
     * Used unquoted here and wrapped in double quotes by createTable and dropTable when building
     * their SQL.
     */
    public static final String TABLENAME = "tb_download_history";

    /**
     * Properties of entity QtTbDownloadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ALBUM_ID = new Property(0, long.class, "albumId", false, "album_id");
        /**
         * AUDIO_ID is the only property whose primary-key flag is true, which matches the PRIMARY
         * KEY clause on audio_id in createTable.
         */
        public final static Property AUDIO_ID = new Property(1, long.class, "audioId", true, "audio_id");
        /**
         * ALBUM_NAME is declared before AUDIO_NAME but has ordinal 3, while AUDIO_NAME has ordinal
         * 2; the ordinals, not the declaration order, must match the table, where audio_name is
         * column 2 and album_name is column 3.
         */
        public final static Property ALBUM_NAME = new Property(3, String.class, "albumName", false, "album_name");
        public final static Property AUDIO_NAME = new Property(2, String.class, "audioName", false, "audio_name");
        public final static Property ALBUM_LARGE_IMAGE_URL =
            new Property(4, String.class, "albumLargeImageUrl", false, "album_large_imageurl");
        public final static Property ALBUM_SMALL_IMAGE_URL =
            new Property(5, String.class, "albumSmallImageUrl", false, "album_small_imageurl");
        public final static Property DOWNLOAD_PATH = new Property(6, String.class, "downloadPath", false, "download_path");
        /**
         * Double values go to a REAL column; AUDIO_POSITION and PROGRAM_COUNT are Integer but are
         * stored as INTEGER through bindLong.
         */
        public final static Property AUDIO_SIZE = new Property(7, Double.class, "audioSize", false, "audio_size");
        public final static Property AUDIO_POSITION = new Property(8, Integer.class, "audioPosition", false, "audio_position");
        public final static Property AUDIO_UPDATE_TIME = new Property(9, String.class, "audioUpdateTime", false, "audio_update_time");
        public final static Property PLAY_DURATION = new Property(10, String.class, "playDuration", false, "play_duration");
        public final static Property CREATE_DATE = new Property(11, Long.class, "createDate", false, "create_date");
        public final static Property UPDATE_DATE = new Property(12, Long.class, "updateDate", false, "update_date");
        public final static Property USER_ID = new Property(13, String.class, "userId", false, "user_id");
        public final static Property ALBUM_PLAY_COUNT = new Property(14, String.class, "albumPlayCount", false, "album_play_count");
        public final static Property ALBUM_PODCASTERS = new Property(15, String.class, "albumPodcasters", false, "album_podcasters");
        public final static Property ALBUM_ITEMTYPE = new Property(16, String.class, "albumItemType", false, "album_itemtype");
        public final static Property ALBUM_ITEM_ID = new Property(17, String.class, "albumItemId", false, "album_itemid");
        public final static Property PROGRAM_COUNT = new Property(18, Integer.class, "programCount", false, "program_count");
        /**
         * Float prices are stored in REAL columns, so they are widened to double on write and
         * narrowed back with getFloat on read.
         */
        public final static Property ALBUM_PRICE = new Property(19, Float.class, "albumPrice", false, "album_price");
        public final static Property ALBUM_PROMOTIONAL_PRICE =
            new Property(20, Float.class, "albumPromotionalPrice", false, "album_promotional_price");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 and read back by testing for nonzero.
         */
        public final static Property AUDIO_IS_FREE = new Property(21, Boolean.class, "audioIsFree", false, "audio_is_free");
        /**
         * Unlike the other columns, this column name is camelCase rather than snake_case, and
         * queries must use it exactly as written here.
         */
        public final static Property HIGH_QUALITY = new Property(22, Boolean.class, "highQuality", false, "highQuality");
        public final static Property IS_ASSET_KEPT = new Property(23, Boolean.class, "isAssetKept", false, "is_asset_kept");
        public final static Property AUDIO_ACCESSIBLE = new Property(24, Boolean.class, "audioAccessible", false, "audio_accessible");
    }

    public QtTbDownloadHistoryDao(DaoConfig config) {
        super(config);
    }

    public QtTbDownloadHistoryDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建
     *
     * @param db 数据库
     */
    public static void createTable(Database db) {
        // IF NOT EXISTS makes a repeated call a no-op on an existing table, but it also leaves an
        // existing table with different columns unchanged. Because audio_id is INTEGER PRIMARY
        // KEY, SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLENAME + "\"" + " (" + "\"album_id\" INTEGER NOT NULL ," + // 0: albumId
            "\"audio_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: audioId
            "\"audio_name\" TEXT," + // 2: audioName
            "\"album_name\" TEXT," + // 3: albumName
            "\"album_large_imageurl\" TEXT," + // 4: albumLargeImageUrl
            "\"album_small_imageurl\" TEXT," + // 5: albumSmallImageUrl
            "\"download_path\" TEXT," + // 6: downloadPath
            "\"audio_size\" REAL," + // 7: audioSize
            "\"audio_position\" INTEGER," + // 8: audioPosition
            "\"audio_update_time\" TEXT," + // 9: audioUpdateTime
            "\"play_duration\" TEXT," + // 10: playDuration
            "\"create_date\" INTEGER," + // 11: createDate
            "\"update_date\" INTEGER," + // 12: updateDate
            "\"user_id\" TEXT," + // 13: userId
            "\"album_play_count\" TEXT," + // 14: albumPlayCount
            "\"album_podcasters\" TEXT," + // 15: albumPodcasters
            "\"album_itemtype\" TEXT," + // 16: albumItemType
            "\"album_itemid\" TEXT," + // 17: albumItemId
            "\"program_count\" INTEGER," + // 18: programCount
            "\"album_price\" REAL," + // 19: albumPrice
            "\"album_promotional_price\" REAL," + // 20: albumPromotionalPrice
            "\"audio_is_free\" INTEGER," + // 21: audioIsFree
            "\"highQuality\" INTEGER," + // 22: highQuality
            "\"is_asset_kept\" INTEGER," + // 23: isAssetKept
            "\"audio_accessible\" INTEGER);"); // 24: audioAccessible
    }

    /**
     * Drops the underlying database table.
     *
     * @param db       db
     * @param ifExists not used; the table is always dropped with IF EXISTS
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE IF EXISTS \"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, QtTbDownloadHistory entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL instead of keeping a value bound for a previous entity on a
        // reused statement.
        stmt.clearBindings();
        // The two id getters are bound without a null check, so both values must be set before
        // insert; each bind index is the column ordinal plus one, for example audioId with ordinal
        // 1 goes to index 2.
        stmt.bindLong(1, entity.getAlbumId());
        stmt.bindLong(2, entity.getAudioId());

        String audioName = entity.getAudioName();
        if (audioName != null) {
            stmt.bindString(3, audioName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }

        String albumLargeImageUrl = entity.getAlbumLargeImageUrl();
        if (albumLargeImageUrl != null) {
            stmt.bindString(5, albumLargeImageUrl);
        }
        // The helpers cover bind indices 6 to 10, 11 to 15, 16 to 20 and 21 to 25 in turn; because
        // the ranges do not overlap, their call order does not matter, but all of them must run
        // after clearBindings.
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
        bindValues4(stmt, entity);

        bindValues5(stmt, entity);
    }

    /**
     * Mirrors the DatabaseStatement overload line for line; a column change made in one overload
     * must also be made in the other, or the two write paths will store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, QtTbDownloadHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAlbumId());
        stmt.bindLong(2, entity.getAudioId());

        String audioName = entity.getAudioName();
        if (audioName != null) {
            stmt.bindString(3, audioName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }

        String albumLargeImageUrl = entity.getAlbumLargeImageUrl();
        if (albumLargeImageUrl != null) {
            stmt.bindString(5, albumLargeImageUrl);
        }
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
        bindValues4(stmt, entity);

        bindValues5(stmt, entity);
    }

    /**
     * Binds ordinals 5 to 9 at indices 6 to 10; each null field is left unbound and therefore
     * stored as NULL.
     */
    private void bindValues2(DatabaseStatement stmt, QtTbDownloadHistory entity) {
        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            stmt.bindString(6, albumSmallImageUrl);
        }

        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(7, downloadPath);
        }

        Double audioSize = entity.getAudioSize();
        if (audioSize != null) {
            stmt.bindDouble(8, audioSize);
        }

        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            // The Integer is unboxed and widened to long, because the statement only has a long
            // binder for integer columns.
            stmt.bindLong(9, audioPosition);
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            stmt.bindString(10, audioUpdateTime);
        }
    }

    private void bindValues2(SQLiteStatement stmt, QtTbDownloadHistory entity) {
        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            stmt.bindString(6, albumSmallImageUrl);
        }

        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(7, downloadPath);
        }

        Double audioSize = entity.getAudioSize();
        if (audioSize != null) {
            stmt.bindDouble(8, audioSize);
        }

        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            stmt.bindLong(9, audioPosition);
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            stmt.bindString(10, audioUpdateTime);
        }
    }

    /**
     * Binds ordinals 20 to 24 at indices 21 to 25, the last columns of the table.
     */
    private void bindValues5(DatabaseStatement stmt, QtTbDownloadHistory entity) {
        Float albumPromotionalPrice = entity.getAlbumPromotionalPrice();
        if (albumPromotionalPrice != null) {
            // The Float is widened to double for the REAL column; for example 0.1f is bound as
            // 0.10000000149011612, and getFloat in readEntityOther narrows it back to 0.1f.
            stmt.bindDouble(21, albumPromotionalPrice);
        }

        Boolean audioIsFree = entity.getAudioIsFree();
        if (audioIsFree != null) {
            // true is stored as 1 and false as 0; a null Boolean leaves the column NULL, so a read
            // returns null rather than false.
            stmt.bindLong(22, audioIsFree ? 1L : 0L);
        }

        Boolean highQuality = entity.getHighQuality();
        if (highQuality != null) {
            stmt.bindLong(23, highQuality ? 1L : 0L);
        }

        Boolean isAssetKept = entity.getIsAssetKept();
        if (isAssetKept != null) {
            stmt.bindLong(24, isAssetKept ? 1L : 0L);
        }

        Boolean audioAccessible = entity.getAudioAccessible();
        if (audioAccessible != null) {
            stmt.bindLong(25, audioAccessible ? 1L : 0L);
        }
    }

    private void bindValues5(SQLiteStatement stmt, QtTbDownloadHistory entity) {
        Float albumPromotionalPrice = entity.getAlbumPromotionalPrice();
        if (albumPromotionalPrice != null) {
            stmt.bindDouble(21, albumPromotionalPrice);
        }

        Boolean audioIsFree = entity.getAudioIsFree();
        if (audioIsFree != null) {
            stmt.bindLong(22, audioIsFree ? 1L : 0L);
        }

        Boolean highQuality = entity.getHighQuality();
        if (highQuality != null) {
            stmt.bindLong(23, highQuality ? 1L : 0L);
        }

        Boolean isAssetKept = entity.getIsAssetKept();
        if (isAssetKept != null) {
            stmt.bindLong(24, isAssetKept ? 1L : 0L);
        }

        Boolean audioAccessible = entity.getAudioAccessible();
        if (audioAccessible != null) {
            stmt.bindLong(25, audioAccessible ? 1L : 0L);
        }
    }

    /**
     * Binds ordinals 10 to 14 at indices 11 to 15, including the two nullable Long date columns.
     */
    private void bindValues3(DatabaseStatement stmt, QtTbDownloadHistory entity) {
        String playDuration = entity.getPlayDuration();
        if (playDuration != null) {
            stmt.bindString(11, playDuration);
        }

        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(12, createDate);
        }

        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(13, updateDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }

        String albumPlayCount = entity.getAlbumPlayCount();
        if (albumPlayCount != null) {
            stmt.bindString(15, albumPlayCount);
        }
    }

    private void bindValues3(SQLiteStatement stmt, QtTbDownloadHistory entity) {
        String playDuration = entity.getPlayDuration();
        if (playDuration != null) {
            stmt.bindString(11, playDuration);
        }

        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(12, createDate);
        }

        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(13, updateDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }

        String albumPlayCount = entity.getAlbumPlayCount();
        if (albumPlayCount != null) {
            stmt.bindString(15, albumPlayCount);
        }
    }

    /**
     * Binds ordinals 15 to 19 at indices 16 to 20, ending with albumPrice; bindValues5 continues
     * from index 21.
     */
    private void bindValues4(DatabaseStatement stmt, QtTbDownloadHistory entity) {
        String albumPodcasters = entity.getAlbumPodcasters();
        if (albumPodcasters != null) {
            stmt.bindString(16, albumPodcasters);
        }

        String albumItemType = entity.getAlbumItemType();
        if (albumItemType != null) {
            stmt.bindString(17, albumItemType);
        }

        String albumItemId = entity.getAlbumItemId();
        if (albumItemId != null) {
            stmt.bindString(18, albumItemId);
        }

        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            stmt.bindLong(19, programCount);
        }

        Float albumPrice = entity.getAlbumPrice();
        if (albumPrice != null) {
            stmt.bindDouble(20, albumPrice);
        }
    }

    private void bindValues4(SQLiteStatement stmt, QtTbDownloadHistory entity) {
        String albumPodcasters = entity.getAlbumPodcasters();
        if (albumPodcasters != null) {
            stmt.bindString(16, albumPodcasters);
        }

        String albumItemType = entity.getAlbumItemType();
        if (albumItemType != null) {
            stmt.bindString(17, albumItemType);
        }

        String albumItemId = entity.getAlbumItemId();
        if (albumItemId != null) {
            stmt.bindString(18, albumItemId);
        }

        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            stmt.bindLong(19, programCount);
        }

        Float albumPrice = entity.getAlbumPrice();
        if (albumPrice != null) {
            stmt.bindDouble(20, albumPrice);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so audio_id, at column
        // position 1, is read from offset + 1.
        return cursor.getLong(offset + 1);
    }

    @Override
    public QtTbDownloadHistory readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the overload below, so both read paths share
        // one column mapping.
        QtTbDownloadHistory entity = new QtTbDownloadHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QtTbDownloadHistory entity, int offset) {
        // album_id and audio_id are read without an isNull check because createTable declares both
        // NOT NULL.
        entity.setAlbumId(cursor.getLong(offset + 0));
        entity.setAudioId(cursor.getLong(offset + 1));
        // Each nullable column is checked with isNull first, so a NULL numeric column becomes null
        // on the entity instead of the 0 that getLong, getInt or getDouble would return.
        entity.setAudioName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumLargeImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumSmallImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioSize(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setAudioPosition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAudioUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayDuration(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdateDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // The rest of the row is read by two chained helpers: readEntityEx reads offsets 13 to 18
        // and then calls readEntityOther for offsets 19 to 24, so the full entity is only filled
        // once this chain returns.
        readEntityEx(cursor, entity, offset);
    }

    private void readEntityEx(Cursor cursor, QtTbDownloadHistory entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAlbumPlayCount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlbumPodcasters(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlbumItemType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAlbumItemId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setProgramCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        readEntityOther(cursor, entity, offset);
    }

    private void readEntityOther(Cursor cursor, QtTbDownloadHistory entity, int offset) {
        entity.setAlbumPrice(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setAlbumPromotionalPrice(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        // Any nonzero stored value reads as true; for example 1 gives true and 0 gives false,
        // matching the 1L and 0L written by bindValues5.
        entity.setAudioIsFree(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setHighQuality(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsAssetKept(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setAudioAccessible(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(QtTbDownloadHistory entity, long rowId) {
        // rowId is ignored because audio_id is the INTEGER PRIMARY KEY and so serves as the rowid;
        // the entity already holds the key used for the insert.
        return entity.getAudioId();
    }

    @Override
    public Long getKey(QtTbDownloadHistory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getAudioId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QtTbDownloadHistory entity) {
        // Returns true for every entity, including one whose audioId was never set, so it is
        // always treated as already having a key.
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows existing rows to be updated in place by their audio_id key.
        return true;
    }
}
