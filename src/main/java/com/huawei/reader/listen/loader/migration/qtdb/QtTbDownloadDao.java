/*
 * Maps QtTbDownload objects to rows of the SQLite table tb_download and back, as a greenDAO data
 * access object keyed by the audio id. Writes go through bindValues, which fills statement
 * parameters 1 to 27 in four helper steps. Reads go through readEntity, which fills an entity from
 * cursor columns at offset plus 0 to 26 in two helper steps. Both paths use each Properties
 * ordinal as the shared position: parameter index is ordinal plus one, and cursor offset is
 * ordinal. Each bind helper exists twice, once for DatabaseStatement and once for SQLiteStatement,
 * with identical indexes, so a column change must be made in both copies and in both read helpers.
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
 * The primary key type is Long and comes from audioId, so inserts, lookups and deletes by key all
 * use the audio id, not the album id.
 */
public class QtTbDownloadDao extends AbstractDao<QtTbDownload, Long> {

    public static final String TAG = "QtTbDownloadDao";

    /**
     * The SQL strings in createTable and dropTable repeat this table name as a literal rather than
     * reading this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "tb_download";

    /**
     * Column metadata for query building, one Property per column: ordinal, Java type, property
     * name, primary-key flag and column name. The ordinal, not the declaration order, fixes the
     * bind index and cursor offset that the methods below hard-code.
     */
    public static class Properties {

        /**
         * Primitive long at ordinal 0; matches the NOT NULL album_id column, so it is bound
         * without a null check.
         */
        public static final Property ALBUM_ID = new Property(0, long.class, "albumId", false, "album_id");

        /**
         * The only Property whose primary-key flag is true; its ordinal 1 is why readKey reads
         * offset plus 1.
         */
        public static final Property AUDIO_ID = new Property(1, long.class, "audioId", true, "audio_id");

        /**
         * Declared before AUDIO_NAME but given ordinal 3, so albumName sits at parameter 4 and
         * cursor offset plus 3, while audioName sits at parameter 3 and offset plus 2.
         */
        public static final Property ALBUM_NAME = new Property(3, String.class, "albumName", false, "album_name");

        public static final Property AUDIO_NAME = new Property(2, String.class, "audioName", false, "audio_name");

        public static final Property ALBUM_LARGE_IMAGE_URL = new Property(4, String.class, "albumLargeImageUrl", false,
                "album_large_imageurl");

        public static final Property ALBUM_SMALL_IMAGE_URL = new Property(5, String.class, "albumSmallImageUrl", false,
                "album_small_imageurl");

        public static final Property DOWNLOAD_PATH = new Property(6, String.class, "downloadPath", false, "download_path");

        /**
         * A boxed Double, so a missing size stays null and is written as SQL NULL into the REAL
         * column rather than as zero.
         */
        public static final Property AUDIO_SIZE = new Property(7, Double.class, "audioSize", false, "audio_size");

        public static final Property AUDIO_POSITION = new Property(8, Integer.class, "audioPosition", false,
                "audio_position");

        public static final Property AUDIO_UPDATE_TIME = new Property(9, String.class, "audioUpdateTime", false,
                "audio_update_time");

        public static final Property PLAY_DURATION = new Property(10, String.class, "playDuration", false,
                "play_duration");

        public static final Property DOWNLOAD_SIZE = new Property(11, Long.class, "downloadSize", false, "download_size");

        public static final Property CREATE_DATE = new Property(12, Long.class, "createDate", false, "create_date");

        public static final Property UPDATE_DATE = new Property(13, Long.class, "updateDate", false, "update_date");

        public static final Property USER_ID = new Property(14, String.class, "userId", false, "user_id");

        public static final Property ALBUM_PLAY_COUNT = new Property(15, String.class, "albumPlayCount", false,
                "album_play_count");

        public static final Property ALBUM_PODCASTERS = new Property(16, String.class, "albumPodcasters", false,
                "album_podcasters");

        public static final Property ALBUM_ITEMTYPE = new Property(17, String.class, "albumItemType", false,
                "album_itemtype");

