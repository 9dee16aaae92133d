/*
 * Maps AggregationPlayHistory entities to rows of the AGGREGATION_PLAY_HISTORY table for greenDAO.
 * Properties gives each field an ordinal that is used twice: as the cursor column index on reads
 * (ordinal plus offset), and plus one as the statement bind index on writes. Two bindValues
 * overloads write through either an Android SQLiteStatement or a greenDAO DatabaseStatement, and
 * each splits the work into five helpers called in field order. The five readEntity helpers fill
 * an entity back, turning NULL columns into 0, 0L or an empty string. createTable and dropTable
 * manage the table itself, and ID is the row key.
 */
package com.huawei.reader.user.impl.history.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AppLog2;
import unnamed.DbDaoSession;
import unnamed.StringUtils4;

public class AggregationPlayHistoryDao extends AbstractDao<AggregationPlayHistory, Long> {
    /**
     * createTable and dropTable write this name directly in their SQL rather than reading this
     * constant.
     */
    public static final String TABLENAME = "AGGREGATION_PLAY_HISTORY";
    public static final String TAG = "User_AggregationPlayHistoryDao";

    /**
     * Column metadata in greenDAO's form: ordinal, Java type, field name, primary key flag and
     * column name. Only ID is marked as primary key. Bind and read indexes follow the ordinal
     * order, so a reordered or inserted property must be matched in every bind and read helper.
     */
    public static class Properties {
        public static final Property ID = new Property(0, Long.class, "id", true, "ID");
        public static final Property STATE = new Property(1, Integer.class, "state", false, "STATE");
        public static final Property PLAY_TIME = new Property(2, Integer.class, "playTime", false, "PLAY_TIME");
        public static final Property PROGRESS = new Property(3, Integer.class, "progress", false, "PROGRESS");
        public static final Property SERIES_NUM = new Property(4, Integer.class, "seriesNum", false, "SERIES_NUM");
        /**
         * The constant is named CREAT_TIME, but it maps the createTime field to the CREATE_TIME
         * column.
         */
        public static final Property CREAT_TIME = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public static final Property CONTENT_ID = new Property(6, String.class, "contentId", false, "CONTENT_ID");
        public static final Property CHAPTER_ID = new Property(7, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property SP_ID = new Property(8, String.class, "spId", false, "SP_ID");
        public static final Property SP_CONTENT_ID = new Property(9, String.class, "spContentId", false, "SP_CONTENT_ID");
        public static final Property SP_CHAPTER_ID = new Property(10, String.class, "spChapterId", false, "SP_CHAPTER_ID");
        public static final Property CONTENT_NAME = new Property(11, String.class, "contentName", false, "CONTENT_NAME");
        public static final Property CHAPTER_NAME = new Property(12, String.class, "chapterName", false, "CHAPTER_NAME");
        public static final Property PICTURE = new Property(13, String.class, "picture", false, "PICTURE");
        public static final Property TYPE = new Property(14, String.class, "type", false, "TYPE");
        public static final Property CATEGORY = new Property(15, String.class, "category", false, "CATEGORY");
        public static final Property QUERY_DETAIL = new Property(16, String.class, "queryDetail", false, "QUERY_DETAIL");
        public static final Property BOOK_INFO = new Property(17, String.class, "bookInfo", false, "BOOK_INFO");
        public static final Property AUTHOR_NAME = new Property(18, String.class, "authorName", false, "AUTHOR_NAME");
        public static final Property ANCHOR_NAME = new Property(19, String.class, "anchorName", false, "ANCHOR_NAME");
        /**
         * Example: CURRENT_POS has ordinal 20, so it is read from cursor column 20 + offset and
         * bound at index 21.
         */
        public static final Property CURRENT_POS = new Property(20, Long.class, "currentPos", false, "CURRENT_POS");
        public static final Property UID = new Property(21, String.class, "uid", false, "UID");
        public static final Property DURATION = new Property(22, Integer.class, "duration", false, "DURATION");
        public static final Property RIGHT_ID = new Property(23, String.class, "rightId", false, "RIGHT_ID");
        public static final Property CATEGORY_ID = new Property(24, String.class, "categoryId", false, "CATEGORY_ID");
        public static final Property PLAY_TYPE = new Property(25, Integer.class, "playType", false, "PLAY_TYPE");
        public static final Property PLAY_MODE = new Property(26, Integer.class, "playMode", false, "PLAY_MODE");
        public static final Property DOM_POS = new Property(27, String.class, "domPos", false, "DOM_POS");
        public static final Property CREATE_TIME_UTC = new Property(28, String.class, "createTimeUTC", false, "CREATE_TIME_UTC");
        public static final Property FINISH_TIME_UTC = new Property(29, String.class, "finishTimeUTC", false, "FINISH_TIME_UTC");
    }

