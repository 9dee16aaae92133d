/*
 * Maps DownLoadAlbum objects to rows of the DOWN_LOAD_ALBUM SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals fix one column order that every path shares. readEntity
 * reads cursor columns offset+0 to offset+19 in that order, and both bindValues overloads bind
 * parameters 1 to 20 in the same order, so a column added or moved must change the Properties,
 * both read parts and all four bind helpers together. Reading turns SQL NULL into "" or 0, while
 * binding leaves null fields unbound after clearBindings, which SQLite stores as NULL. createTable
 * and dropTable manage the schema itself.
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
import unnamed.DaoValueUtils;

/**
 * The Long key type matches ID, the only property flagged as primary key.
 */
public class DownLoadAlbumDao extends AbstractDao<DownLoadAlbum, Long> {
    public static final String TAG = "User_DownLoadAlbumDao";

    /**
     * The same name is written literally inside createTable and dropTable, so a rename has to
     * change those strings as well.
     */
    public static final String TABLENAME = "DOWN_LOAD_ALBUM";

    public DownLoadAlbumDao(DaoConfig config) {
        super(config);
    }

    public DownLoadAlbumDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal is the cursor offset step and one less than the bind position: EXPIRE_TYPE, ordinal
     * 8, is read at offset+8 and bound at position 9.
     */
    public static class Properties {
        public static final Property ID = new Property(0, Long.class, "id", true, "_id");
        public static final Property ALBUMID = new Property(1, java.lang.String.class, "albumId", false, "ALBUM_ID");
        public static final Property ALBUMNAME = new Property(2, java.lang.String.class, "albumName", false, "ALBUM_NAME");
        public static final Property ALBUMIMAGEURI = new Property(3, java.lang.String.class, "albumImgUri", false, "ALBUM_IMG_URI");
        public static final Property ALBUMLECTURE = new Property(4, java.lang.String.class, "albumLecturer", false, "ALBUM_LECTURER");
        public static final Property ALBUMTOTALSET = new Property(5, Long.class, "albumTotalSet", false, "ALBUM_TOTAL_SET");
        public static final Property ALBUMTOTALSIZE = new Property(6, Long.class, "albumTotalSize", false, "ALBUM_TOTAL_SIZE");
        /**
         * The column name has no underscore here, and it must match the ALBUMAUTHOR column in
         * createTable exactly.
         */
        public static final Property ALBUMAUTHOR = new Property(7, java.lang.String.class, "albumAuthor", false, "ALBUMAUTHOR");
        public static final Property EXPIRE_TYPE = new Property(8, Integer.class, "expireType", false, "EXPIRE_TYPE");
        public static final Property TOTAL_SERVER_SET_SIZE = new Property(9, Integer.class, "totalServerSetSize", false, "TOTAL_SERVER_SET_SIZE");
        public static final Property ALBUM_UPDATE_TIME = new Property(10, Long.class, "updateTime", false, "ALBUM_UPDATE_TIME");
        public static final Property CHAPTER_PICTURE_SHAPE = new Property(11, Integer.class, "pictureShape", false, "CHAPTER_PICTURE_SHAPE");
        public static final Property CHILDREN_LOCK = new Property(12, Integer.class, "childrenLock", false, "CHILDREN_LOCK");
        public static final Property BOOK_TYPE = new Property(13, java.lang.String.class, "bookType", false, "BOOK_TYPE");
        public static final Property BOOK_FILE_TYPE = new Property(14, Integer.class, "bookFileType", false, "BOOK_FILE_TYPE");
        public static final Property COVER_URL = new Property(15, java.lang.String.class, "coverUrl", false, "COVER_URL");
        public static final Property BOOK_INFO_STR = new Property(16, java.lang.String.class, "bookInfoStr", false, "BOOK_INFO_STR");
        public static final Property TRANSLATOR = new Property(17, java.lang.String.class, "translator", false, "TRANSLATOR");
        public static final Property EXPIRE_TIME = new Property(18, java.lang.String.class, "expireTime", false, "EXPIRE_TIME");
        public static final Property SINGLE_EPUB = new Property(19, Integer.class, "singleEpub", false, "SINGLE_EPUB");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null here, whereas readEntityPart1 stores 0 for the same cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownLoadAlbum readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity, while the overload below refills one the caller already holds;
        // both run the same two parts in the same order.
        DownLoadAlbum entity = new DownLoadAlbum();
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownLoadAlbum entity, int offset) {
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
    }

