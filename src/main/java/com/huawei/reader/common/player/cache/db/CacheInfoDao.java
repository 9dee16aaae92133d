/*
 * Maps player-cache CacheInfo records to the CACHE_INFO SQLite table through greenDAO, keyed by
 * the FILE_NAME text column. The bindValues overloads write an entity's fields into a statement at
 * 1-based bind positions. The readEntity overloads read a cursor row back, either into a new
 * CacheInfo made through its Builder or into an existing object. Both directions depend on the
 * INDEX_ and BIND_INDEX_ constants following the column order of the CREATE TABLE text, so a new
 * column has to be added to the table SQL, both constant sets, Properties and all four bind and
 * read methods together. The extension field is stored as JSON text.
 */
package com.huawei.reader.common.player.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.huawei.reader.http.bean.ChapterInfo;
import unnamed.ChapterInfo4;
import unnamed.DbDaoSession;
import unnamed.JsonUtil;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * CacheInfo表操作类
 *
 */
public class CacheInfoDao extends AbstractDao<CacheInfo, String> {

    /**
     * DB表名
     */
    public static final String TABLENAME = "CACHE_INFO";

    /**
     * Cursor column positions relative to the offset greenDAO passes to the read methods; each is
     * added to that offset, so with offset 2, INDEX_URL (5) reads cursor column 7.
     */
    public static final int INDEX_FILENAME = 0;

    public static final int INDEX_STREAM_IV = 1;

    public static final int INDEX_VERSIONCODE = 2;

    public static final int INDEX_LENGTH = 3;

    public static final int INDEX_CURRENT_LENGTH = 4;

    public static final int INDEX_URL = 5;

    public static final int INDEX_PROMOTION_TYPE = 6;

    public static final int INDEX_EXPIRE_TIME = 7;

    public static final int INDEX_PURCHASE_STATUS = 8;

    public static final int INDEX_BOOK_ID = 9;

    public static final int INDEX_CHAPTER_ID = 10;

    public static final int INDEX_BOOK_INFO_STR = 11;

    public static final int INDEX_CACHE_INFO_EXT = 12;

    public static final int INDEX_RIGHT_ID = 13;

    /**
     * Statement parameter positions for the same columns. SQLite numbers parameters from 1, so
     * each is its INDEX_ counterpart plus one; for example, BIND_INDEX_URL is 6 where INDEX_URL is
     * 5.
     */
    public static final int BIND_INDEX_FILENAME = 1;

    public static final int BIND_INDEX_STREAM_IV = 2;

    public static final int BIND_INDEX_VERSIONCODE = 3;

    public static final int BIND_INDEX_LENGTH = 4;

    public static final int BIND_INDEX_CURRENT_LENGTH = 5;

    public static final int BIND_INDEX_URL = 6;

    public static final int BIND_INDEX_PROMOTION_TYPE = 7;

    public static final int BIND_INDEX_EXPIRE_TIME = 8;

    public static final int BIND_INDEX_PURCHASE_STATUS = 9;

    public static final int BIND_INDEX_BOOK_ID = 10;

    public static final int BIND_INDEX_CHAPTER_ID = 11;

    public static final int BIND_INDEX_BOOK_INFO_STR = 12;

    public static final int BIND_INDEX_CACHE_INFO_EXT = 13;

    public static final int BIND_INDEX_RIGHT_ID = 14;

    /**
     * Log tag for the warnings written when a method receives a null cursor, statement or entity.
     */
    public static final String TAG = "Audio_Player_CacheInfoDao";

    /**
     * 以下为操作单个列的属性
     */
    public static class Properties {

        /** 唯一标识码，文件名 */
        public static final Property fileName = new Property(0, String.class, "fileName", true, "FILE_NAME");

        /** 数据流的IV */
        public static final Property streamIv = new Property(1, String.class, "streamIv", false, "STREAM_IV");

        /** 版本号 */
        public static final Property versionCode = new Property(2, Integer.class, "versionCode", false, "VERSION_CODE");

        /** 下载文件的文件大小 */
        public static final Property length = new Property(3, Long.class, "length", false, "LENGTH");

        /** 下载后的文件的当前文件大小 */
        public static final Property currentLength = new Property(4, Long.class, "currentLength", false, "CURRENT_LENGTH");

        /** 下载地址 */
        public static final Property url = new Property(5, String.class, "url", false, "URL");

        /** 优惠类型 */
        public static final Property promotionType = new Property(6, Integer.class, "promotionType", false, "PROMOTION_TYPE");

        /** 优惠过期截止时间 */
        public static final Property expireTime = new Property(7, String.class, "expireTime", false, "EXPIRE_TIME");

        /** 章节购买状态 */
        public static final Property chapterPurchaseStatus =
            new Property(8, String.class, "chapterPurchaseStatus", false, "PURCHASE_STATUS");

