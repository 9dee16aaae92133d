/*
 * Maps PlayRecordOffline entities to and from rows of the PLAY_RECORD_OFFLINE SQLite table through
 * greenDAO's AbstractDao, with a Long id as the key. createTable and dropTable create and remove
 * the table. The two bindValues overloads copy an entity's fields into a prepared statement's
 * 1-based parameters, and the readEntity methods copy a cursor row back into an entity. Each
 * direction is split into four part methods, called in sequence, that each cover one run of
 * consecutive positions. After an insert, updateKeyAfterInsert writes the assigned row id back
 * into the entity, so later updates and deletes can find the row.
 */
package com.huawei.reader.user.impl.history.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.user.api.history.bean.PlayRecordOffline;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * package：com.huawei.reader.user.impl.history.db
 */
public class PlayRecordOfflineDao extends AbstractDao<PlayRecordOffline, Long> {
    /**
     * 表名
     */
    public static final String TABLENAME = "PLAY_RECORD_OFFLINE";

    /**
     * 字段属性
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. The hard-coded bind indexes below
         * are this ordinal plus one, and the cursor positions in readEntity are the start offset
         * plus this ordinal. So ID (ordinal 0) binds at 1, and FINISH_TIME_UTC (ordinal 21) binds
         * at 22. Only ID is flagged as the primary key, and it maps to the column _id.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property CONTENT_ID = new Property(1, String.class, "contentId", false, "CONTENT_ID");
        public final static Property CHAPTER_ID = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property SP_CHAPTER_ID = new Property(3, String.class, "spChapterId", false, "SP_CHAPTER_ID");
        public final static Property SP_CONTENT_ID = new Property(4, String.class, "spContentId", false, "SP_CONTENT_ID");
        public final static Property SP_ID = new Property(5, String.class, "spId", false, "SP_ID");
        public final static Property PROGRESS = new Property(6, Integer.class, "progress", false, "PROGRESS");
        public final static Property PLAY_TIME = new Property(7, Integer.class, "playTime", false, "PLAY_TIME");
        public final static Property CREATE_TIME = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property TYPE = new Property(9, String.class, "type", false, "TYPE");
        public final static Property CATEGORY = new Property(10, String.class, "category", false, "CATEGORY");
        public final static Property CONTENT_NAME = new Property(11, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property CHAPTER_NAME = new Property(12, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CHAPTER_INDEX = new Property(13, Integer.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property DURATION = new Property(14, Integer.class, "duration", false, "DURATION");
        public final static Property RIGHT_ID = new Property(15, String.class, "rightId", false, "RIGHT_ID");
        public final static Property CATEGORY_ID = new Property(16, String.class, "categoryId", false, "CATEGORY_ID");
        /**
         * PLAY_TYPE and PLAY_MODE hold ordinals 17 and 18, but createTable declares PLAY_MODE
         * among the middle columns and PLAY_TYPE last. The indexes used for binding and reading
         * follow these ordinals, not the CREATE TABLE order.
         */
        public final static Property PLAY_TYPE = new Property(17, Integer.class, "playType", false, "PLAY_TYPE");
        public final static Property PLAY_MODE = new Property(18, Integer.class, "playMode", false, "PLAY_MODE");
        public final static Property DOM_POS = new Property(19, String.class, "domPos", false, "DOM_POS");
        public final static Property CREATE_TIME_UTC = new Property(20, String.class, "createTimeUTC", false, "CREATE_TIME_UTC");
        public final static Property FINISH_TIME_UTC = new Property(21, String.class, "finishTimeUTC", false, "FINISH_TIME_UTC");
    }

    /**
     * PlayRecordOfflineDao
     *
     * @param config config
     */
    public PlayRecordOfflineDao(DaoConfig config) {
        // Builds the DAO from the config alone, with no session attached; the config carries the
        // table name and property metadata that AbstractDao works from.
        super(config);
    }

    /**
     * PlayRecordOfflineDao
     *
     * @param config  config
     * @param session session
     */
    public PlayRecordOfflineDao(DaoConfig config, DbDaoSession session) {
        // Ties the DAO to the session that created it; both arguments go straight to AbstractDao.
        super(config, session);
    }

    /**
     * createTable
     *
     * @param db db
     */
    public static void createTable(Database db) {
        // Assembles one CREATE TABLE statement. IF NOT EXISTS turns a repeat call on a database
        // that already has the table into a no-op rather than an error.
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE ");
        builder.append("IF NOT EXISTS ");
        builder.append("\"PLAY_RECORD_OFFLINE\" (");
        // SQLite treats an INTEGER PRIMARY KEY column as an alias of the rowid. Inserting a row
        // with NULL in _id therefore lets SQLite assign the next row id itself.
        builder.append("\"_id\" INTEGER PRIMARY KEY ,");
        // 内容ID
        builder.append("\"CONTENT_ID\" TEXT,");
        // 章节ID
        builder.append("\"CHAPTER_ID\" TEXT,");
        builder.append("\"SP_CHAPTER_ID\" TEXT,");
        builder.append("\"SP_CONTENT_ID\" TEXT,");
        builder.append("\"SP_ID\" TEXT,");
        // 进度
        builder.append("\"PROGRESS\" INTEGER,");
        // 播放时间
        builder.append("\"PLAY_TIME\" INTEGER,");
        // 创建时间
        builder.append("\"CREATE_TIME\" INTEGER,");
        // 类型
        builder.append("\"TYPE\" TEXT,");
        // 分类
        builder.append("\"CATEGORY\" TEXT,");
        // 内容名称
        builder.append("\"CONTENT_NAME\" TEXT,");
        // 章节名称
        builder.append("\"CHAPTER_NAME\" TEXT,");
        // 章节序号
        builder.append("\"CHAPTER_INDEX\" INTEGER,");

        // 时长
        builder.append("\"DURATION\" INTEGER,");
        // 版权ID
        builder.append("\"RIGHT_ID\" TEXT,");
        // 分类ID
        builder.append("\"CATEGORY_ID\" TEXT,");
        // 播放模式
        builder.append("\"PLAY_MODE\" INTEGER,");
        // 创建时间UTC时间
        builder.append("\"CREATE_TIME_UTC\" TEXT,");
        // 结束时间UTC时间
        builder.append("\"FINISH_TIME_UTC\" TEXT,");
        // PLAY_TYPE, appended next, is the last column and the only one without a trailing comma.
        // A column added at the end must first put a comma after PLAY_TYPE, or the statement fails
        // to parse.
        builder.append("\"DOM_POS\" TEXT,");
        // 播放类型
        builder.append("\"PLAY_TYPE\" INTEGER");

        builder.append(");");
        db.execSQL(builder.toString());
    }

    /**
     * DropTable
     *
     * @param db db
     */
    public static void dropTable(Database db) {
        // The table name is quoted the same way as in createTable. IF EXISTS lets this run on a
        // database where the table was never created; every stored record is lost.
        String sql = "DROP TABLE IF EXISTS " + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement statement, PlayRecordOffline entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL, not as a value still bound from an earlier entity on the same
        // statement.
        statement.clearBindings();
        // The four parts bind indexes 1 to 5, 6 to 10, 11 to 15 and 16 to 22, so together they
        // cover all 22 properties. Because no index is shared, their order doesn't affect the
        // result.
        bindValuesPart1(statement, entity);
        bindValuesPart2(statement, entity);
        bindValuesPart3(statement, entity);
        bindValuesPart4(statement, entity);

    }

    /**
     * Binds indexes 1 to 5: the id and the four content and chapter identifiers. Each null field
     * is skipped, which leaves its parameter NULL after the clear above.
     */
    private void bindValuesPart1(SQLiteStatement statement, PlayRecordOffline entity) {
        // A null id leaves index 1 NULL, so an insert lets SQLite choose the row id; an id that is
        // already set is written explicitly and becomes the row id.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        // contentId
        String contentId = entity.getContentId();
        if (contentId != null) {
            statement.bindString(2, contentId);
        }

        // chapterId
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            statement.bindString(3, chapterId);
        }

        String spChapterId = entity.getSpChapterId();
        if (spChapterId != null) {
            statement.bindString(4, spChapterId);
        }

        String spContentId = entity.getSpContentId();
        if (spContentId != null) {
            statement.bindString(5, spContentId);
        }
    }

    /**
     * Binds indexes 6 to 10. The Integer values progress and playTime are unboxed and widened to
     * long for bindLong, since SQLite keeps integers as 64-bit values anyway.
     */
    private void bindValuesPart2(SQLiteStatement statement, PlayRecordOffline entity) {
        String spId = entity.getSpId();
        if (spId != null) {
            statement.bindString(6, spId);
        }

        // 进度
        Integer progress = entity.getProgress();
        if (progress != null) {
            statement.bindLong(7, progress);
        }

        // 播放时间
        Integer playTime = entity.getPlayTime();
        if (playTime != null) {
            statement.bindLong(8, playTime);
        }

        // 创建时间
        Long createTime = entity.getCreateTime();
        // createTime is already a Long and binds at 9, matching the ordinal 8 of CREATE_TIME.
        if (createTime != null) {
            statement.bindLong(9, createTime);
        }
        // 类型
        String type = entity.getType();
        if (type != null) {
            statement.bindString(10, type);
        }
    }

    /**
     * Binds indexes 11 to 15: category, the two names, chapterIndex and duration, with nulls
     * skipped.
     */
    private void bindValuesPart3(SQLiteStatement statement, PlayRecordOffline entity) {
        // 分类
        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(11, category);
        }

        // 内容名称
        String contentName = entity.getContentName();
        if (contentName != null) {
            statement.bindString(12, contentName);
        }

        // 章节名称
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            statement.bindString(13, chapterName);
        }
        // 章节序号
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            statement.bindLong(14, chapterIndex);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            statement.bindLong(15, duration);
        }
    }

    /**
     * Binds indexes 16 to 22. Index 18 takes playType and index 19 takes playMode, matching their
     * ordinals 17 and 18.
     */
    private void bindValuesPart4(SQLiteStatement statement, PlayRecordOffline entity) {
        // 版权ID
        if (entity.getRightId() != null) {
            statement.bindString(16, entity.getRightId());
        }
        // 分类ID
        if (entity.getCategoryId() != null) {
            statement.bindString(17, entity.getCategoryId());
        }
        // 播放类型
        Integer playType = entity.getPlayType();
        if (playType != null) {
            statement.bindLong(18, playType);
        }
        // 播放模式
        statement.bindLong(19, entity.getPlayMode());
        // playMode, just above, is bound with no null test, so index 19 always gets a value.
        // domPos and the two UTC strings that follow are skipped when null.
        String domPos = entity.getDomPos();
        if (domPos != null) {
            statement.bindString(20, domPos);
        }
        // 创建时间UTC时间
        String createTimeUTC = entity.getCreateTimeUTC();
        if (createTimeUTC != null) {
            statement.bindString(21, createTimeUTC);
        }
        // 结束时间UTC时间
        String finishTimeUTC = entity.getFinishTimeUTC();
        if (finishTimeUTC != null) {
            statement.bindString(22, finishTimeUTC);
        }
    }

    /**
     * This overload takes greenDAO's DatabaseStatement and repeats the clearing and the index
     * layout of the SQLiteStatement overload. An index change made in one must be made in the
     * other, or rows written through the two statement types will differ.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PlayRecordOffline entity) {
        stmt.clearBindings();
        bindEncryptedValuesPart1(stmt, entity);
        bindEncryptedValuesPart2(stmt, entity);
        bindEncryptedValuesPart3(stmt, entity);
        bindEncryptedValuesPart4(stmt, entity);
    }

    /**
     * Same as bindValuesPart1 for a DatabaseStatement: indexes 1 to 5, nulls skipped.
     */
    private void bindEncryptedValuesPart1(DatabaseStatement statement, PlayRecordOffline entity) {
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        // contentId
        String contentId = entity.getContentId();
        if (contentId != null) {
            statement.bindString(2, contentId);
        }

        // chapterId
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            statement.bindString(3, chapterId);
        }

        String spChapterId = entity.getSpChapterId();
        if (spChapterId != null) {
            statement.bindString(4, spChapterId);
        }

        String spContentId = entity.getSpContentId();
        if (spContentId != null) {
            statement.bindString(5, spContentId);
        }
    }

    /**
     * Same as bindValuesPart2: indexes 6 to 10.
     */
    private void bindEncryptedValuesPart2(DatabaseStatement statement, PlayRecordOffline entity) {
        String spId = entity.getSpId();
        if (spId != null) {
            statement.bindString(6, spId);
        }

        // 进度
        Integer progress = entity.getProgress();
        if (progress != null) {
            statement.bindLong(7, progress);
        }

        // 播放时间
        Integer playTime = entity.getPlayTime();
        if (playTime != null) {
            statement.bindLong(8, playTime);
        }

        // 创建时间
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            statement.bindLong(9, createTime);
        }
        // 类型
        String type = entity.getType();
        if (type != null) {
            statement.bindString(10, type);
        }
    }

    /**
     * Same as bindValuesPart3: indexes 11 to 15.
     */
    private void bindEncryptedValuesPart3(DatabaseStatement statement, PlayRecordOffline entity) {
        // 分类
        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(11, category);
        }

        // 内容名称
        String contentName = entity.getContentName();
        if (contentName != null) {
            statement.bindString(12, contentName);
        }

        // 章节名称
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            statement.bindString(13, chapterName);
        }
        // 章节序号
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            statement.bindLong(14, chapterIndex);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            statement.bindLong(15, duration);
        }
    }

    /**
     * Same as bindValuesPart4: indexes 16 to 22, with playMode at 19 bound with no null test.
     */
    private void bindEncryptedValuesPart4(DatabaseStatement statement, PlayRecordOffline entity) {
        // 版权ID
        if (entity.getRightId() != null) {
            statement.bindString(16, entity.getRightId());
        }
        // 分类ID
        if (entity.getCategoryId() != null) {
            statement.bindString(17, entity.getCategoryId());
        }
        // 播放类型
        Integer playType = entity.getPlayType();
        if (playType != null) {
            statement.bindLong(18, playType);
        }
        // 播放模式
        statement.bindLong(19, entity.getPlayMode());
        String domPos = entity.getDomPos();
        if (domPos != null) {
            statement.bindString(20, domPos);
        }
        // 创建时间UTC时间
        String createTimeUTC = entity.getCreateTimeUTC();
        if (createTimeUTC != null) {
            statement.bindString(21, createTimeUTC);
        }
        // 结束时间UTC时间
        String finishTimeUTC = entity.getFinishTimeUTC();
        if (finishTimeUTC != null) {
            statement.bindString(22, finishTimeUTC);
        }
    }

    /**
     * getKey
     *
     * @param entity entity
     * @return Long key
     */
    @Override
    public Long getKey(PlayRecordOffline entity) {
        // A null entity yields a null key instead of failing. Otherwise this returns the id, which
        // stays null until it is set or updateKeyAfterInsert fills it in.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * hasKey
     *
     * @param entity entity
     * @return boolean
     */
    @Override
    public boolean hasKey(PlayRecordOffline entity) {
        // A null id counts as no key; any set value, 0 included, counts as a key.
        return entity.getId() != null;
    }

    /**
     * isEntityUpdateable
     *
     * @return boolean
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Always true, which declares that existing PlayRecordOffline instances may be modified by
        // this DAO, for example filled from a cursor through the three-argument readEntity.
        return true;
    }

    /**
     * readEntity
     *
     * @param cursor cursor
     * @param offset offset
     * @return PlayRecordOffline
     */
    @Override
    public PlayRecordOffline readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument overload, so both read
        // paths apply the same defaults for NULL columns.
        PlayRecordOffline entity = new PlayRecordOffline();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * readEntity
     *
     * @param cursor cursor
     * @param entity entity
     * @param offset offset
     */
    @Override
    public void readEntity(Cursor cursor, PlayRecordOffline entity, int offset) {
        // offset is the cursor column that holds the id, and the other 21 fields follow at
        // offset+1 to offset+21. For example, with offset 3 contentId is read from column 4 and
        // finishTimeUTC from column 24.
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
        readEntityPart3(cursor, entity, offset);
        readEntityPart4(cursor, entity, offset);
    }

    private void readEntityPart1(Cursor cursor, PlayRecordOffline entity, int offset) {
        int offsetKey = offset + 0;
        // A NULL id is read as 0L, not null, so such an entity reports a key of 0 through getKey.
        // readKey returns null for the same column.
        entity.setId(cursor.isNull(offsetKey) ? 0L : cursor.getLong(offsetKey));

        int offset1 = offset + 1;
        entity.setContentId(cursor.isNull(offset1) ? null : cursor.getString(offset1));

        int offset2 = offset + 2;
        entity.setChapterId(cursor.isNull(offset2) ? null : cursor.getString(offset2));

        int offset3 = offset + 3;
        entity.setSpChapterId(cursor.isNull(offset3) ? null : cursor.getString(offset3));

        int offset4 = offset + 4;
        entity.setSpContentId(cursor.isNull(offset4) ? null : cursor.getString(offset4));
    }

    private void readEntityPart2(Cursor cursor, PlayRecordOffline entity, int offset) {
        int offset5 = offset + 5;
        entity.setSpId(cursor.isNull(offset5) ? null : cursor.getString(offset5));

        int offset6 = offset + 6;
        // NULL integer columns are read as 0. After loading, a missing progress or playTime can't
        // be told apart from a stored zero.
        entity.setProgress(cursor.isNull(offset6) ? 0 : cursor.getInt(offset6));

        int offset7 = offset + 7;
        entity.setPlayTime(cursor.isNull(offset7) ? 0 : cursor.getInt(offset7));

        // 创建时间
        int offset8 = offset + 8;
        // A NULL createTime is read as 0L. Text columns such as type, below, stay null when NULL.
        entity.setCreateTime(cursor.isNull(offset8) ? 0L : cursor.getLong(offset8));

        int offset9 = offset + 9;
        entity.setType(cursor.isNull(offset9) ? null : cursor.getString(offset9));

        int offset10 = offset + 10;
        entity.setCategory(cursor.isNull(offset10) ? null : cursor.getString(offset10));
    }

    private void readEntityPart3(Cursor cursor, PlayRecordOffline entity, int offset) {
        int offset11 = offset + 11;
        entity.setContentName(cursor.isNull(offset11) ? null : cursor.getString(offset11));

        int offset12 = offset + 12;
        entity.setChapterName(cursor.isNull(offset12) ? null : cursor.getString(offset12));

        int offset13 = offset + 13;
        // chapterIndex and duration follow the same rule as the other integers: NULL becomes 0.
        entity.setChapterIndex(cursor.isNull(offset13) ? 0 : cursor.getInt(offset13));

        int offset14 = offset + 14;
        entity.setDuration(cursor.isNull(offset14) ? 0 : cursor.getInt(offset14));
    }

    private void readEntityPart4(Cursor cursor, PlayRecordOffline entity, int offset) {
        int offset15 = offset + 15;
        entity.setRightId(cursor.isNull(offset15) ? null : cursor.getString(offset15));
        int offset16 = offset + 16;
        entity.setCategoryId(cursor.isNull(offset16) ? null : cursor.getString(offset16));
        int offset17 = offset + 17;
        entity.setPlayType(cursor.isNull(offset17) ? 0 : cursor.getInt(offset17));

        int offset18 = offset + 18;
        // playMode also reads NULL as 0. Since the bind methods always write index 19, a NULL
        // reaches here only from rows stored another way.
        entity.setPlayMode(cursor.isNull(offset18) ? 0 : cursor.getInt(offset18));

        int offset19 = offset + 19;
        // domPos and the two UTC strings that follow turn NULL into an empty string instead of
        // null. Callers see an empty value for these three, while the other text fields give null.
        entity.setDomPos(cursor.isNull(offset19) ? "" : cursor.getString(offset19));

        int offset20 = offset + 20;
        entity.setCreateTimeUTC(cursor.isNull(offset20) ? "" : cursor.getString(offset20));

        int offset21 = offset + 21;
        entity.setFinishTimeUTC(cursor.isNull(offset21) ? "" : cursor.getString(offset21));
    }

    /**
     * readKey
     *
     * @param cursor cursor
     * @param offset offset
     * @return Long key
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        int offsetKey = offset + 0;
        // Reads only the key column and keeps NULL as null. For a row with a NULL id this gives
        // null where readEntity sets 0L.
        return cursor.isNull(offsetKey) ? null : cursor.getLong(offsetKey);
    }

    /**
     * updateKeyAfterInsert
     *
     * @param entity     entity
     * @param rowId rowId
     * @return Long key
     */
    @Override
    public final Long updateKeyAfterInsert(PlayRecordOffline entity, long rowId) {
        // Stores the row id that SQLite returned for the insert. Because _id aliases the rowid,
        // this equals the stored key, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
}