    private void readEntityPart1(Cursor cursor, DownLoadAlbum entity, int offset) {
        // Every NULL becomes a default rather than null, so a caller cannot tell a NULL cell from
        // a stored "" or 0. With offset 0, cursor column 10 holds updateTime, the last field of
        // this part.
        entity.setId(cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1));
        entity.setAlbumName(cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2));
        entity.setAlbumImgUri(cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3));
        entity.setAlbumLecturer(cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4));
        entity.setAlbumTotalSet(cursor.isNull(offset + 5) ? 0L : cursor.getLong(offset + 5));
        entity.setAlbumTotalSize(cursor.isNull(offset + 6) ? 0L : cursor.getLong(offset + 6));
        entity.setAlbumAuthor(cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7));
        entity.setExpireType(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setTotalServerSetSize(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? 0L : cursor.getLong(offset + 10));
    }

    /**
     * Unlike the other columns, SINGLE_EPUB goes through DaoValueUtils in both directions.
     */
    private void readEntityPart2(Cursor cursor, DownLoadAlbum entity, int offset) {
        // Picks up at offset+11. The read split falls after ordinal 10, but the bind split falls
        // after ordinal 9, so the two halves do not line up one to one; only the per-column
        // indices must agree.
        entity.setPictureShape(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setChildrenLock(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setBookType(cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13));
        entity.setBookFileType(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setCoverUrl(cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15));
        entity.setBookInfoStr(cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16));
        entity.setTranslator(cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17));
        entity.setExpireTime(cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18));
        entity.setSingleEpub(DaoValueUtils.getCursorInteger(cursor, offset + 19));
    }

    @Override
    public final Long updateKeyAfterInsert(DownLoadAlbum entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownLoadAlbum entity) {
        // Tolerates a null entity and returns null for it, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadAlbum entity) {
        // Dereferences the entity directly. An id of 0 counts as a key, so an entity read from a
        // row whose _id was NULL, stored as 0, still reports one.
        return entity.getId() != null;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownLoadAlbum entity) {
        // Resetting first makes every parameter NULL, so a null field skipped below is written as
        // NULL instead of whatever an earlier bind on the same statement left.
        stmt.clearBindings();
        bindValue1(stmt, entity);
        bindValue2(stmt, entity);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownLoadAlbum entity) {
        // Same sequence as the SQLiteStatement overload; its helpers duplicate these line for line
        // and must be edited in step.
        stmt.clearBindings();
        bindValue1(stmt, entity);
        bindValue2(stmt, entity);
    }

    private void bindValue1(SQLiteStatement stmt, DownLoadAlbum entity) {
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert supplies NULL and SQLite assigns the next
            // rowid for the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(2, albumId);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(3, albumName);
        }

        String albumImgUri = entity.getAlbumImgUri();
        if (albumImgUri != null) {
            stmt.bindString(4, albumImgUri);
        }

        String albumLecturer = entity.getAlbumLecturer();
        if (albumLecturer != null) {
            stmt.bindString(5, albumLecturer);
        }

        Long albumTotalSet = entity.getAlbumTotalSet();
        if (albumTotalSet != null) {
            stmt.bindLong(6, albumTotalSet);
        }

        Long albumTotalSize = entity.getAlbumTotalSize();
        if (albumTotalSize != null) {
            stmt.bindLong(7, albumTotalSize);
        }

        String albumAuthor = entity.getAlbumAuthor();
        if (albumAuthor != null) {
            stmt.bindString(8, albumAuthor);
        }

        Integer expireType = entity.getExpireType();
        if (expireType != null) {
            stmt.bindLong(9, expireType);
        }

        // Bound with no null check, unlike the fields above, so this column is written on every
        // bind.
        stmt.bindLong(10, entity.getTotalServerSetSize());
    }

    /**
     * Mirror of the SQLiteStatement version for greenDAO's DatabaseStatement wrapper; positions 1
     * to 10 carry ordinals 0 to 9.
     */
    private void bindValue1(DatabaseStatement stmt, DownLoadAlbum entity) {
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(2, albumId);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(3, albumName);
        }

        String albumImgUri = entity.getAlbumImgUri();
        if (albumImgUri != null) {
            stmt.bindString(4, albumImgUri);
        }

        String albumLecturer = entity.getAlbumLecturer();
        if (albumLecturer != null) {
            stmt.bindString(5, albumLecturer);
        }

        Long albumTotalSet = entity.getAlbumTotalSet();
        if (albumTotalSet != null) {
            stmt.bindLong(6, albumTotalSet);
        }

        Long albumTotalSize = entity.getAlbumTotalSize();
        if (albumTotalSize != null) {
            stmt.bindLong(7, albumTotalSize);
        }

        String albumAuthor = entity.getAlbumAuthor();
        if (albumAuthor != null) {
            stmt.bindString(8, albumAuthor);
        }

        Integer expireType = entity.getExpireType();
        if (expireType != null) {
            stmt.bindLong(9, expireType);
        }

        stmt.bindLong(10, entity.getTotalServerSetSize());
    }

    private void bindValue2(DatabaseStatement stmt, DownLoadAlbum entity) {
        // Positions 11 to 20 carry ordinals 10 to 19. updateTime, childrenLock, bookFileType and
        // bookInfoStr are bound without a null check, so each is written on every bind.
        stmt.bindLong(11, entity.getUpdateTime());

        Integer pictureShape = entity.getPictureShape();
        if (pictureShape != null) {
            stmt.bindLong(12, pictureShape);
        }

        stmt.bindLong(13, entity.getChildrenLock());

        String bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindString(14, bookType);
        }

        stmt.bindLong(15, entity.getBookFileType());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }

        // Translator and expireTime below return to the optional pattern and stay NULL when
        // absent.
        stmt.bindString(17, entity.getBookInfoStr());
        String translator = entity.getTranslator();
        if (translator != null) {
            stmt.bindString(18, translator);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(19, expireTime);
        }

        DaoValueUtils.bindInteger(stmt, 20, entity.getSingleEpub());
    }

    private void bindValue2(SQLiteStatement stmt, DownLoadAlbum entity) {
        // Same positions and checks as the DatabaseStatement version above.
        stmt.bindLong(11, entity.getUpdateTime());

        Integer pictureShape = entity.getPictureShape();
        if (pictureShape != null) {
            stmt.bindLong(12, pictureShape);
        }

        stmt.bindLong(13, entity.getChildrenLock());

        String bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindString(14, bookType);
        }

        stmt.bindLong(15, entity.getBookFileType());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }

        stmt.bindString(17, entity.getBookInfoStr());
        String translator = entity.getTranslator();
        if (translator != null) {
            stmt.bindString(18, translator);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(19, expireTime);
        }

        DaoValueUtils.bindInteger(stmt, 20, entity.getSingleEpub());
    }

    /**
     * Creates the schema only when the table is absent, so calling it again on an existing
     * database leaves the table and its rows untouched.
     */
    public static void createTable(Database db) {

        // Column order here differs from the Properties ordinals, with TOTAL_SERVER_SET_SIZE and
        // CHAPTER_PICTURE_SHAPE placed early; reads and binds follow the ordinals, not this order.
        // LONG is not a SQLite type keyword, so by SQLite's affinity rules those columns get
        // NUMERIC affinity, which still stores whole numbers as integers. The DEFAULT on
        // CHAPTER_PICTURE_SHAPE applies only when an insert leaves the column out; a bound NULL
        // stays NULL and is read back as 0.
        db.execSQL(("CREATE TABLE " + "IF NOT EXISTS " + "\"DOWN_LOAD_ALBUM\" (") +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ALBUM_ID\" TEXT," +
                "\"ALBUM_NAME\" TEXT," +
                "\"ALBUM_IMG_URI\" TEXT," +
                "\"ALBUM_LECTURER\" TEXT," +
                "\"ALBUM_TOTAL_SET\" LONG," +
                "\"ALBUM_TOTAL_SIZE\" LONG," +
                "\"TOTAL_SERVER_SET_SIZE\" INTEGER," +
                "\"CHAPTER_PICTURE_SHAPE\" INTEGER DEFAULT('1')," +
                "\"ALBUMAUTHOR\" TEXT," +

                "\"ALBUM_UPDATE_TIME\" LONG," +
                "\"EXPIRE_TYPE\" INTEGER," +
                "\"CHILDREN_LOCK\" INTEGER," +
                "\"BOOK_TYPE\" TEXT," +
                "\"BOOK_FILE_TYPE\" INTEGER," +
                "\"COVER_URL\" TEXT," +
                "\"BOOK_INFO_STR\" TEXT," +
                "\"TRANSLATOR\" TEXT," +
                "\"EXPIRE_TIME\" TEXT," +

                "\"SINGLE_EPUB\" INTEGER);");
    }

    public static void dropTable(Database database) {
        // IF EXISTS keeps this from failing on a database that never had the table; every stored
        // album row is removed with it.
        database.execSQL("DROP TABLE IF EXISTS \"DOWN_LOAD_ALBUM\"");
    }
}
