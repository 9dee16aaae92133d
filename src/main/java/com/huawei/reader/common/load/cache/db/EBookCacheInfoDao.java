/*
 * Maps EBookCacheInfo to the EBOOK_CACHE_INFO table through greenDAO, using the uniqueId text as
 * the primary key. Writes go through either bindValues overload, which puts the fields into fixed
 * 1-based statement slots. Reads go through readEntity, which takes the same fields from cursor
 * columns offset+0 to offset+22. The slice list, BookInfo and ChapterInfo are kept as JSON text
 * through JsonUtil2. The column order in CREATE_TABLE_SQL, the Properties ordinals, both binders
 * and the reader must stay in step; adding a field means changing all five.
 */
package com.huawei.reader.common.load.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.CacheSliceInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DaoUtils;
import unnamed.AppLog2;
import unnamed.DbDaoSession;
import unnamed.StringUtils4;
import unnamed.JsonUtil2;

/**
 * DAO for EBookCacheInfo
 */
public class EBookCacheInfoDao extends AbstractDao<EBookCacheInfo, String> {
    public static final String TAG = "ReaderCommon_EBookCacheInfoDao";

    /**
     * dropTable builds its statement from this constant, but CREATE_TABLE_SQL spells the same name
     * out, so a rename must change both.
     */
    public static final String TABLENAME = "EBOOK_CACHE_INFO";

    public EBookCacheInfoDao(DaoConfig config) {
        super(config);
    }

    public EBookCacheInfoDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Columns appear in Properties ordinal order, 0 for UNIQUE_ID through 22 for CHAPTER_INFO;
     * bind slots are the ordinal plus one and cursor reads use offset plus the ordinal. IF NOT
     * EXISTS lets createTable run again on an existing table without error.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \"EBOOK_CACHE_INFO\" ("
        + "\"UNIQUE_ID\" TEXT PRIMARY KEY ,"
        + "\"VERSION_CODE\" INTEGER," + // 1: versionCode
        "\"BOOK_ID\" TEXT,"
        + "\"CHAPTER_ID\" TEXT,"
        + "\"FILE_NAME\" TEXT,"
        + "\"FILE_SIZE\" INTEGER,"
        + "\"CACHED_SIZE\" INTEGER,"
        + "\"URL\" TEXT,"
        + "\"OBTAIN_URL_TIME\" INTEGER,"
        + "\"FILE_PATH\" TEXT,"
        + "\"BOOK_FILE_TYPE\" INTEGER,"
        + "\"CHAPTER_SERIAL\" INTEGER,"
        + "\"EXPIRE_TIME\" TEXT,"
        + "\"CHAPTER_PURCHASE_STATUS\" INTEGER,"
        + "\"PLAY_SOURCE_VER\" INTEGER,"
        + "\"PLAY_SOURCE_TYPE\" INTEGER,"
        + "\"PASS_TYPE\" INTEGER,"
        + "\"DOWNLOAD_TASK_ID\" TEXT,"
        + "\"RIGHT_ID\" TEXT,"
        + "\"DIVIDE_DOWNLOAD\" INTEGER,"
        + "\"CACHE_SLICE_INFO_LIST\" TEXT,"
        + "\"BOOK_INFO\" TEXT,"
        + "\"CHAPTER_INFO\" TEXT);";

    /**
     * A null database skips the SQL, but the info line is logged in every case.
     */
    public static void createTable(Database db) {
        if (db != null) {
            db.execSQL(CREATE_TABLE_SQL);
        }
        AppLog2.i(TAG, "EBookCacheInfoDao createTable and saveEBookCacheFromOldCacheDB");
    }

    /**
     * Builds the statement from TABLENAME; does nothing when db is null.
     */
    public static void dropTable(Database db) {
        if (db != null) {
            String sql = "DROP TABLE IF EXISTS \"" + TABLENAME + "\"";
            db.execSQL(sql);
        }
    }

    /**
     * The key is the text uniqueId; a null entity yields a null key.
     */
    @Override
    public String getKey(EBookCacheInfo entity) {
        if (entity != null) {
            return entity.getUniqueId();
        }
        return null;
    }

    /**
     * An entity counts as keyed only when StringUtils4.isNotEmpty accepts its uniqueId, so an
     * empty string means no key.
     */
    @Override
    public boolean hasKey(EBookCacheInfo entity) {
        if (entity != null) {
            return StringUtils4.isNotEmpty(entity.getUniqueId());
        }
        return false;
    }