        public static final Property ALBUM_ITEM_ID = new Property(18, String.class, "albumItemId", false,
                "album_itemid");

        public static final Property PROGRAM_COUNT = new Property(19, Integer.class, "programCount", false,
                "program_count");

        /**
         * A Float stored in a REAL column; it is widened to double when bound and narrowed back by
         * getFloat when read.
         */
        public static final Property ALBUM_PRICE = new Property(20, Float.class, "albumPrice", false, "album_price");

        public static final Property ALBUM_PROMOTIONAL_PRICE =
                new Property(21, Float.class, "albumPromotionalPrice", false, "album_promotional_price");

        /**
         * Boolean kept in an INTEGER column as 1 or 0; the same encoding applies to the other
         * three Boolean properties.
         */
        public static final Property AUDIO_IS_FREE = new Property(22, Boolean.class, "audioIsFree", false,
                "audio_is_free");

        /**
         * Unlike most columns, the column name here is the camel-case property name itself, and it
         * must match the CREATE TABLE text exactly for queries built from this Property to work.
         */
        public static final Property CURRENT_PROGRESS = new Property(23, Integer.class, "currentProgress", false,
                "currentProgress");

        public static final Property HIGH_QUALITY = new Property(24, Boolean.class, "highQuality", false,
                "highQuality");

        public static final Property IS_ASSET_KEPT = new Property(25, Boolean.class, "isAssetKept", false,
                "is_asset_kept");

        public static final Property AUDIO_ACCESSIBLE = new Property(26, Boolean.class, "audioAccessible", false,
                "audio_accessible");
    }