    public AggregationPlayHistoryDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public AggregationPlayHistoryDao(DaoConfig daoConfig, DbDaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    @Override
    public final void bindValues(SQLiteStatement sQLiteStatement, AggregationPlayHistory aggregationPlayHistory) {
        // Clearing first drops values left from a previous entity, so a field skipped below as
        // null is stored as NULL instead of inheriting the earlier row's value.
        sQLiteStatement.clearBindings();
        // The helpers bind disjoint index ranges 1-5, 6-10, 11-15, 16-20 and 21-30, following the
        // ordinal order.
        bindValuesPart1(sQLiteStatement, aggregationPlayHistory);
        bindValuesPart2(sQLiteStatement, aggregationPlayHistory);
        bindValuesPart3(sQLiteStatement, aggregationPlayHistory);
        bindValuesPart4(sQLiteStatement, aggregationPlayHistory);
        bindValuesPart5(sQLiteStatement, aggregationPlayHistory);
    }

    @Override
    public final void bindValues(DatabaseStatement databaseStatement, AggregationPlayHistory aggregationPlayHistory) {
        // Cleared for the same reason as the SQLiteStatement overload, because fields skipped
        // below must not keep an earlier entity's values.
        databaseStatement.clearBindings();
        // These helpers mirror the bindValuesPart helpers index for index. The only difference is
        // in bindEncryptedValues5, where DOM_POS and the two UTC times are bound only when
        // StringUtils4 finds them not blank.
        bindEncryptedValues1(databaseStatement, aggregationPlayHistory);
        bindEncryptedValues2(databaseStatement, aggregationPlayHistory);
        bindEncryptedValues3(databaseStatement, aggregationPlayHistory);
        bindEncryptedValues4(databaseStatement, aggregationPlayHistory);
        bindEncryptedValues5(databaseStatement, aggregationPlayHistory);
    }

    private void bindEncryptedValues1(DatabaseStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 1 to 5, the numeric fields. A null id is left unbound, so SQLite assigns
        // the INTEGER PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        Integer state = entity.getState();
        if (state != null) {
            statement.bindLong(2, state);
        }
        Integer playTime = entity.getPlayTime();
        if (playTime != null) {
            statement.bindLong(3, playTime);
        }
        Integer progress = entity.getProgress();
        if (progress != null) {
            statement.bindLong(4, progress);
        }
        Integer seriesNum = entity.getSeriesNum();
        if (seriesNum != null) {
            statement.bindLong(5, seriesNum);
        }
    }

    private void bindEncryptedValues2(DatabaseStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 6 to 10. Each null string is left unbound and so stored as NULL.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            statement.bindString(6, createTime);
        }
        String contentId = entity.getContentId();
        if (contentId != null) {
            statement.bindString(7, contentId);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            statement.bindString(8, chapterId);
        }
        String spId = entity.getSpId();
        if (spId != null) {
            statement.bindString(9, spId);
        }
        String spContentId = entity.getSpContentId();
        if (spContentId != null) {
            statement.bindString(10, spContentId);
        }
    }

    private void bindEncryptedValues3(DatabaseStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 11 to 15. These include the picture JSON that the history list later
        // parses to choose a layout.
        String spChapterId = entity.getSpChapterId();
        if (spChapterId != null) {
            statement.bindString(11, spChapterId);
        }
        String contentName = entity.getContentName();
        if (contentName != null) {
            statement.bindString(12, contentName);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            statement.bindString(13, chapterName);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            statement.bindString(14, picture);
        }
        String type = entity.getType();
        if (type != null) {
            statement.bindString(15, type);
        }
    }

