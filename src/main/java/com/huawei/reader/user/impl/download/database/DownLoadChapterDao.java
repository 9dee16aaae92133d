/*
 * Maps DownLoadChapter objects to rows of the DOWN_LOAD_CHAPTER SQLite table for greenDAO, and
 * holds the table's schema, column metadata, statement binding, cursor reading and key handling.
 * On a write, greenDAO calls one of the two bindValues overloads, which clears the statement and
 * then runs five helpers that each fill a separate range of 1-based placeholders, leaving null
 * fields unbound so they are stored as NULL. On a read, readEntity runs five helpers that pull
 * 0-based cursor columns shifted by an offset and replace NULL with 0, 0L or an empty string. The
 * _id column is the key: it is taken from the entity on writes, filled in after an insert, and
 * read back on loads. Beyond static constants the class keeps no state of its own, so the helpers
 * can run in any order.
 */
package com.huawei.reader.user.impl.download.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * greenDAO DAO with a Long primary key; all SQL here is static, and per-instance behaviour comes
 * from the DaoConfig passed to the constructors.
 */
public class DownLoadChapterDao extends AbstractDao<DownLoadChapter, Long> {

    /**
     * Matches the quoted table name used in createTable, the unique index and dropTable, so a
     * rename must change all of them.
     */
    public static final String TABLENAME = "DOWN_LOAD_CHAPTER";
    public static final String TAG = "User_DownLoadChapterDao";

    /**
     * Properties of entity DownLoadChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name; only ID is marked as the key, and its column "_id" is the INTEGER PRIMARY
         * KEY of the table.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");

        public final static Property ALBUMID = new Property(1, String.class, "albumId", false, "ALBUM_ID");

        /**
         * Field name and column name differ from the constant's name here: QueryBuilder conditions
         * built from IMAGEURI target ALBUM_IMG_URI.
         */
        public final static Property IMAGEURI = new Property(2, String.class, "albumImgUri", false, "ALBUM_IMG_URI");

        public final static Property ALBUMLECTURE = new Property(3, String.class, "albumLecturer", false, "ALBUM_LECTURER");

        public final static Property ALBUMNAME = new Property(4, String.class, "albumName", false, "ALBUM_NAME");

        public final static Property CHAPTERTASKID = new Property(5, Long.class, "chapterTaskId", false, "CHAPTER_TASK_ID");

        public final static Property CHAPTERID = new Property(6, String.class, "chapterId", false, "CHAPTER_ID");

        public final static Property CHAPTERTIME = new Property(7, Long.class, "chapterTime", false, "CHAPTER_TIME");

        public final static Property CHAPTERINDEX = new Property(8, Integer.class, "chapterIndex", false, "CHAPTER_INDEX");

        public final static Property CHAPTER_TITLE = new Property(9, String.class, "chapterTitle", false, "CHAPTER_TITLE");

        public final static Property CHAPTER_FILE_PATH = new Property(10, String.class, "chapterFilePath", false, "CHAPTER_FILE_PATH");

        public final static Property CHAPTER_FILE_NAME = new Property(11, String.class, "chapterFileName", false, "CHAPTER_FILE_NAME");

        public final static Property CHAPTER_SERVER_URI = new Property(12, String.class, "chapterServerUri", false, "CHAPTER_SERVER_URI");

        public final static Property CHAPTER_SERVER_BACKUP_URI = new Property(13, String.class, "chapterServerBackupUri", false, "CHAPTER_SERVER_BACKUP_URI");

        public final static Property CHAPTER_STATUE = new Property(14, Integer.class, "chapterStatue", false, "CHAPTER_STATUE");

        public final static Property CHAPTER_DOWNLOAD_SIZE = new Property(15, Long.class, "chapterDownloadSize", false, "CHAPTER_DOWNLOAD_SIZE");

        public final static Property CHAPTER_TOTAL_SIZE = new Property(16, Long.class, "chapterTotalSize", false, "CHAPTER_TOTAL_SIZE");

        /**
         * The column is named ALBUMAUTHOR with no underscore, unlike most columns, so raw SQL must
         * use this exact spelling.
         */
        public final static Property ALBUMAUTHOR = new Property(17, String.class, "albumAuthor", false, "ALBUMAUTHOR");