        /** 书籍id */
        public static final Property bookId = new Property(9, String.class, "bookId", false, "BOOK_ID");

        /** 章节id */
        public static final Property chapterId = new Property(10, String.class, "chapterId", false, "CHAPTER_ID");

        /** bookInfo */
        public static final Property bookInfoStr = new Property(11, String.class, "bookInfoStr", false, "BOOK_INFO_STR");

        /** cacheInfoExt */
        public static final Property cacheInfoExt = new Property(12, String.class, "cacheInfoExt", false, "CACHE_INFO_EXT");

        /** rightId */
        public static final Property rightId = new Property(13, String.class, "rightId", false, "RIGHT_ID");
    }

    /**
     * Sql create语句
     */
    public static final String CREATE_TABLE_IF_NOT_EXISTS =
        "CREATE TABLE IF NOT EXISTS \"CACHE_INFO\" (\"FILE_NAME\" TEXT PRIMARY KEY NOT NULL,"
            + "\"STREAM_IV\" TEXT,\"VERSION_CODE\" INTEGER,\"LENGTH\" INTEGER,"
            + "\"CURRENT_LENGTH\" INTEGER,\"URL\" TEXT,\"PROMOTION_TYPE\" INTEGER,\"EXPIRE_TIME\" TEXT,"
            + "\"PURCHASE_STATUS\" INTEGER,\"BOOK_ID\" TEXT,\"CHAPTER_ID\" TEXT,"
            + "\"BOOK_INFO_STR\" TEXT,\"CACHE_INFO_EXT\" TEXT,\"RIGHT_ID\" TEXT);";

    public CacheInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao together with the table configuration.
     */
    public CacheInfoDao(DaoConfig config, DbDaoSession dbDaoSession) {
        super(config, dbDaoSession);
    }

    /**
     * Returning true lets greenDAO refresh existing CacheInfo objects from a row, which
     * readEntity(Cursor, CacheInfo, int) carries out.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A null cursor yields an empty string rather than null, and so does a NULL FILE_NAME
        // value, whereas readEntity leaves a NULL file name as null.
        if (cursor == null) {
            Logger.w(TAG, "readKey params error");
            return "";
        }
        return cursor.isNull(offset) ? "" : cursor.getString(offset);
    }

    /**
     * FILE_NAME is a text primary key, not the SQLite rowid, so the key after an insert is the
     * entity's own file name and rowId is not used.
     */
    @Override
    public final String updateKeyAfterInsert(@NonNull CacheInfo entity, long rowId) {
        return entity.getFileName();
    }

    @Override
    public String getKey(CacheInfo entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getFileName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheInfo entity) {
        // An entity counts as keyed only when its file name is non-null; an empty string still
        // counts as a key.
        return entity.getFileName() != null;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CacheInfo entity) {
        if (stmt == null || entity == null) {
            Logger.w(TAG, "bindValues params error");
            return;
        }
        // Old values are cleared first because null strings and a null versionCode are skipped
        // below. Without this, a reused statement would keep the previous entity's value in that
        // slot instead of binding SQL NULL.
        stmt.clearBindings();

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(BIND_INDEX_FILENAME, fileName);
        }