    private void bindEncryptedValues4(DatabaseStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 16 to 20 under the same rule: a null value is left as NULL.
        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(16, category);
        }
        String queryDetail = entity.getQueryDetail();
        if (queryDetail != null) {
            statement.bindString(17, queryDetail);
        }
        String bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            statement.bindString(18, bookInfo);
        }
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            statement.bindString(19, authorName);
        }
        String anchorName = entity.getAnchorName();
        if (anchorName != null) {
            statement.bindString(20, anchorName);
        }
    }

    private void bindEncryptedValues5(DatabaseStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 21 to 30. Right id and category id are always bound, as an empty string
        // when null, and play mode is bound with no null check.
        Long currentPos = entity.getCurrentPos();
        if (currentPos != null) {
            statement.bindLong(21, currentPos);
        }
        String uid = entity.getUid();
        if (uid != null) {
            statement.bindString(22, uid);
        }
        Integer duration = entity.getDuration();
        if (duration != null) {
            statement.bindLong(23, duration);
        }
        // bindGetString turns null into an empty string, so after a write through this path these
        // two columns hold text rather than NULL.
        statement.bindString(24, bindGetString(entity.getRightId()));
        statement.bindString(25, bindGetString(entity.getCategoryId()));
        Integer playType = entity.getPlayType();
        if (playType != null) {
            statement.bindLong(26, playType);
        }
        // Bound unconditionally, unlike the other numeric fields.
        statement.bindLong(27, entity.getPlayMode());
        // A value that StringUtils4 reports as blank is left unbound and stored as NULL. The
        // SQLiteStatement path instead stores any non-null value, blank or not.
        if (StringUtils4.isNotBlank(entity.getDomPos())) {
            statement.bindString(28, entity.getDomPos());
        }
        if (StringUtils4.isNotBlank(entity.getCreateTimeUTC())) {
            statement.bindString(29, entity.getCreateTimeUTC());
        }
        if (StringUtils4.isNotBlank(entity.getFinishTimeUTC())) {
            statement.bindString(30, entity.getFinishTimeUTC());
        }
    }

    private String bindGetString(String stringParam) {
        // Returns an empty string for null and any other value unchanged.
        return stringParam == null ? "" : stringParam;
    }

    private void bindValuesPart1(SQLiteStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 1 to 5 for the SQLiteStatement path, exactly as bindEncryptedValues1 does;
        // a null id is again left for SQLite to assign.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        Integer state = entity.getState();
        if (state != null) {
            statement.bindLong(2, state);
        }
        Integer playTime = entity.getPlayTime();
        if (playTime != null) {
            statement.bindLong(3, playTime);
        }
        Integer progress = entity.getProgress();
        if (progress != null) {
            statement.bindLong(4, progress);
        }
        Integer seriesNum = entity.getSeriesNum();
        if (seriesNum != null) {
            statement.bindLong(5, seriesNum);
        }
    }

    private void bindValuesPart2(SQLiteStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 6 to 10, leaving null strings unbound.
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            statement.bindString(6, createTime);
        }
        String contentId = entity.getContentId();
        if (contentId != null) {
            statement.bindString(7, contentId);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            statement.bindString(8, chapterId);
        }
        String spId = entity.getSpId();
        if (spId != null) {
            statement.bindString(9, spId);
        }
        String spContentId = entity.getSpContentId();
        if (spContentId != null) {
            statement.bindString(10, spContentId);
        }
    }

    private void bindValuesPart3(SQLiteStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 11 to 15, leaving null strings unbound.
        String spChapterId = entity.getSpChapterId();
        if (spChapterId != null) {
            statement.bindString(11, spChapterId);
        }
        String contentName = entity.getContentName();
        if (contentName != null) {
            statement.bindString(12, contentName);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            statement.bindString(13, chapterName);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            statement.bindString(14, picture);
        }
        String type = entity.getType();
        if (type != null) {
            statement.bindString(15, type);
        }
    }

    private void bindValuesPart4(SQLiteStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 16 to 20, leaving null strings unbound.
        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(16, category);
        }
        String queryDetail = entity.getQueryDetail();
        if (queryDetail != null) {
            statement.bindString(17, queryDetail);
        }
        String bookInfo = entity.getBookInfo();
        if (bookInfo != null) {
            statement.bindString(18, bookInfo);
        }
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            statement.bindString(19, authorName);
        }
        String anchorName = entity.getAnchorName();
        if (anchorName != null) {
            statement.bindString(20, anchorName);
        }
    }

    private void bindValuesPart5(SQLiteStatement statement, AggregationPlayHistory entity) {
        // Binds indexes 21 to 30. Unlike bindEncryptedValues5, the last three strings are bound
        // whenever they are non-null, so an empty DOM_POS is stored here as an empty string, not
        // NULL.
        Long currentPos = entity.getCurrentPos();
        if (currentPos != null) {
            statement.bindLong(21, currentPos);
        }
        String uid = entity.getUid();
        if (uid != null) {
            statement.bindString(22, uid);
        }
        Integer duration = entity.getDuration();
        if (duration != null) {
            statement.bindLong(23, duration);
        }
        // Right id and category id never stay NULL on this path either, because bindGetString
        // supplies an empty string.
        statement.bindString(24, bindGetString(entity.getRightId()));
        statement.bindString(25, bindGetString(entity.getCategoryId()));
        Integer playType = entity.getPlayType();
        if (playType != null) {
            statement.bindLong(26, playType);
        }
        statement.bindLong(27, entity.getPlayMode());
        String domPos = entity.getDomPos();
        if (domPos != null) {
            statement.bindString(28, domPos);
        }
        String createTimeUTC = entity.getCreateTimeUTC();
        if (createTimeUTC != null) {
            statement.bindString(29, createTimeUTC);
        }
        String finishTimeUTC = entity.getFinishTimeUTC();
        if (finishTimeUTC != null) {
            statement.bindString(30, finishTimeUTC);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID column, while readEntityPart1 turns the same case into 0L.
        return cursor.isNull(0 + offset) ? null : cursor.getLong(0 + offset);
    }

    @Override
    public AggregationPlayHistory readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument overload.
        AggregationPlayHistory entity = new AggregationPlayHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AggregationPlayHistory entity, int offset) {
        // offset is the cursor index of this table's first column, so rows whose columns start
        // later in a wider result can still be read; each helper adds a field's ordinal to it.
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
        readEntityPart3(cursor, entity, offset);
        readEntityPart4(cursor, entity, offset);
        readEntityPart5(cursor, entity, offset);
    }

    private void readEntityPart1(Cursor cursor, AggregationPlayHistory entity, int offset) {
        // Numeric columns that are NULL are read as 0 (0L for the id) rather than null.
        entity.setId(cursor.isNull(0 + offset) ? 0L : cursor.getLong(0 + offset));
        entity.setState(cursor.isNull(1 + offset) ? 0 : cursor.getInt(1 + offset));
        entity.setPlayTime(cursor.isNull(2 + offset) ? 0 : cursor.getInt(2 + offset));
        entity.setProgress(cursor.isNull(3 + offset) ? 0 : cursor.getInt(3 + offset));
        entity.setSeriesNum(cursor.isNull(4 + offset) ? 0 : cursor.getInt(4 + offset));
    }

    private void readEntityPart2(Cursor cursor, AggregationPlayHistory entity, int offset) {
        // NULL text columns are read back as empty strings rather than null.
        entity.setCreateTime(cursor.isNull(5 + offset) ? "" : cursor.getString(5 + offset));
        entity.setContentId(cursor.isNull(6 + offset) ? "" : cursor.getString(6 + offset));
        entity.setChapterId(cursor.isNull(7 + offset) ? "" : cursor.getString(7 + offset));
        entity.setSpId(cursor.isNull(8 + offset) ? "" : cursor.getString(8 + offset));
        entity.setSpContentId(cursor.isNull(9 + offset) ? "" : cursor.getString(9 + offset));
    }

    private void readEntityPart3(Cursor cursor, AggregationPlayHistory entity, int offset) {
        // Picture comes back as an empty string when NULL. That value is non-null, so the history
        // list's picture check still passes it on to JSON parsing.
        entity.setSpChapterId(cursor.isNull(10 + offset) ? "" : cursor.getString(10 + offset));
        entity.setContentName(cursor.isNull(11 + offset) ? "" : cursor.getString(11 + offset));
        entity.setChapterName(cursor.isNull(12 + offset) ? "" : cursor.getString(12 + offset));
        entity.setPicture(cursor.isNull(13 + offset) ? "" : cursor.getString(13 + offset));
        entity.setType(cursor.isNull(14 + offset) ? "" : cursor.getString(14 + offset));
    }

    private void readEntityPart4(Cursor cursor, AggregationPlayHistory entity, int offset) {
        entity.setCategory(cursor.isNull(15 + offset) ? "" : cursor.getString(15 + offset));
        entity.setQueryDetail(cursor.isNull(16 + offset) ? "" : cursor.getString(16 + offset));
        entity.setBookInfo(cursor.isNull(17 + offset) ? "" : cursor.getString(17 + offset));
        entity.setAuthorName(cursor.isNull(18 + offset) ? "" : cursor.getString(18 + offset));
        entity.setAnchorName(cursor.isNull(19 + offset) ? "" : cursor.getString(19 + offset));
    }

    private void readEntityPart5(Cursor cursor, AggregationPlayHistory entity, int offset) {
        // Numbers default to 0 or 0L and strings to an empty string when the column is NULL.
        // Example: a row written through bindEncryptedValues5 with a blank DOM_POS holds NULL
        // there and reads back with an empty DOM_POS.
        entity.setCurrentPos(cursor.isNull(20 + offset) ? 0L : cursor.getLong(20 + offset));
        entity.setUid(cursor.isNull(21 + offset) ? "" : cursor.getString(21 + offset));
        entity.setDuration(cursor.isNull(22 + offset) ? 0 : cursor.getInt(22 + offset));
        entity.setRightId(cursor.isNull(23 + offset) ? "" : cursor.getString(23 + offset));
        entity.setCategoryId(cursor.isNull(24 + offset) ? "" : cursor.getString(24 + offset));
        entity.setPlayType(cursor.isNull(25 + offset) ? 0 : cursor.getInt(25 + offset));
        entity.setPlayMode(cursor.isNull(26 + offset) ? 0 : cursor.getInt(26 + offset));
        entity.setDomPos(cursor.isNull(27 + offset) ? "" : cursor.getString(27 + offset));
        entity.setCreateTimeUTC(cursor.isNull(28 + offset) ? "" : cursor.getString(28 + offset));
        entity.setFinishTimeUTC(cursor.isNull(29 + offset) ? "" : cursor.getString(29 + offset));
    }

    @Override
    public final Long updateKeyAfterInsert(AggregationPlayHistory entity, long rowId) {
        // The SQLite row id of the inserted row becomes the entity's id. Because ID is declared
        // INTEGER PRIMARY KEY, the two are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AggregationPlayHistory entity) {
        // A null entity gets a null key and a log line instead of an exception.
        if (entity != null) {
            return entity.getId();
        }
        AppLog2.i("User_AggregationPlayHistoryDao", "getKey, AggregationPlayHistory is null. ");
        return null;
    }

    @Override
    public boolean hasKey(AggregationPlayHistory entity) {
        // Expects a non-null entity. It reports true once an id has been set, by insert or by
        // reading a row.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets greenDAO run update operations on this entity.
        return true;
    }

    public static void createTable(Database db) {
        // IF NOT EXISTS means a repeated call leaves an existing table and its data in place. ID
        // INTEGER PRIMARY KEY makes the id the SQLite row id. Column types match the Properties
        // types: Long and Integer become INTEGER, and String becomes TEXT.
        db.execSQL("CREATE TABLE " + (("IF NOT EXISTS ") + "\"AGGREGATION_PLAY_HISTORY\" (") + "\"ID\" INTEGER PRIMARY KEY ," + "\"STATE\" INTEGER," + "\"PLAY_TIME\" INTEGER," + "\"PROGRESS\" INTEGER," + "\"SERIES_NUM\" INTEGER," + "\"CREATE_TIME\" TEXT," + "\"CONTENT_ID\" TEXT," + "\"CHAPTER_ID\" TEXT," + "\"SP_ID\" TEXT," + "\"SP_CONTENT_ID\" TEXT," + "\"SP_CHAPTER_ID\" TEXT," + "\"CONTENT_NAME\" TEXT," + "\"CHAPTER_NAME\" TEXT," + "\"PICTURE\" TEXT," + "\"TYPE\" TEXT," + "\"CATEGORY\" TEXT," + "\"QUERY_DETAIL\" TEXT," + "\"BOOK_INFO\" TEXT," + "\"AUTHOR_NAME\" TEXT," + "\"ANCHOR_NAME\" TEXT," + "\"CURRENT_POS\" INTEGER," + "\"UID\" TEXT," + "\"DURATION\" INTEGER," + "\"RIGHT_ID\" TEXT," + "\"PLAY_MODE\" INTEGER," + "\"CREATE_TIME_UTC\" TEXT," + "\"FINISH_TIME_UTC\" TEXT," + "\"DOM_POS\" TEXT," + "\"CATEGORY_ID\" TEXT," + "\"PLAY_TYPE\" INTEGER" + ");");
    }

    public static void dropTable(Database db) {
        // IF EXISTS lets this run when the table is absent. Every stored history row is lost.
        db.execSQL(("DROP TABLE IF EXISTS ") + "\"AGGREGATION_PLAY_HISTORY\"");
    }
}