    /**
     * Builds the DAO from table and column configuration only, without a session.
     */
    public QtTbDownloadDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also passes the session on to AbstractDao.
     */
    public QtTbDownloadDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS makes a repeat call a no-op, so the existing data is kept. The physical column
     * order differs from the ordinals for the two name columns, which is harmless because
     * statements name their columns. Because audio_id is INTEGER PRIMARY KEY, SQLite uses it as
     * the rowid.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"tb_download\" (" +
                "\"album_id\" INTEGER NOT NULL ," + // 0: albumId
                "\"audio_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: audioId
                "\"album_name\" TEXT," + // 2: audioName
                "\"audio_name\" TEXT," + // 3: albumName
                "\"album_large_imageurl\" TEXT," + // 4: albumLargeImageUrl
                "\"album_small_imageurl\" TEXT," + // 5: albumSmallImageUrl
                "\"download_path\" TEXT," + // 6: downloadPath
                "\"audio_size\" REAL," + // 7: audioSize
                "\"audio_position\" INTEGER," + // 8: audioPosition
                "\"audio_update_time\" TEXT," + // 9: audioUpdateTime
                "\"play_duration\" TEXT," + // 10: playDuration
                "\"download_size\" INTEGER," + // 11: downloadSize
                "\"create_date\" INTEGER," + // 12: createDate
                "\"update_date\" INTEGER," + // 13: updateDate
                "\"user_id\" TEXT," + // 14: userId
                "\"album_play_count\" TEXT," + // 15: albumPlayCount
                "\"album_podcasters\" TEXT," + // 16: albumPodcasters
                "\"album_itemtype\" TEXT," + // 17: albumItemType
                "\"album_itemid\" TEXT," + // 18: albumItemId
                "\"program_count\" INTEGER," + // 19: programCount
                "\"album_price\" REAL," + // 20: albumPrice
                "\"album_promotional_price\" REAL," + // 21: albumPromotionalPrice
                "\"audio_is_free\" INTEGER," + // 22: audioIsFree
                "\"currentProgress\" INTEGER," + // 23: currentProgress
                "\"highQuality\" INTEGER," + // 24: highQuality
                "\"is_asset_kept\" INTEGER," + // 25: isAssetKept
                "\"audio_accessible\" INTEGER);"); // 26: audioAccessible
    }

    /**
     * Removes the table with IF EXISTS, so calling it when the table is absent does not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE IF EXISTS \"tb_download\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into a reused insert or update statement. Positions 1 to 6 are bound here
     * and 7 to 27 in the four helpers, and all four must run for a full row.
     */
    @Override
    public final void bindValues(DatabaseStatement statement, QtTbDownload entity) {
        // Clearing first matters because null fields are skipped, not bound. Without it, a reused
        // statement would keep the previous entity's value at that index instead of writing NULL.
        statement.clearBindings();
        // The two id columns are primitive longs and always bound, which satisfies the NOT NULL
        // constraints on album_id and audio_id.
        statement.bindLong(1, entity.getAlbumId());
        statement.bindLong(2, entity.getAudioId());

        // A null name leaves parameter 3 unbound, which after clearBindings means SQL NULL; every
        // nullable field below follows the same pattern.
        String audioName = entity.getAudioName();
        if (audioName != null) {
            statement.bindString(3, audioName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            statement.bindString(4, albumName);
        }

        String albumLargeImageUrl = entity.getAlbumLargeImageUrl();
        if (albumLargeImageUrl != null) {
            statement.bindString(5, albumLargeImageUrl);
        }

        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            statement.bindString(6, albumSmallImageUrl);
        }

        // Splits the remaining binds by index range: 7 to 12, then 13 to 18, then 19 to 24, then
        // 25 to 27.
        bindValues2(statement, entity);
        bindValues3(statement, entity);
        bindValues4(statement, entity);
        bindValues5(statement, entity);
    }

    /**
     * Overload for a plain Android SQLiteStatement, with the same indexes and null handling as the
     * DatabaseStatement version above.
     */
    @Override
    public final void bindValues(SQLiteStatement statement, QtTbDownload entity) {
        statement.clearBindings();
        statement.bindLong(1, entity.getAlbumId());
        statement.bindLong(2, entity.getAudioId());

        String audioName = entity.getAudioName();
        if (audioName != null) {
            statement.bindString(3, audioName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            statement.bindString(4, albumName);
        }

        String albumLargeImageUrl = entity.getAlbumLargeImageUrl();
        if (albumLargeImageUrl != null) {
            statement.bindString(5, albumLargeImageUrl);
        }

        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            statement.bindString(6, albumSmallImageUrl);
        }

        bindValues2(statement, entity);
        bindValues3(statement, entity);
        bindValues4(statement, entity);
        bindValues5(statement, entity);
    }

    /**
     * Binds parameters 7 to 12: the path, size, position, update time, duration and download size.
     */
    private void bindValues2(SQLiteStatement statement, QtTbDownload entity) {
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            statement.bindString(7, downloadPath);
        }

        Double audioSize = entity.getAudioSize();
        if (audioSize != null) {
            statement.bindDouble(8, audioSize);
        }

        // The Integer is widened to long for bindLong, and readEntity narrows it back with getInt.
        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            statement.bindLong(9, audioPosition);
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            statement.bindString(10, audioUpdateTime);
        }

        String playDuration = entity.getPlayDuration();
        if (playDuration != null) {
            statement.bindString(11, playDuration);
        }

        // Long values are bound directly; a null Long leaves index 12 as NULL, so readEntity
        // restores null rather than 0.
        Long downloadSize = entity.getDownloadSize();
        if (downloadSize != null) {
            statement.bindLong(12, downloadSize);
        }
    }

    /**
     * Mirror of the SQLiteStatement helper above with the same indexes 7 to 12; keep the two
     * copies in step.
     */
    private void bindValues2(DatabaseStatement statement, QtTbDownload entity) {
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            statement.bindString(7, downloadPath);
        }

        Double audioSize = entity.getAudioSize();
        if (audioSize != null) {
            statement.bindDouble(8, audioSize);
        }

        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            statement.bindLong(9, audioPosition);
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            statement.bindString(10, audioUpdateTime);
        }

        String playDuration = entity.getPlayDuration();
        if (playDuration != null) {
            statement.bindString(11, playDuration);
        }

        Long downloadSize = entity.getDownloadSize();
        if (downloadSize != null) {
            statement.bindLong(12, downloadSize);
        }
    }

    /**
     * Binds parameters 13 to 18: the create and update dates, user id, play count, podcasters and
     * item type.
     */
    private void bindValues3(SQLiteStatement statement, QtTbDownload entity) {
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            statement.bindLong(13, createDate);
        }

        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            statement.bindLong(14, updateDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            statement.bindString(15, userId);
        }

        String albumPlayCount = entity.getAlbumPlayCount();
        if (albumPlayCount != null) {
            statement.bindString(16, albumPlayCount);
        }

        String albumPodcasters = entity.getAlbumPodcasters();
        if (albumPodcasters != null) {
            statement.bindString(17, albumPodcasters);
        }

        String albumItemType = entity.getAlbumItemType();
        if (albumItemType != null) {
            statement.bindString(18, albumItemType);
        }
    }

    /**
     * Mirror of the SQLiteStatement helper above with the same indexes 13 to 18.
     */
    private void bindValues3(DatabaseStatement statement, QtTbDownload entity) {
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            statement.bindLong(13, createDate);
        }

        Long updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            statement.bindLong(14, updateDate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            statement.bindString(15, userId);
        }

        String albumPlayCount = entity.getAlbumPlayCount();
        if (albumPlayCount != null) {
            statement.bindString(16, albumPlayCount);
        }

        String albumPodcasters = entity.getAlbumPodcasters();
        if (albumPodcasters != null) {
            statement.bindString(17, albumPodcasters);
        }

        String albumItemType = entity.getAlbumItemType();
        if (albumItemType != null) {
            statement.bindString(18, albumItemType);
        }
    }

    /**
     * Binds parameters 19 to 24: the item id, program count, both prices, the free flag and
     * current progress.
     */
    private void bindValues4(SQLiteStatement statement, QtTbDownload entity) {
        String itemId = entity.getAlbumItemId();
        if (itemId != null) {
            statement.bindString(19, itemId);
        }
        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            statement.bindLong(20, programCount);
        }
        Float albumPrice = entity.getAlbumPrice();
        if (albumPrice != null) {
            // A Float price is widened to double for bindDouble. For example, 9.9f is stored as
            // the nearest double to that float, and getFloat later narrows it back.
            statement.bindDouble(21, albumPrice);
        }
        Float albumPromotionalPrice = entity.getAlbumPromotionalPrice();
        if (albumPromotionalPrice != null) {
            statement.bindDouble(22, albumPromotionalPrice);
        }
        Boolean audioIsFree = entity.getAudioIsFree();
        if (audioIsFree != null) {
            // True is stored as 1 and false as 0, so a free audio item writes 1 at index 23.
            statement.bindLong(23, audioIsFree ? 1L : 0L);
        }

        Integer currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            statement.bindLong(24, currentProgress);
        }
    }

    /**
     * Mirror of the SQLiteStatement helper above with the same indexes 19 to 24.
     */
    private void bindValues4(DatabaseStatement statement, QtTbDownload entity) {
        String itemId = entity.getAlbumItemId();
        if (itemId != null) {
            statement.bindString(19, itemId);
        }
        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            statement.bindLong(20, programCount);
        }
        Float albumPrice = entity.getAlbumPrice();
        if (albumPrice != null) {
            statement.bindDouble(21, albumPrice);
        }
        Float albumPromotionalPrice = entity.getAlbumPromotionalPrice();
        if (albumPromotionalPrice != null) {
            statement.bindDouble(22, albumPromotionalPrice);
        }
        Boolean audioIsFree = entity.getAudioIsFree();
        if (audioIsFree != null) {
            statement.bindLong(23, audioIsFree ? 1L : 0L);
        }

        Integer currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            statement.bindLong(24, currentProgress);
        }
    }

    /**
     * Binds the last three Boolean flags at 25 to 27. Index 27 is the highest because there are 27
     * properties, ordinals 0 to 26.
     */
    private void bindValues5(SQLiteStatement statement, QtTbDownload entity) {

        Boolean highQuality = entity.getHighQuality();
        if (highQuality != null) {
            statement.bindLong(25, highQuality ? 1L : 0L);
        }

        Boolean isAssetKept = entity.getIsAssetKept();
        if (isAssetKept != null) {
            statement.bindLong(26, isAssetKept ? 1L : 0L);
        }

        Boolean audioAccessible = entity.getAudioAccessible();
        if (audioAccessible != null) {
            statement.bindLong(27, audioAccessible ? 1L : 0L);
        }
    }

    /**
     * Mirror of the SQLiteStatement helper above with the same indexes 25 to 27.
     */
    private void bindValues5(DatabaseStatement statement, QtTbDownload entity) {

        Boolean highQuality = entity.getHighQuality();
        if (highQuality != null) {
            statement.bindLong(25, highQuality ? 1L : 0L);
        }

        Boolean isAssetKept = entity.getIsAssetKept();
        if (isAssetKept != null) {
            statement.bindLong(26, isAssetKept ? 1L : 0L);
        }

        Boolean audioAccessible = entity.getAudioAccessible();
        if (audioAccessible != null) {
            statement.bindLong(27, audioAccessible ? 1L : 0L);
        }
    }

    /**
     * Reports a key for every entity without checking it, so greenDAO treats each entity as
     * already having its key.
     */
    @Override
    public boolean hasKey(QtTbDownload entity) {
        return true;
    }

    /**
     * Returns the audio id as the key, or null when given a null entity.
     */
    @Override
    public Long getKey(QtTbDownload entity) {
        if (entity != null) {
            return entity.getAudioId();
        } else {
            return null;
        }
    }

    /**
     * Creates an empty entity and fills it from the cursor row starting at the given column
     * offset.
     */
    @Override
    public QtTbDownload readEntity(Cursor cursor, int offset) {
        QtTbDownload entity = new QtTbDownload();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Cursor column offset plus n holds the property with ordinal n. For example, with offset 0,
     * audioId comes from column 1 and createDate from column 12. Reading then continues at 13 in
     * readEntityEx.
     */
    @Override
    public void readEntity(Cursor cursor, QtTbDownload entity, int offset) {
        // The two id columns are NOT NULL, so they are read without an isNull check.
        entity.setAlbumId(cursor.getLong(offset + 0));
        entity.setAudioId(cursor.getLong(offset + 1));
        // Each nullable column is checked with isNull first, so a SQL NULL becomes a Java null
        // instead of a default such as 0 or an empty value.
        entity.setAudioName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumLargeImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumSmallImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioSize(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setAudioPosition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAudioUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayDuration(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownloadSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreateDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));

        readEntityEx(cursor, entity, offset);
    }

    /**
     * Reads ordinals 13 to 18, from the update date through the item id, then hands off for 19 to
     * 26.
     */
    private void readEntityEx(Cursor cursor, QtTbDownload entity, int offset) {
        entity.setUpdateDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));

        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));

        entity.setAlbumPlayCount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));

        entity.setAlbumPodcasters(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));

        entity.setAlbumItemType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAlbumItemId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));

        readEntityExOther(cursor, entity, offset);
    }

    /**
     * Reads ordinals 19 to 26: the count, both prices, the four Boolean flags and the progress
     * value.
     */
    private void readEntityExOther(Cursor cursor, QtTbDownload entity, int offset) {
        entity.setProgramCount(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAlbumPrice(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setAlbumPromotionalPrice(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        // Decodes the 1/0 encoding written by bindValues. A stored 1 gives true and 0 gives false,
        // and any other non-zero value also reads as true.
        entity.setAudioIsFree(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setCurrentProgress(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));

        entity.setHighQuality(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);

        entity.setIsAssetKept(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);

        entity.setAudioAccessible(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
    }

    /**
     * Reads the key from offset plus 1, the AUDIO_ID ordinal; no null check is needed because the
     * column is a NOT NULL primary key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 1);
    }

    /**
     * Ignores the rowId SQLite returns and keeps the entity's own audio id. Because audio_id is
     * INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the two values match after a successful
     * insert.
     */
    @Override
    public final Long updateKeyAfterInsert(QtTbDownload entity, long rowId) {
        return entity.getAudioId();
    }

    /**
     * Returns true, so greenDAO may refresh and update existing entity instances through this DAO.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