        String streamIv = entity.getStreamIv();
        if (streamIv != null) {
            stmt.bindString(BIND_INDEX_STREAM_IV, streamIv);
        }

        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(BIND_INDEX_VERSIONCODE, versionCode);
        }

        // These two are bound without a null check, unlike the optional string fields; when a
        // stored row has NULL here, readEntity falls back to 0.
        stmt.bindLong(BIND_INDEX_LENGTH, entity.getLength());
        stmt.bindLong(BIND_INDEX_CURRENT_LENGTH, entity.getCurrentLength());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(BIND_INDEX_URL, url);
        }

        // Promotion type and purchase status are written as integers, and each reads back as 0
        // when its column is NULL.
        stmt.bindLong(BIND_INDEX_PROMOTION_TYPE, entity.getPromotionType());
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(BIND_INDEX_EXPIRE_TIME, expireTime);
        }

        stmt.bindLong(BIND_INDEX_PURCHASE_STATUS, entity.getChapterPurchaseStatus());

        stmt.bindString(BIND_INDEX_BOOK_ID, entity.getBookId());
        stmt.bindString(BIND_INDEX_CHAPTER_ID, entity.getChapterId());
        stmt.bindString(BIND_INDEX_BOOK_INFO_STR, entity.getBookInfoStr());
        stmt.bindString(BIND_INDEX_RIGHT_ID, entity.getRightId());
        // The extension object is stored as a JSON string. readEntity(Cursor, CacheInfo, int)
        // parses it back into a ChapterInfo4.
        if (entity.getCacheInfoExt() != null) {
            stmt.bindString(BIND_INDEX_CACHE_INFO_EXT, JsonUtil.toJson(entity.getCacheInfoExt()));
        }
    }

    @Override
    public CacheInfo readEntity(Cursor cursor, int offset) {
        // Returns null only for a null cursor; otherwise every column is read at offset plus its
        // INDEX_ constant.
        if (cursor == null) {
            Logger.w(TAG, "readEntity params error");
            return null;
        }
        String fileName = readEntityStr(cursor, offset, INDEX_FILENAME);
        String streamIv = readEntityStr(cursor, offset, INDEX_STREAM_IV);
        // VERSION_CODE keeps null as its default so an unset version stays distinguishable from 0,
        // while the numeric fields assigned to primitives use 0 or 0L.
        Integer versionCode = readEntityInt(cursor, offset, INDEX_VERSIONCODE, null);
        long length = readEntityLong(cursor, offset, INDEX_LENGTH, 0L);
        long currentLength = readEntityLong(cursor, offset, INDEX_CURRENT_LENGTH, 0L);
        String url = readEntityStr(cursor, offset, INDEX_URL);
        int promotionType = readEntityInt(cursor, offset, INDEX_PROMOTION_TYPE, 0);
        String expireTime = readEntityStr(cursor, offset, INDEX_EXPIRE_TIME);
        int purchaseStatus = readEntityInt(cursor, offset, INDEX_PURCHASE_STATUS, 0);
        String bookId = readEntityStr(cursor, offset, INDEX_BOOK_ID);
        String chapterId = readEntityStr(cursor, offset, INDEX_CHAPTER_ID);
        String bookInfoString = readEntityStr(cursor, offset, INDEX_BOOK_INFO_STR);
        String cacheInfoExtString = readEntityStr(cursor, offset, INDEX_CACHE_INFO_EXT);
        String rightId = readEntityStr(cursor, offset, INDEX_RIGHT_ID);

        // Builds a new CacheInfo from the values just read, so the caller receives an object not
        // shared with any other row.
        return new CacheInfo.Builder().setFileName(fileName)
            .setStreamIv(streamIv)
            .setVersionCode(versionCode)
            .setLength(length)
            .setCurrentLength(currentLength)
            .setUrl(url)
            .setPromotionType(promotionType)
            .setExpireTime(expireTime)
            .setChapterPurchaseStatus(purchaseStatus)
            .setChapterId(chapterId)
            .setBookId(bookId)
            .setBookInfoStr(bookInfoString)
            .setCacheInfoExt(cacheInfoExtString)
            .setRightId(rightId)
            .build();
    }

    /**
     * Returns value when the column at offset + index is NULL, otherwise the column's int. Callers
     * assigning to an int pass 0 because a null default there would throw when unboxed;
     * VERSION_CODE passes null because it stays an Integer.
     */
    private Integer readEntityInt(Cursor cursor, int offset, int index, Integer value) {
        int realIndex = offset + index;
        return cursor.isNull(realIndex) ? value : cursor.getInt(realIndex);
    }

    /**
     * String form of the same lookup with a fixed null default, so NULL text columns become null
     * fields.
     */
    private String readEntityStr(Cursor cursor, int offset, int index) {
        int realIndex = offset + index;
        return cursor.isNull(realIndex) ? null : cursor.getString(realIndex);
    }

    /**
     * Same lookup for 64-bit columns; LENGTH and CURRENT_LENGTH pass 0L, so a NULL size reads as
     * zero bytes.
     */
    private Long readEntityLong(Cursor cursor, int offset, int index, Long value) {
        int realIndex = offset + index;
        return cursor.isNull(realIndex) ? value : cursor.getLong(realIndex);
    }

    /**
     * Mirrors bindValues(DatabaseStatement, CacheInfo) for a plain Android SQLiteStatement. The
     * bind order and null handling have to stay identical so that both paths write the same row.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CacheInfo entity) {
        if (stmt == null || entity == null) {
            Logger.w(TAG, "bindValues params error");
            return;
        }
        stmt.clearBindings();

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(BIND_INDEX_FILENAME, fileName);
        }
        String streamIv = entity.getStreamIv();
        if (streamIv != null) {
            stmt.bindString(BIND_INDEX_STREAM_IV, streamIv);
        }
        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindLong(BIND_INDEX_VERSIONCODE, versionCode);
        }
        stmt.bindLong(BIND_INDEX_LENGTH, entity.getLength());
        stmt.bindLong(BIND_INDEX_CURRENT_LENGTH, entity.getCurrentLength());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(BIND_INDEX_URL, url);
        }

        stmt.bindLong(BIND_INDEX_PROMOTION_TYPE, entity.getPromotionType());
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(BIND_INDEX_EXPIRE_TIME, expireTime);
        }

        stmt.bindLong(BIND_INDEX_PURCHASE_STATUS, entity.getChapterPurchaseStatus());
        stmt.bindString(BIND_INDEX_BOOK_ID, entity.getBookId());
        stmt.bindString(BIND_INDEX_CHAPTER_ID, entity.getChapterId());
        stmt.bindString(BIND_INDEX_BOOK_INFO_STR, entity.getBookInfoStr());
        stmt.bindString(BIND_INDEX_RIGHT_ID, entity.getRightId());
        if (entity.getCacheInfoExt() != null) {
            stmt.bindString(BIND_INDEX_CACHE_INFO_EXT, JsonUtil.toJson(entity.getCacheInfoExt()));
        }
    }

    /**
     * Overwrites every field of an existing entity from the row, setting fields to null or 0 where
     * columns are NULL, so no value from the object's earlier state survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, CacheInfo entity, int offset) {
        if (cursor == null || entity == null) {
            Logger.w(TAG, "readEntity params error");
            return;
        }
        String fileName = readEntityStr(cursor, offset, INDEX_FILENAME);
        String streamIv = readEntityStr(cursor, offset, INDEX_STREAM_IV);
        Integer versionCode = readEntityInt(cursor, offset, INDEX_VERSIONCODE, null);
        long length = readEntityLong(cursor, offset, INDEX_LENGTH, 0L);
        long currentLength = readEntityLong(cursor, offset, INDEX_CURRENT_LENGTH, 0L);
        String url = readEntityStr(cursor, offset, INDEX_URL);
        int promotionType = readEntityInt(cursor, offset, INDEX_PROMOTION_TYPE, 0);
        String expireTime = readEntityStr(cursor, offset, INDEX_EXPIRE_TIME);
        int purchaseStatus = readEntityInt(cursor, offset, INDEX_PURCHASE_STATUS, 0);
        String bookId = readEntityStr(cursor, offset, INDEX_BOOK_ID);
        String chapterId = readEntityStr(cursor, offset, INDEX_CHAPTER_ID);
        String bookInfoString = readEntityStr(cursor, offset, INDEX_BOOK_INFO_STR);
        String cacheInfoExtString = readEntityStr(cursor, offset, INDEX_CACHE_INFO_EXT);
        String rightId = readEntityStr(cursor, offset, INDEX_RIGHT_ID);
        // Converts the stored JSON text back into the ChapterInfo4 that CacheInfo holds before assigning it. The other
        // readEntity overload passes the raw string to the builder instead.
        ChapterInfo4 cacheInfoExt = JsonUtil.fromJson(cacheInfoExtString, ChapterInfo4.class);
        entity.setFileName(fileName);
        entity.setStreamIv(streamIv);
        entity.setVersionCode(versionCode);
        entity.setLength(length);
        entity.setCurrentLength(currentLength);
        entity.setUrl(url);
        entity.setPromotionType(promotionType);
        entity.setExpireTime(expireTime);
        entity.setChapterPurchaseStatus(purchaseStatus);
        entity.setBookId(bookId);
        entity.setChapterId(chapterId);
        entity.setBookInfoStr(bookInfoString);
        entity.setCacheInfoExt(cacheInfoExt);
        entity.setRightId(rightId);
    }

    /**
     * Runs the same statement text as CREATE_TABLE_IF_NOT_EXISTS. Because of IF NOT EXISTS,
     * calling it on a database that already has the table leaves that table and its rows
     * unchanged, and a null db is ignored.
     */
    public static void createTable(Database db) {
        if (db != null) {
            String sql =
                "CREATE TABLE IF NOT EXISTS \"CACHE_INFO\" (\"FILE_NAME\" TEXT PRIMARY KEY NOT NULL,"
                    + "\"STREAM_IV\" TEXT,\"VERSION_CODE\" INTEGER,\"LENGTH\" INTEGER,"
                    + "\"CURRENT_LENGTH\" INTEGER,\"URL\" TEXT,\"PROMOTION_TYPE\" INTEGER,"
                    + "\"EXPIRE_TIME\" TEXT,\"PURCHASE_STATUS\" INTEGER,\"BOOK_ID\" TEXT,"
                    + "\"CHAPTER_ID\" TEXT,\"BOOK_INFO_STR\" TEXT,\"CACHE_INFO_EXT\" TEXT,"
                    + "\"RIGHT_ID\" TEXT);";
            db.execSQL(sql);
        }
    }

    /**
     * Deletes the table together with every cache row in it. IF EXISTS stops the call from failing
     * when the table is absent, and a null db is ignored.
     */
    public static void dropTable(Database db) {
        if (db != null) {
            String sql = "DROP TABLE IF EXISTS \"CACHE_INFO\"";
            db.execSQL(sql);
        }
    }
}