    /**
     * Each ordinal is the column's position in CREATE_TABLE_SQL. The last three are declared
     * String.class because the list and both objects are stored as JSON text, not in their entity
     * types.
     */
    public static class Properties {
        /**
         * uniqueId
         */
        public static final Property uniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");

        /**
         * versionCode
         */
        public static final Property versionCode = new Property(1, long.class, "versionCode", false, "VERSION_CODE");

        /**
         * bookId
         */
        public static final Property bookId = new Property(2, String.class, "bookId", false, "BOOK_ID");

        /**
         * chapterId
         */
        public static final Property chapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");

        /**
         * fileName
         */
        public static final Property fileName = new Property(4, String.class, "fileName", false, "FILE_NAME");

        /**
         * fileSize
         */
        public static final Property fileSize = new Property(5, long.class, "fileSize", false, "FILE_SIZE");

        /**
         * cachedSize
         */
        public static final Property cachedSize = new Property(6, long.class, "cachedSize", false, "CACHED_SIZE");

        /**
         * url
         */
        public static final Property url = new Property(7, String.class, "url", false, "URL");

        /**
         * obtainUrlTime
         */
        public static final Property obtainUrlTime = new Property(8, long.class, "obtainUrlTime",
            false, "OBTAIN_URL_TIME");

        /**
         * filePath
         */
        public static final Property filePath = new Property(9, String.class, "filePath", false, "FILE_PATH");

        /**
         * bookFileType
         */
        public static final Property bookFileType = new Property(10, int.class, "bookFileType",
            false, "BOOK_FILE_TYPE");

        /**
         * chapterSerial
         */
        public static final Property chapterSerial = new Property(11, int.class, "chapterSerial",
            false, "CHAPTER_SERIAL");

        /**
         * expireTime
         */
        public static final Property expireTime = new Property(12, String.class, "expireTime",
            false, "EXPIRE_TIME");

        /**
         * chapterPurchaseStatus
         */
        public static final Property chapterPurchaseStatus = new Property(13, int.class, "chapterPurchaseStatus",
            false, "CHAPTER_PURCHASE_STATUS");

        /**
         * playSourceVer
         */
        public static final Property playSourceVer = new Property(14, long.class, "playSourceVer",
            false, "PLAY_SOURCE_VER");

        /**
         * playSourceType
         */
        public static final Property playSourceType = new Property(15, int.class, "playSourceType",
            false, "PLAY_SOURCE_TYPE");

        /**
         * passType
         */
        public static final Property passType = new Property(16, int.class, "passType",
            false, "PASS_TYPE");

        /**
         * downloadTaskId
         */
        public static final Property downloadTaskId = new Property(17, String.class, "downloadTaskId",
            false, "DOWNLOAD_TASK_ID");

        /**
         * rightId
         */
        public static final Property rightId = new Property(18, String.class, "rightId",
            false, "RIGHT_ID");

        /**
         * divideDownload
         */
        public static final Property divideDownload = new Property(19, int.class, "divideDownload",
            false, "DIVIDE_DOWNLOAD");

        /**
         * cacheSliceInfoList
         */
        public static final Property cacheSliceInfoList = new Property(20, String.class, "cacheSliceInfoList",
            false, "CACHE_SLICE_INFO_LIST");

        /**
         * bookInfo
         */
        public static final Property bookInfo = new Property(21, String.class, "bookInfo",
            false, "BOOK_INFO");

        /**
         * chapterInfo
         */
        public static final Property chapterInfo = new Property(22, String.class, "chapterInfo",
            false, "CHAPTER_INFO");
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block in the cursor, at offset plus
        // ordinal 0.
        return DaoUtils.getCursorString(cursor, offset + 0);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The primary key is text, so rowId has no bearing on the key; the entity's own uniqueId is
     * returned unchanged.
     */
    @Override
    public String updateKeyAfterInsert(EBookCacheInfo entity, long rowId) {
        if (entity != null) {
            return entity.getUniqueId();
        }
        return null;
    }