        /**
         * IV stands for the streamIv field, stored in the STREAM_IV column.
         */
        public final static Property IV = new Property(18, String.class, "streamIv", false, "STREAM_IV");

        public final static Property VERSION_CODE = new Property(19, Integer.class, "versionCode", false, "VERSION_CODE");

        public final static Property SP_ID = new Property(20, String.class, "spId", false, "SP_ID");

        public final static Property SP_BOOK_ID = new Property(21, String.class, "spBookId", false, "SP_BOOK_ID");

        public final static Property SP_CHAPTER_ID = new Property(22, String.class, "spChapterId", false, "SP_CHAPTER_ID");

        public final static Property PACKAGE_ID = new Property(23, String.class, "packageId", false, "PACKAGE_ID");

        public final static Property START_TIME = new Property(24, Long.class, "startTime", false, "START_TIME");

        public final static Property TOTAL_SERVER_SET_SIZE = new Property(25, Integer.class, "totalServerSetSize", false, "TOTAL_SERVER_SET_SIZE");

        public final static Property EXPIRE_TIME = new Property(26, String.class, "expireTime", false, "EXPIRE_TIME");

        public final static Property PROMOTION_TYPE = new Property(27, Integer.class, "promotionType", false, "PROMOTION_TYPE");

        public final static Property CHAPTER_SERIAL_CHAPTER = new Property(28, Integer.class, "chapterSerial", false, "CHAPTER_SERIAL_CHAPTER");

        public final static Property CHAPTER_PICTURE_SHAPE = new Property(29, Integer.class, "pictureShape", false, "CHAPTER_PICTURE_SHAPE");

        public final static Property BOOK_TYPE = new Property(30, String.class, "bookType", false, "BOOK_TYPE");

        public final static Property CHILDREN_LOCK = new Property(31, Integer.class, "childrenLock", false, "CHILDREN_LOCK");

        public final static Property CHAPTER_PURCHASE_STATUS = new Property(32, Integer.class, "chapterPurchaseStatus", false, "CHAPTER_PURCHASE_STATUS");

        public final static Property BOOK_FILE_TYPE = new Property(33, Integer.class, "bookFileType", false, "BOOK_FILE_TYPE");

        public final static Property COVER_URL = new Property(34, String.class, "coverUrl", false, "COVER_URL");

        public final static Property PLAY_SOURCE_TYPE = new Property(35, Integer.class, "playSourceType", false, "PLAY_SOURCE_TYPE");

        public final static Property TRANSLATOR = new Property(36, String.class, "translator", false, "TRANSLATOR");

        public final static Property RIGHT_ID = new Property(37, String.class, "rightId", false, "RIGHT_ID");

        /**
         * The field name is written in snake case, unlike the other properties, while the column
         * follows the usual upper-case form.
         */
        public final static Property BOOK_PURCHASE_STATUS = new Property(38, Integer.class, "book_purchase_status", false, "BOOK_PURCHASE_STATUS");

        public final static Property USER_BOOK_RIGHT_END_TIME = new Property(39, String.class, "userBookRightEndTime", false, "USER_BOOK_RIGHT_END_TIME");

        public final static Property PASS_TYPE = new Property(40, String.class, "passType", false, "PASS_TYPE");

        /**
         * DB_VERSION reads and writes the appVersion field through the APP_VERSION column, not
         * VERSION_CODE.
         */
        public final static Property DB_VERSION = new Property(41, Integer.class, "appVersion", false, "APP_VERSION");

        public final static Property SINGLE_EPUB = new Property(42, Integer.class, "singleEpub", false, "SINGLE_EPUB");

        public final static Property PLAY_SOURCE_VER = new Property(43, Long.class, "playSourceVer", false, "PLAY_SOURCE_VER");

        public final static Property INDEX_FLAG = new Property(44, Integer.class, "indexFlag", false, "INDEX_FLAG");

        public final static Property URI_OBTAIN_TIME = new Property(45, String.class, "uriObtainTime", false, "URI_OBTAIN_TIME");

