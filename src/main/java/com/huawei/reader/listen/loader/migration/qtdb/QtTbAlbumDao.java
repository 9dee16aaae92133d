/*
 * Maps QtTbAlbum objects to rows of the tb_album SQLite table for greenDAO, one row per album
 * keyed by album_id. The Properties ordinals give each field's 0-based column position, in the
 * same order createTable lays the columns out. Writing goes through bindValues: it clears the
 * statement and binds the two NOT NULL ids and four text columns. It then hands columns 7 to 12 to
 * bindValues2 and columns 13 to 19 to bindValues3. Reading runs the other way: readEntity fills
 * columns 0 to 10, then calls readEntityEx for 11 to 18, always adding the cursor offset.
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
 * The key type is the boxed album id, and getKey, readKey and updateKeyAfterInsert all return it.
 */
public class QtTbAlbumDao extends AbstractDao<QtTbAlbum, Long> {
    /**
     * createTable and dropTable write this table name into their SQL literally rather than using
     * the constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "tb_album";

    /**
     * Ordinals are cursor column indexes relative to the row offset, and statement bind indexes
     * are the ordinal plus one. For example, USER_ID has ordinal 14, is bound at index 15 and is
     * read from offset + 14.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its type is a primitive long, so the column is
         * never null.
         */
        public static final Property ALBUM_ID = new Property(0, long.class, "albumId", true, "album_id");
        public static final Property AUDIO_ID = new Property(1, long.class, "audioId", false, "audio_id");
        /**
         * Declared before AUDIO_NAME but has ordinal 3, because the ordinals, not the declaration
         * order, must match createTable, where audio_name is column 2 and album_name column 3.
         */
        public static final Property ALBUM_NAME = new Property(3, String.class, "albumName", false, "album_name");
        public static final Property AUDIO_NAME = new Property(2, String.class, "audioName", false, "audio_name");
        public static final Property DESCRIPTION = new Property(4, String.class, "description", false, "description");
        public static final Property ALBUM_LARGE_IMAGE_URL = new Property(5, String.class, "albumLargeImageUrl", false, "album_large_imageurl");
        public static final Property ALBUM_SMALL_IMAGE_URL = new Property(6, String.class, "albumSmallImageUrl", false, "album_small_imageurl");
        /**
         * Boxed types such as Long and Integer mark nullable columns: the binders skip them when
         * null and the readers turn SQL NULL back into null.
         */
        public static final Property AUDIO_SIZE = new Property(7, Long.class, "audioSize", false, "audio_size");
        public static final Property AUDIO_POSITION = new Property(8, Integer.class, "audioPosition", false, "audio_position");
        public static final Property AUDIO_UPDATE_TIME = new Property(9, String.class, "audioUpdateTime", false, "audio_update_time");
        public static final Property PLAY_PROGRESS = new Property(10, Long.class, "playProgress", false, "play_progress");
        public static final Property PLAY_DURATION = new Property(11, Long.class, "playDuration", false, "play_duration");
        public static final Property CREATE_DATE = new Property(12, Long.class, "createDate", false, "create_date");
        public static final Property UPDATE_DATE = new Property(13, Long.class, "updateDate", false, "update_date");
        public static final Property USER_ID = new Property(14, String.class, "userId", false, "user_id");
        public static final Property TYPE = new Property(15, String.class, "type", false, "type");
        public static final Property PLAY_COUNT = new Property(16, String.class, "playCount", false, "play_count");
        public static final Property PODCASTERS_NICKNAME = new Property(17, String.class, "podcastersNickname", false, "podcastersnickname");
        public static final Property PROGRAM_COUNT = new Property(18, Integer.class, "programCount", false, "program_count");
    }

    public QtTbAlbumDao(DaoConfig config) {
        super(config);
    }

    public QtTbAlbumDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS lets this run against a database that already holds the table without failing.
     * album_id and audio_id are the only NOT NULL columns, and every other column accepts NULL.
     */
    public static void createTable(Database database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS \"tb_album\" (\"album_id\" INTEGER PRIMARY KEY NOT NULL ,\"audio_id\" INTEGER NOT NULL ,\"audio_name\" TEXT,\"album_name\" TEXT,\"description\" TEXT,\"album_large_imageurl\" TEXT,\"album_small_imageurl\" TEXT,\"audio_size\" INTEGER,\"audio_position\" INTEGER,\"audio_update_time\" TEXT,\"play_progress\" INTEGER,\"play_duration\" INTEGER,\"create_date\" INTEGER,\"update_date\" INTEGER,\"user_id\" TEXT,\"type\" TEXT,\"play_count\" TEXT,\"podcastersnickname\" TEXT,\"program_count\" INTEGER);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        database.execSQL("DROP TABLE IF EXISTS \"tb_album\"");
    }

    /**
     * Binds the last four columns, 16 to 19 (type, play count, podcaster nickname and program
     * count), and is called only from the DatabaseStatement form of bindValues3. A null field is
     * left unbound, and it stays NULL only because bindValues cleared the statement first.
     */
    private void bindValue(DatabaseStatement statement, QtTbAlbum entity) {
        String type = entity.getType();
        if (type != null) {
            statement.bindString(16, type);
        }

        String playCount = entity.getPlayCount();
        if (playCount != null) {
            statement.bindString(17, playCount);
        }

        String podcastersNickname = entity.getPodcastersNickname();
        if (podcastersNickname != null) {
            statement.bindString(18, podcastersNickname);
        }

        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            // The program count is widened from int to long for binding, and readEntityEx reads it
            // back with getInt.
            statement.bindLong(19, programCount.intValue());
        }

    }

    /**
     * Binds columns 7 to 12, from the small image URL through play duration, for the
     * SQLiteStatement path. The DatabaseStatement twin below binds the same indexes the same way,
     * so a change to one must be mirrored in the other.
     */
    private void bindValues2(SQLiteStatement statement, QtTbAlbum entity) {
        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            statement.bindString(7, albumSmallImageUrl);
        }

        Long audioSize = entity.getAudioSize();
        if (audioSize != null) {
            statement.bindLong(8, audioSize);
        }

        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            statement.bindLong(9, audioPosition.intValue());
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            statement.bindString(10, audioUpdateTime);
        }

        // playTime is reused for progress (index 11) and duration (index 12), and each value is
        // fetched fresh from the entity before its own null check.
        Long playTime = entity.getPlayProgress();
        if (playTime != null) {
            statement.bindLong(11, playTime);
        }

        playTime = entity.getPlayDuration();
        if (playTime != null) {
            statement.bindLong(12, playTime);
        }

    }

    /**
     * Same bindings as the SQLiteStatement overload above, used when greenDAO binds through its
     * Database abstraction.
     */
    private void bindValues2(DatabaseStatement statement, QtTbAlbum entity) {
        String albumSmallImageUrl = entity.getAlbumSmallImageUrl();
        if (albumSmallImageUrl != null) {
            statement.bindString(7, albumSmallImageUrl);
        }

        Long audioSize = entity.getAudioSize();
        if (audioSize != null) {
            statement.bindLong(8, audioSize);
        }

        Integer audioPosition = entity.getAudioPosition();
        if (audioPosition != null) {
            statement.bindLong(9, audioPosition.intValue());
        }

        String audioUpdateTime = entity.getAudioUpdateTime();
        if (audioUpdateTime != null) {
            statement.bindString(10, audioUpdateTime);
        }

        Long playTime = entity.getPlayProgress();
        if (playTime != null) {
            statement.bindLong(11, playTime);
        }

        playTime = entity.getPlayDuration();
        if (playTime != null) {
            statement.bindLong(12, playTime);
        }

    }

    /**
     * Binds columns 13 to 19 for the SQLiteStatement path, writing inline the four columns that
     * bindValue handles for the DatabaseStatement path.
     */
    private void bindValues3(SQLiteStatement statement, QtTbAlbum entity) {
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

        // value is shared by the three String columns 16 to 18. Each getter result is checked on
        // its own, so a null type does not stop the play count from being bound.
        String value = entity.getType();
        if (value != null) {
            statement.bindString(16, value);
        }

        value = entity.getPlayCount();
        if (value != null) {
            statement.bindString(17, value);
        }

        value = entity.getPodcastersNickname();
        if (value != null) {
            statement.bindString(18, value);
        }

        Integer programCount = entity.getProgramCount();
        if (programCount != null) {
            statement.bindLong(19, programCount.intValue());
        }

    }

    private void bindValues3(DatabaseStatement statement, QtTbAlbum entity) {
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

        // Columns 16 to 19 are delegated here, so bindValue must keep the same indexes as the
        // inline code in the SQLiteStatement overload.
        this.bindValue(statement, entity);
    }

    /**
     * Reads columns offset + 11 to offset + 18 into the entity, continuing where readEntity stops
     * after play progress at column 10. With offset 0, play duration comes from cursor column 11,
     * which is the value bindValues2 bound at index 12.
     */
    private void readEntityEx(Cursor cursor, QtTbAlbum entity, int offset) {
        // column is relative to offset and each read adds the two. For example, with an offset of
        // 5 the user id is read from cursor column 19.
        byte column = 11;
        // isNull is checked before every read so that a SQL NULL becomes a null field instead of
        // whatever getLong, getString or getInt would return for it.
        boolean isNull = cursor.isNull(offset + column);
        Integer programCount = null;
        if (isNull) {
            entity.setPlayDuration((Long) null);
        } else {
            entity.setPlayDuration(cursor.getLong(offset + column));
        }

        column = 12;
        if (cursor.isNull(offset + column)) {
            entity.setCreateDate((Long) null);
        } else {
            entity.setCreateDate(cursor.getLong(offset + column));
        }

        column = 13;
        if (cursor.isNull(offset + column)) {
            entity.setUpdateDate((Long) null);
        } else {
            entity.setUpdateDate(cursor.getLong(offset + column));
        }

        column = 14;
        // text is shared by the four string columns 14 to 17. It is reassigned in both branches
        // before each setter, so no value carries over from the previous column.
        String text;
        if (cursor.isNull(offset + column)) {
            text = null;
        } else {
            text = cursor.getString(offset + column);
        }

        entity.setUserId(text);
        column = 15;
        if (cursor.isNull(offset + column)) {
            text = null;
        } else {
            text = cursor.getString(offset + column);
        }

        entity.setType(text);
        column = 16;
        if (cursor.isNull(offset + column)) {
            text = null;
        } else {
            text = cursor.getString(offset + column);
        }

        entity.setPlayCount(text);
        column = 17;
        if (cursor.isNull(offset + column)) {
            text = null;
        } else {
            text = cursor.getString(offset + column);
        }

        entity.setPodcastersNickname(text);
        column = 18;
        if (cursor.isNull(offset + column)) {
            programCount = null;
        } else {
            programCount = cursor.getInt(offset + column);
        }

        entity.setProgramCount(programCount);
    }

    /**
     * The two id columns are bound unconditionally because they are primitives and declared NOT
     * NULL. The text and numeric columns after them are bound only when non-null.
     */
    @Override
    public final void bindValues(SQLiteStatement statement, QtTbAlbum entity) {
        // A statement can be reused across entities, so clearing it first makes a null field end
        // up as NULL instead of keeping the previous entity's bound value.
        statement.clearBindings();
        statement.bindLong(1, entity.getAlbumId());
        statement.bindLong(2, entity.getAudioId());
        String text = entity.getAudioName();
        if (text != null) {
            statement.bindString(3, text);
        }

        text = entity.getAlbumName();
        if (text != null) {
            statement.bindString(4, text);
        }

        text = entity.getDescription();
        if (text != null) {
            statement.bindString(5, text);
        }

        text = entity.getAlbumLargeImageUrl();
        if (text != null) {
            statement.bindString(6, text);
        }

        // The helpers bind disjoint index ranges (7 to 12 and 13 to 19), so their order does not
        // matter, but together with the lines above they must cover all 19 placeholders.
        this.bindValues2(statement, entity);
        this.bindValues3(statement, entity);
    }

    /**
     * DatabaseStatement counterpart of the method above, binding the same 19 indexes from the same
     * fields.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, QtTbAlbum entity) {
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

        String album = entity.getDescription();
        if (album != null) {
            stmt.bindString(5, album);
        }

        String albumLargeImageUrl = entity.getAlbumLargeImageUrl();
        if (albumLargeImageUrl != null) {
            stmt.bindString(6, albumLargeImageUrl);
        }

        this.bindValues2(stmt, entity);
        this.bindValues3(stmt, entity);
    }

    @Override
    public Long getKey(QtTbAlbum entity) {
        // Returns null only for a null entity. Otherwise the primitive album id is boxed, so an
        // entity whose id was never set yields 0, not null.
        return entity != null ? entity.getAlbumId() : null;
    }

    @Override
    public boolean hasKey(QtTbAlbum entity) {
        // Reports a key for every entity, since the album id is a primitive long and so always has
        // a value.
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this entity type may be updated in place.
        return true;
    }

    /**
     * Relies on QtTbAlbum having a no-argument constructor, then fills the new object from the row
     * starting at offset.
     */
    @Override
    public QtTbAlbum readEntity(Cursor cursor, int offset) {
        QtTbAlbum entity = new QtTbAlbum();
        this.readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QtTbAlbum entity, int offset) {
        // Columns 0 and 1 are read without a null check because createTable declares album_id and
        // audio_id NOT NULL.
        byte audioIdColumn = 1;
        entity.setAlbumId(cursor.getLong(offset + 0));
        entity.setAudioId(cursor.getLong(offset + audioIdColumn));
        // Here column holds an absolute cursor index, unlike in readEntityEx where it is relative.
        // It steps by one through the five text columns 2 to 6, then is set directly for columns 7
        // to 10.
        int column = offset + 2;
        String text;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setAudioName(text);
        ++column;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setAlbumName(text);
        ++column;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setDescription(text);
        ++column;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setAlbumLargeImageUrl(text);
        ++column;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setAlbumSmallImageUrl(text);
        column = offset + 7;
        Integer audioPosition;
        Long longValue;
        if (cursor.isNull(column)) {
            longValue = null;
        } else {
            longValue = cursor.getLong(column);
        }

        entity.setAudioSize(longValue);
        column = offset + 8;
        if (cursor.isNull(column)) {
            audioPosition = null;
        } else {
            // audio_position was bound from an int, so it is read back with getInt.
            audioPosition = cursor.getInt(column);
        }

        entity.setAudioPosition(audioPosition);
        column = offset + 9;
        if (cursor.isNull(column)) {
            text = null;
        } else {
            text = cursor.getString(column);
        }

        entity.setAudioUpdateTime(text);
        column = offset + 10;
        if (cursor.isNull(column)) {
            longValue = null;
        } else {
            longValue = cursor.getLong(column);
        }

        entity.setPlayProgress(longValue);
        // Must run last, because the entity is only complete once readEntityEx has filled columns
        // 11 to 18.
        this.readEntityEx(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the album id from the row's first column, matching getKey and the primary-key
        // property at ordinal 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(QtTbAlbum entity, long rowId) {
        // The album id is itself the primary key, so after an insert the key is taken from the
        // entity rather than from the SQLite row id passed in.
        return entity.getAlbumId();
    }
}