    /**
     * Slot numbers are 1-based, one more than the Property ordinal: uniqueId, ordinal 0, goes to
     * slot 1, and chapterInfo, ordinal 22, goes to slot 23. A null statement or entity is logged
     * and nothing is bound.
     */
    @Override
    public void bindValues(DatabaseStatement databaseStatement, EBookCacheInfo entity) {
        if (databaseStatement == null || entity == null) {
            AppLog2.e(TAG, "bindValues databaseStatement or entity is null");
            return;
        }
        // Clearing first matters because slot 21 may be left unbound below; without it, a reused
        // statement could keep the previous entity's slice JSON.
        databaseStatement.clearBindings();

        DaoUtils.bindString(databaseStatement, 1, entity.getUniqueId());
        DaoUtils.bindLong(databaseStatement, 2, entity.getVersionCode());
        DaoUtils.bindString(databaseStatement, 3, entity.getBookId());
        DaoUtils.bindString(databaseStatement, 4, entity.getChapterId());
        DaoUtils.bindString(databaseStatement, 5, entity.getFileName());
        DaoUtils.bindLong(databaseStatement, 6, entity.getFileSize());
        DaoUtils.bindLong(databaseStatement, 7, entity.getCachedSize());
        DaoUtils.bindString(databaseStatement, 8, entity.getUrl());
        DaoUtils.bindLong(databaseStatement, 9, entity.getObtainUrlTime());
        DaoUtils.bindString(databaseStatement, 10, entity.getFilePath());

        DaoUtils.bindInteger(databaseStatement, 11, entity.getBookFileType());
        DaoUtils.bindInteger(databaseStatement, 12, entity.getChapterSerial());
        DaoUtils.bindString(databaseStatement, 13, entity.getExpireTime());
        DaoUtils.bindInteger(databaseStatement, 14, entity.getChapterPurchaseStatus());
        DaoUtils.bindLong(databaseStatement, 15, entity.getPlaySourceVer());
        DaoUtils.bindInteger(databaseStatement, 16, entity.getPlaySourceType());
        DaoUtils.bindInteger(databaseStatement, 17, entity.getPassType());
        DaoUtils.bindString(databaseStatement, 18, entity.getDownloadTaskId());
        DaoUtils.bindString(databaseStatement, 19, entity.getRightId());
        DaoUtils.bindInteger(databaseStatement, 20, entity.getDivideDownload());

        List<CacheSliceInfo> list = entity.getCacheSliceInfoList();
        // A null or empty list leaves slot 21 unbound, so the column is stored as NULL and
        // readEntity sets the list to null.
        if (CollectionUtils.isNotEmpty(list)) {
            DaoUtils.bindString(databaseStatement, 21, JsonUtil2.toJson(list));
        }
        // Unlike the slice list, BookInfo and ChapterInfo are passed to toJson with no emptiness
        // check.
        DaoUtils.bindString(databaseStatement, 22, JsonUtil2.toJson(entity.getBookInfo()));
        DaoUtils.bindString(databaseStatement, 23, JsonUtil2.toJson(entity.getChapterInfo()));
    }