        public final static Property FROM_TYPE = new Property(46, String.class, "fromType", false, "FROM_TYPE");
    }

    /**
     * Plain form used when the DAO works without a session.
     */
    public DownLoadChapterDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware form; the DbDaoSession is handed to greenDAO's base class together with the
     * table config.
     */
    public DownLoadChapterDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        // The column order in this statement differs from the property ordinals
        // (CHAPTER_SERIAL_CHAPTER follows CHAPTER_DOWNLOAD_SIZE here), and "IF NOT EXISTS" means
        // running this on an existing table changes nothing, so no column is added to an older
        // table. Columns declared LONG get SQLite's NUMERIC affinity, which keeps whole numbers as
        // integers. The BOOK_TYPE default of '2' applies only to inserts that leave that column
        // out; a NULL bound through this DAO stays NULL.
        String sql = "CREATE TABLE " + "IF NOT EXISTS " + "\"DOWN_LOAD_CHAPTER\" (\"_id\" INTEGER PRIMARY KEY ,\"ALBUM_ID\" TEXT," +
                "\"ALBUM_IMG_URI\" TEXT,\"ALBUM_LECTURER\" TEXT,\"ALBUM_NAME\" TEXT,\"CHAPTER_TASK_ID\" INTEGER,\"CHAPTER_ID\" TEXT,\"CHAPTER_TIME\" INTEGER," +
                "\"CHAPTER_INDEX\" INTEGER,\"CHAPTER_TITLE\" TEXT,\"CHAPTER_FILE_PATH\" TEXT,\"CHAPTER_FILE_NAME\" TEXT," +
                "\"CHAPTER_SERVER_URI\" TEXT,\"CHAPTER_SERVER_BACKUP_URI\" TEXT,\"CHAPTER_STATUE\" INTEGER,\"CHAPTER_DOWNLOAD_SIZE\" LONG,\"CHAPTER_SERIAL_CHAPTER\" INTEGER," +
                "\"CHAPTER_TOTAL_SIZE\" LONG,\"ALBUMAUTHOR\" TEXT,\"STREAM_IV\" TEXT,\"VERSION_CODE\" INTEGER,\"SP_ID\" TEXT,\"SP_BOOK_ID\" TEXT,\"SP_CHAPTER_ID\" TEXT," +
                "\"PACKAGE_ID\" TEXT,\"START_TIME\" LONG,\"CHAPTER_PICTURE_SHAPE\" INTEGER,\"TOTAL_SERVER_SET_SIZE\" INTEGER,\"EXPIRE_TIME\" TEXT,\"CHILDREN_LOCK\" INTEGER," +
                "\"CHAPTER_PURCHASE_STATUS\" INTEGER,\"BOOK_TYPE\" TEXT DEFAULT('2'),\"PROMOTION_TYPE\" INTEGER," +
                "\"BOOK_FILE_TYPE\" INTEGER,\"COVER_URL\" TEXT,\"APP_VERSION\" INTEGER,\"PLAY_SOURCE_TYPE\" INTEGER,\"TRANSLATOR\" TEXT," +
                "\"RIGHT_ID\" TEXT,\"BOOK_PURCHASE_STATUS\" INTEGER,\"PASS_TYPE\" INTEGER,\"USER_BOOK_RIGHT_END_TIME\" TEXT,\"SINGLE_EPUB\" INTEGER,\"PLAY_SOURCE_VER\" LONG," +
                "\"INDEX_FLAG\" INTEGER,\"URI_OBTAIN_TIME\" LONG,\"FROM_TYPE\" TEXT);";
        db.execSQL(sql);
        // Enforces one row per (ALBUM_ID, CHAPTER_ID) pair, so a plain insert of a second chapter
        // with the same pair fails with a constraint error. SQLite treats NULLs as distinct in a
        // unique index, so rows with a NULL album or chapter id never conflict.
        sql = "CREATE UNIQUE INDEX " + "IF NOT EXISTS " + "IDX_DOWN_LOAD_CHAPTER_ALBUM_ID_CHAPTER_ID ON \"DOWN_LOAD_CHAPTER\"" + " (\"ALBUM_ID\" ASC,\"CHAPTER_ID\" ASC);";
        db.execSQL(sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // Dropping the table also removes the unique index built on it.
        String sql = "DROP TABLE IF EXISTS \"DOWN_LOAD_CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownLoadChapter entity) {
        // Statements are reused across entities, so clearing first resets every slot to NULL; each
        // helper below skips null values, and a skipped slot must not keep the previous entity's
        // value.
        stmt.clearBindings();

        // Each part binds its own range of placeholders (1–10, 11–20, 21–30, 31–40, then 41
        // onward), so the calls do not overlap and their order does not change the result.
        bindValuesPart1(stmt, entity);
        bindValuesPart2(stmt, entity);
        bindValuesPart3(stmt, entity);
        bindValuesPart4(stmt, entity);
        bindValuesPart5(stmt, entity);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownLoadChapter entity) {
        // Same clear-then-bind sequence as the SQLiteStatement overload, used when greenDAO hands
        // over its own DatabaseStatement wrapper.
        stmt.clearBindings();

        bindEncryptedValues1(stmt, entity);
        bindEncryptedValues2(stmt, entity);
        bindEncryptedValues3(stmt, entity);
        bindEncryptedValues4(stmt, entity);
        bindEncryptedValues5(stmt, entity);
    }

    /**
     * Placeholder positions are 1-based, and each helper leaves the slot untouched on null, so a
     * null albumId, for example, is stored as NULL.
     */
    private void bindEncryptedValues1(DatabaseStatement stmt, DownLoadChapter entity) {
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getAlbumId());
        bindString(stmt, 3, entity.getAlbumImgUri());
        bindString(stmt, 4, entity.getAlbumLecturer());
        bindString(stmt, 5, entity.getAlbumName());
        bindLong(stmt, 6, entity.getChapterTaskId());
        bindString(stmt, 7, entity.getChapterId());
        bindLong(stmt, 8, entity.getChapterTime());
        bindLong(stmt, 9, entity.getChapterIndex());
        bindString(stmt, 10, entity.getChapterTitle());
    }

    private void bindEncryptedValues2(DatabaseStatement stmt, DownLoadChapter entity) {
        bindString(stmt, 11, entity.getChapterFilePath());
        bindString(stmt, 12, entity.getChapterFileName());
        bindString(stmt, 13, entity.getChapterServerUri());
        bindString(stmt, 14, entity.getChapterServerBackupUri());
        bindLong(stmt, 15, entity.getChapterStatue());
        bindLong(stmt, 16, entity.getChapterDownloadSize());
        bindLong(stmt, 17, entity.getChapterTotalSize());
        bindString(stmt, 18, entity.getAlbumAuthor());
        bindString(stmt, 19, entity.getStreamIv());
        bindLong(stmt, 20, entity.getVersionCode());
    }

    private void bindEncryptedValues3(DatabaseStatement stmt, DownLoadChapter entity) {
        // The null checks are written inline instead of through the bindString/bindLong helpers,
        // but the effect is the same: a null value leaves its cleared slot as NULL.
        String spId = entity.getSpId();
        if (spId != null) {
            stmt.bindString(21, spId);
        }

        String spBookId = entity.getSpBookId();
        if (spBookId != null) {
            stmt.bindString(22, spBookId);
        }

        String spChapterId = entity.getSpChapterId();
        if (spChapterId != null) {
            stmt.bindString(23, spChapterId);
        }

        String packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindString(24, packageId);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(25, startTime);
        }

        // Slot 26 is bound without a null check, so the getter's value is always written; slot 29
        // below is handled the same way.
        stmt.bindLong(26, entity.getTotalServerSetSize());

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(27, expireTime);
        }

        Integer promotionType = entity.getPromotionType();
        if (promotionType != null) {
            stmt.bindLong(28, promotionType);
        }
        stmt.bindLong(29, entity.getChapterSerial());
        Integer pictureShape = entity.getPictureShape();
        if (pictureShape != null) {
            stmt.bindLong(30, pictureShape);
        }
    }

    private void bindEncryptedValues4(DatabaseStatement stmt, DownLoadChapter entity) {
        String bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindString(31, bookType);
        }
        // Slots 32, 33, 34, 36 and 39 are written unconditionally here, while the string slots and
        // bookType are written only when they are non-null.
        stmt.bindLong(32, entity.getChildrenLock());
        stmt.bindLong(33, entity.getChapterPurchaseStatus());
        stmt.bindLong(34, entity.getBookFileType());
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(35, coverUrl);
        }
        stmt.bindLong(36, entity.getPlaySourceType());
        String translator = entity.getTranslator();
        if (translator != null) {
            stmt.bindString(37, translator);
        }
        String rightId = entity.getRightId();
        if (rightId != null) {
            stmt.bindString(38, rightId);
        }
        stmt.bindLong(39, entity.getBookPurchaseStatus());
        String userBookRightEndTime = entity.getUserBookRightEndTime();
        if (userBookRightEndTime != null) {
            stmt.bindString(40, userBookRightEndTime);
        }
    }

    private void bindEncryptedValues5(DatabaseStatement stmt, DownLoadChapter entity) {
        // Slot 41 is written directly; the slots after it go through the null-skipping helpers.
        stmt.bindLong(41, entity.getPassType());

        bindLong(stmt, 42, entity.getSingleEpub());
        bindLong(stmt, 43, entity.getPlaySourceVer());
        bindLong(stmt, 44, entity.getIndexFlag());
        bindLong(stmt, 45, entity.getUriObtainTime());

        // Slot 46 is never bound in this method, so after clearBindings it is always NULL in the
        // written row.
        bindString(stmt, 47, entity.getFromType());
    }

    /**
     * Null-skipping binders: each writes the value only when it is non-null and relies on an
     * earlier clearBindings to leave null slots as NULL.
     */
    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        }
    }

    public static void bindString(DatabaseStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        }
    }

    public static void bindLong(SQLiteStatement statement, int index, Long value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    /**
     * Integer overload: the value is widened to long before binding, so Integer 3 is bound as 3L.
     */
    public static void bindLong(SQLiteStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    /**
     * Same null-skipping helpers for greenDAO's DatabaseStatement, so both bindValues paths treat
     * nulls alike.
     */
    public static void bindLong(DatabaseStatement statement, int index, Long value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    public static void bindLong(DatabaseStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }


    /**
     * Mirror of bindEncryptedValues2 for the SQLiteStatement path, binding the same getters to
     * slots 11–20.
     */
    private void bindValuesPart2(SQLiteStatement stmt, DownLoadChapter entity) {
        bindString(stmt, 11, entity.getChapterFilePath());
        bindString(stmt, 12, entity.getChapterFileName());
        bindString(stmt, 13, entity.getChapterServerUri());
        bindString(stmt, 14, entity.getChapterServerBackupUri());
        bindLong(stmt, 15, entity.getChapterStatue());
        bindLong(stmt, 16, entity.getChapterDownloadSize());
        bindLong(stmt, 17, entity.getChapterTotalSize());
        bindString(stmt, 18, entity.getAlbumAuthor());
        bindString(stmt, 19, entity.getStreamIv());
        bindLong(stmt, 20, entity.getVersionCode());
    }

    /**
     * Mirror of bindEncryptedValues1; a null id leaves slot 1 as NULL, so SQLite assigns a new _id
     * on insert.
     */
    private void bindValuesPart1(SQLiteStatement stmt, DownLoadChapter entity) {
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getAlbumId());
        bindString(stmt, 3, entity.getAlbumImgUri());
        bindString(stmt, 4, entity.getAlbumLecturer());
        bindString(stmt, 5, entity.getAlbumName());
        bindLong(stmt, 6, entity.getChapterTaskId());
        bindString(stmt, 7, entity.getChapterId());
        bindLong(stmt, 8, entity.getChapterTime());
        bindLong(stmt, 9, entity.getChapterIndex());
        bindString(stmt, 10, entity.getChapterTitle());
    }

    /**
     * Unlike bindEncryptedValues3, every slot here, including 26 and 29, goes through the
     * null-skipping helpers.
     */
    private void bindValuesPart3(SQLiteStatement stmt, DownLoadChapter entity) {
        bindString(stmt, 21, entity.getSpId());
        bindString(stmt, 22, entity.getSpBookId());
        bindString(stmt, 23, entity.getSpChapterId());
        bindString(stmt, 24, entity.getPackageId());
        bindLong(stmt, 25, entity.getStartTime());
        bindLong(stmt, 26, entity.getTotalServerSetSize());
        bindString(stmt, 27, entity.getExpireTime());
        bindLong(stmt, 28, entity.getPromotionType());
        bindLong(stmt, 29, entity.getChapterSerial());
        bindLong(stmt, 30, entity.getPictureShape());
    }

    private void bindValuesPart4(SQLiteStatement stmt, DownLoadChapter entity) {
        bindString(stmt, 31, entity.getBookType());
        bindLong(stmt, 32, entity.getChildrenLock());
        bindLong(stmt, 33, entity.getChapterPurchaseStatus());
        bindLong(stmt, 34, entity.getBookFileType());
        bindString(stmt, 35, entity.getCoverUrl());
        bindLong(stmt, 36, entity.getPlaySourceType());
        bindString(stmt, 37, entity.getTranslator());
        bindString(stmt, 38, entity.getRightId());
        bindLong(stmt, 39, entity.getBookPurchaseStatus());
        bindString(stmt, 40, entity.getUserBookRightEndTime());
    }

    /**
     * As in bindEncryptedValues5, slot 46 is never bound and stays NULL, and fromType goes to slot
     * 47.
     */
    private void bindValuesPart5(SQLiteStatement stmt, DownLoadChapter entity) {
        bindLong(stmt, 41, entity.getPassType());
        bindLong(stmt, 42, entity.getSingleEpub());
        bindLong(stmt, 43, entity.getPlaySourceVer());
        bindLong(stmt, 44, entity.getIndexFlag());
        bindLong(stmt, 45, entity.getUriObtainTime());

        bindString(stmt, 47, entity.getFromType());
    }

    // Cursor readers: read the column at offset + index, falling back to a default when it is null.
    public static long getCursorLong(Cursor cursor, final int offset, int index) {
        // The offset moves the read past columns that belong to other tables in a joined query:
        // with offset 0 and index 44 the reader uses column 44, and with offset 5 and index 0 it
        // uses column 5.
        int cursorIndex = offset + index;
        // A NULL column comes back as 0L, so an entity cannot tell a stored zero from a missing
        // value.
        return cursor.isNull(cursorIndex) ? 0L : cursor.getLong(cursorIndex);
    }

    public static int getCursorInt(Cursor cursor, final int offset, int index) {
        int cursorIndex = offset + index;
        return cursor.isNull(cursorIndex) ? 0 : cursor.getInt(cursorIndex);
    }

    public static String getCursorString(Cursor cursor, final int offset, int index) {
        int cursorIndex = offset + index;
        // NULL text becomes an empty string, so the string setters never receive null from this
        // DAO.
        return cursor.isNull(cursorIndex) ? "" : cursor.getString(cursorIndex);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike readEntityPart1, a NULL key stays null here instead of becoming 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownLoadChapter readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument overload, so both paths
        // share the same column mapping.
        DownLoadChapter entity = new DownLoadChapter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownLoadChapter entity, int offset) {
        // Each part sets a separate group of fields, so the order of the calls does not matter;
        // every field read here receives a non-null default.
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
        readEntityPart3(cursor, entity, offset);
        readEntityPart4(cursor, entity, offset);
        readEntityPart5(cursor, entity, offset);
    }

    private void readEntityPart5(Cursor cursor, DownLoadChapter entity, int offset) {
        // Reads columns offset+40 to offset+44 and offset+46; column offset+45 is not read by any
        // part.
        entity.setPassType(getCursorInt(cursor, offset, 40));
        entity.setSingleEpub(getCursorInt(cursor, offset, 41));
        entity.setPlaySourceVer(getCursorLong(cursor, offset, 42));
        entity.setIndexFlag(getCursorInt(cursor, offset, 43));
        entity.setUriObtainTime(getCursorLong(cursor, offset, 44));
        entity.setFromType(getCursorString(cursor, offset, 46));
    }

    private void readEntityPart4(Cursor cursor, DownLoadChapter entity, int offset) {
        // A NULL BOOK_TYPE becomes "", not the schema default '2', because getCursorString always
        // substitutes an empty string.
        entity.setBookType(getCursorString(cursor, offset, 30));
        entity.setChildrenLock(getCursorInt(cursor, offset, 31));
        entity.setChapterPurchaseStatus(getCursorInt(cursor, offset, 32));
        entity.setBookFileType(getCursorInt(cursor, offset, 33));
        entity.setCoverUrl(getCursorString(cursor, offset, 34));
        entity.setPlaySourceType(getCursorInt(cursor, offset, 35));
        entity.setTranslator(getCursorString(cursor, offset, 36));
        entity.setRightId(getCursorString(cursor, offset, 37));
        entity.setBookPurchaseStatus(getCursorInt(cursor, offset, 38));
        entity.setUserBookRightEndTime(getCursorString(cursor, offset, 39));
    }

    private void readEntityPart3(Cursor cursor, DownLoadChapter entity, int offset) {
        entity.setSpId(getCursorString(cursor, offset, 20));
        entity.setSpBookId(getCursorString(cursor, offset, 21));
        entity.setSpChapterId(getCursorString(cursor, offset, 22));
        entity.setPackageId(getCursorString(cursor, offset, 23));
        entity.setStartTime(getCursorLong(cursor, offset, 24));
        entity.setTotalServerSetSize(getCursorInt(cursor, offset, 25));
        entity.setExpireTime(getCursorString(cursor, offset, 26));
        entity.setPromotionType(getCursorInt(cursor, offset, 27));
        entity.setChapterSerial(getCursorInt(cursor, offset, 28));
        entity.setPictureShape(getCursorInt(cursor, offset, 29));
    }

    private void readEntityPart2(Cursor cursor, DownLoadChapter entity, int offset) {
        entity.setChapterFilePath(getCursorString(cursor, offset, 10));
        entity.setChapterFileName(getCursorString(cursor, offset, 11));
        entity.setChapterServerUri(getCursorString(cursor, offset, 12));
        entity.setChapterServerBackupUri(getCursorString(cursor, offset, 13));
        entity.setChapterStatue(getCursorInt(cursor, offset, 14));
        entity.setChapterDownloadSize(getCursorLong(cursor, offset, 15));
        entity.setChapterTotalSize(getCursorLong(cursor, offset, 16));
        entity.setAlbumAuthor(getCursorString(cursor, offset, 17));
        entity.setStreamIv(getCursorString(cursor, offset, 18));
        entity.setVersionCode(getCursorInt(cursor, offset, 19));
    }

    private void readEntityPart1(Cursor cursor, DownLoadChapter entity, int offset) {
        // Reads the id with getCursorLong, so a NULL _id becomes 0L; after a load the entity's id
        // is never null, and hasKey returns true for it.
        entity.setId(getCursorLong(cursor, offset, 0));
        entity.setAlbumId(getCursorString(cursor, offset, 1));
        entity.setAlbumImgUri(getCursorString(cursor, offset, 2));
        entity.setAlbumLecturer(getCursorString(cursor, offset, 3));
        entity.setAlbumName(getCursorString(cursor, offset, 4));
        entity.setChapterTaskId(getCursorLong(cursor, offset, 5));
        entity.setChapterId(getCursorString(cursor, offset, 6));
        entity.setChapterTime(getCursorLong(cursor, offset, 7));
        entity.setChapterIndex(getCursorInt(cursor, offset, 8));
        entity.setChapterTitle(getCursorString(cursor, offset, 9));
    }

    /**
     * @param rowId The new entity ID.
     */
    @Override
    public final Long updateKeyAfterInsert(DownLoadChapter entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore an alias of SQLite's rowid, so the rowId
        // returned by the insert is the new key; storing it on the entity lets later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownLoadChapter entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadChapter entity) {
        // Expects a non-null entity, unlike getKey; a fresh entity whose id was never set reports
        // no key.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes for this entity type.
        return true;
    }

}