    /**
     * Creates a new entity and fills it through the overload below, which reads the columns
     * starting at offset.
     */
    @Override
    public EBookCacheInfo readEntity(Cursor cursor, int offset) {
        EBookCacheInfo entity = new EBookCacheInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EBookCacheInfo entity, int offset) {
        // A null entity is logged and left unfilled.
        if (entity == null) {
            AppLog2.e(TAG, "readEntity entity is null");
            return;
        }
        entity.setUniqueId(DaoUtils.getCursorString(cursor, offset));
        entity.setVersionCode(DaoUtils.getCursorLong(cursor, offset + 1));
        entity.setBookId(DaoUtils.getCursorString(cursor, offset + 2));
        entity.setChapterId(DaoUtils.getCursorString(cursor, offset + 3, null));
        entity.setFileName(DaoUtils.getCursorString(cursor, offset + 4));
        entity.setFileSize(DaoUtils.getCursorLong(cursor, offset + 5));
        entity.setCachedSize(DaoUtils.getCursorLong(cursor, offset + 6));
        entity.setUrl(DaoUtils.getCursorString(cursor, offset + 7));
        entity.setObtainUrlTime(DaoUtils.getCursorLong(cursor, offset + 8));
        entity.setFilePath(DaoUtils.getCursorString(cursor, offset + 9));
        entity.setBookFileType(DaoUtils.getCursorInt(cursor, offset + 10));
        entity.setChapterSerial(DaoUtils.getCursorInt(cursor, offset + 11));
        entity.setExpireTime(DaoUtils.getCursorString(cursor, offset + 12));
        entity.setChapterPurchaseStatus(DaoUtils.getCursorInt(cursor, offset + 13));
        entity.setPlaySourceVer(DaoUtils.getCursorLong(cursor, offset + 14));
        entity.setPlaySourceType(DaoUtils.getCursorInt(cursor, offset + 15));
        // Overwrites the -1 default set in EBookCacheInfo with the stored PASS_TYPE value.
        entity.setPassType(DaoUtils.getCursorInt(cursor, offset + 16));
        entity.setDownloadTaskId(DaoUtils.getCursorString(cursor, offset + 17));
        entity.setRightId(DaoUtils.getCursorString(cursor, offset + 18));
        entity.setDivideDownload(DaoUtils.getCursorInt(cursor, offset + 19));

        // The slice list is parsed only for non-empty text. Otherwise the entity's list is set to
        // null, matching the NULL column.
        String jsonStr = DaoUtils.getCursorString(cursor, offset + 20);
        if (StringUtils4.isNotEmpty(jsonStr)) {
            entity.setCacheSliceInfoList(JsonUtil2.listFromJson(jsonStr, CacheSliceInfo.class));
        } else {
            entity.setCacheSliceInfoList(null);
        }
        // BookInfo and ChapterInfo go straight to fromJson, with no empty-text check like the one
        // used for the slice list.
        entity.setBookInfo(JsonUtil2.fromJson(DaoUtils.getCursorString(cursor, offset + 21),
            BookInfo.class));
        entity.setChapterInfo(JsonUtil2.fromJson(DaoUtils.getCursorString(cursor, offset + 22),
            ChapterInfo.class));
    }

    /**
     * Same slot layout as the DatabaseStatement overload; a column added in one must be bound at
     * the same slot in the other.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, EBookCacheInfo entity) {
        if (stmt == null || entity == null) {
            AppLog2.e(TAG, "bindValues SQLiteStatement or entity is null");
            return;
        }
        // Clears old bindings so an unbound slot 21 is written as NULL rather than an earlier
        // entity's value.
        stmt.clearBindings();

        DaoUtils.bindString(stmt, 1, entity.getUniqueId());
        DaoUtils.bindLong(stmt, 2, entity.getVersionCode());
        DaoUtils.bindString(stmt, 3, entity.getBookId());
        DaoUtils.bindString(stmt, 4, entity.getChapterId());
        DaoUtils.bindString(stmt, 5, entity.getFileName());
        DaoUtils.bindLong(stmt, 6, entity.getFileSize());
        DaoUtils.bindLong(stmt, 7, entity.getCachedSize());
        DaoUtils.bindString(stmt, 8, entity.getUrl());
        DaoUtils.bindLong(stmt, 9, entity.getObtainUrlTime());
        DaoUtils.bindString(stmt, 10, entity.getFilePath());

        DaoUtils.bindInteger(stmt, 11, entity.getBookFileType());
        DaoUtils.bindInteger(stmt, 12, entity.getChapterSerial());
        DaoUtils.bindString(stmt, 13, entity.getExpireTime());
        DaoUtils.bindInteger(stmt, 14, entity.getChapterPurchaseStatus());
        DaoUtils.bindLong(stmt, 15, entity.getPlaySourceVer());
        DaoUtils.bindInteger(stmt, 16, entity.getPlaySourceType());
        DaoUtils.bindInteger(stmt, 17, entity.getPassType());
        DaoUtils.bindString(stmt, 18, entity.getDownloadTaskId());
        DaoUtils.bindString(stmt, 19, entity.getRightId());
        DaoUtils.bindInteger(stmt, 20, entity.getDivideDownload());

        List<CacheSliceInfo> list = entity.getCacheSliceInfoList();
        // As in the other binder, an empty or null slice list leaves slot 21 NULL, and it is read
        // back as a null list.
        if (CollectionUtils.isNotEmpty(list)) {
            DaoUtils.bindString(stmt, 21, JsonUtil2.toJson(list));
        }
        DaoUtils.bindString(stmt, 22, JsonUtil2.toJson(entity.getBookInfo()));
        DaoUtils.bindString(stmt, 23, JsonUtil2.toJson(entity.getChapterInfo()));
    }
}
