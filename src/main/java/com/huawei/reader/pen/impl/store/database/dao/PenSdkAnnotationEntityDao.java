/*
 * Maps annotation records between PenSdkAnnotationEntity objects and a 27-column SQLite table
 * through greenDAO's AbstractDao, keyed by the text column ANNOTATION_ID. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity's fields into a
 * prepared statement, and the readEntity methods build a new entity from a cursor row or refresh
 * an existing one. Every mapping relies on one shared column order: a column's Properties ordinal,
 * its position in CREATE TABLE, its 1-based bind index (ordinal plus one) and its cursor column
 * (offset plus ordinal) must all agree. Every column except the key is nullable, so a null field
 * is written as SQL NULL and read back as null.
 */
package com.huawei.reader.pen.impl.store.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * DAO for table "PEN_SDK_ANNOTATION_ENTITY".
 */
public class PenSdkAnnotationEntityDao extends AbstractDao<PenSdkAnnotationEntity, String> {

    /**
     * The same table name is also written out, quoted, inside createTable and dropTable, so
     * renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "PEN_SDK_ANNOTATION_ENTITY";

    /**
     * Properties of entity PenSdkAnnotationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name, and only ANNOTATION_ID is flagged as the key. The ordinal is the column's
         * position in createTable and in a cursor row, and it is one less than the column's bind
         * index; adding a column means appending it here, in the DDL, in both bind overloads and
         * in both read paths.
         */
        public final static Property ANNOTATION_ID = new Property(0, String.class, "annotationId", true, "ANNOTATION_ID");
        public final static Property X_SIZE_ADJUST = new Property(1, Float.class, "xSizeAdjust", false, "X_SIZE_ADJUST");
        public final static Property Y_SIZE_ADJUST = new Property(2, Float.class, "ySizeAdjust", false, "Y_SIZE_ADJUST");
        public final static Property CREATE_TIME = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LAST_UPDATE_TIME = new Property(4, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property BOOK_ID = new Property(5, String.class, "bookId", false, "BOOK_ID");
        public final static Property CHAPTER_ID = new Property(6, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property PARAGRAPH_INDEX = new Property(7, Integer.class, "paragraphIndex", false, "PARAGRAPH_INDEX");
        public final static Property CHARACTER_OFFSET = new Property(8, Integer.class, "characterOffset", false, "CHARACTER_OFFSET");
        public final static Property RELATIVE_X = new Property(9, Float.class, "relativeX", false, "RELATIVE_X");
        public final static Property RELATIVE_Y = new Property(10, Float.class, "relativeY", false, "RELATIVE_Y");
        public final static Property THUMBNAIL_URL = new Property(11, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property THUMBNAIL_PATH = new Property(12, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property STROKES_PATH = new Property(13, String.class, "strokesPath", false, "STROKES_PATH");
        public final static Property SERVER_SYNC_TIME = new Property(14, Long.class, "serverSyncTime", false, "SERVER_SYNC_TIME");
        public final static Property DELETE_TIME = new Property(15, Long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property CONTENT_NAME = new Property(16, String.class, "contentName", false, "CONTENT_NAME");
        public final static Property CHAPTER_NAME = new Property(17, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CATEGORY = new Property(18, Integer.class, "category", false, "CATEGORY");
        public final static Property NOTE_TITLE = new Property(19, String.class, "noteTitle", false, "NOTE_TITLE");
        public final static Property POS = new Property(20, String.class, "pos", false, "POS");
        public final static Property NOTE_ID = new Property(21, Long.class, "noteId", false, "NOTE_ID");
        public final static Property LITTLE_THUMBNAIL_PATH = new Property(22, String.class, "littleThumbnailPath", false, "LITTLE_THUMBNAIL_PATH");
        public final static Property POSITION = new Property(23, String.class, "position", false, "POSITION");
        public final static Property ANCHOR_POS = new Property(24, String.class, "anchorPos", false, "ANCHOR_POS");
        /**
         * The field name is sortInt while the column is SORT, which matches the getSortInt and
         * setSortInt accessors used when binding and reading.
         */
        public final static Property SORT = new Property(25, Integer.class, "sortInt", false, "SORT");
        public final static Property SCREEN_TYPE = new Property(26, Integer.class, "screenType", false, "SCREEN_TYPE");
    }


    /**
     * Builds the DAO from the table config alone, with no session passed to the base class.
     */
    public PenSdkAnnotationEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class together with the table config.
     */
    public PenSdkAnnotationEntityDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        String constraint="";

        StringBuilder constraintBuilder = new StringBuilder();
        constraintBuilder.append(constraint);

        // Only ANNOTATION_ID is declared NOT NULL, so the bind methods must always bind index 1,
        // while every other column may be left unbound and is then stored as NULL. The number
        // after each column is its Property ordinal, and the columns must stay in this order. The
        // statement has no IF NOT EXISTS clause, so SQLite raises an error if it runs while the
        // table already exists.
        db.execSQL("CREATE TABLE "
                + constraintBuilder.toString()
                + "\"PEN_SDK_ANNOTATION_ENTITY\" (" +                                                 //
                "\"ANNOTATION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: annotationId
                "\"X_SIZE_ADJUST\" REAL," + // 1: xSizeAdjust
                "\"Y_SIZE_ADJUST\" REAL," + // 2: ySizeAdjust
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 4: lastUpdateTime
                "\"BOOK_ID\" TEXT," + // 5: bookId
                "\"CHAPTER_ID\" TEXT," + // 6: chapterId
                "\"PARAGRAPH_INDEX\" INTEGER," + // 7: paragraphIndex
                "\"CHARACTER_OFFSET\" INTEGER," + // 8: characterOffset
                "\"RELATIVE_X\" REAL," + // 9: relativeX
                "\"RELATIVE_Y\" REAL," + // 10: relativeY
                "\"THUMBNAIL_URL\" TEXT," + // 11: thumbnailUrl
                "\"THUMBNAIL_PATH\" TEXT," + // 12: thumbnailPath
                "\"STROKES_PATH\" TEXT," + // 13: strokesPath
                "\"SERVER_SYNC_TIME\" INTEGER," + // 14: serverSyncTime
                "\"DELETE_TIME\" INTEGER," + // 15: deleteTime

                "\"CONTENT_NAME\" TEXT," + // 16: contentName
                "\"CHAPTER_NAME\" TEXT," + // 17: chapterName
                "\"CATEGORY\" INTEGER," +  // 18: category
                "\"NOTE_TITLE\" TEXT," +  // 19: noteTitle
                "\"POS\" TEXT," +  // 20: pos
                "\"NOTE_ID\" INTEGER," +  // 21: noteId
                "\"LITTLE_THUMBNAIL_PATH\" TEXT," + // 22:littleThumbnailPath
                "\"POSITION\" TEXT," + // 23:position
                "\"ANCHOR_POS\" TEXT," + // 24:anchorPos
                "\"SORT\" INTEGER," + // 25:sort
                "\"SCREEN_TYPE\" INTEGER);"); // 26:screenType

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {

        // IF EXISTS turns dropping a table that is not there into a no-op instead of an SQLite
        // error.
        String sql = "DROP TABLE IF EXISTS " + "\"PEN_SDK_ANNOTATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PenSdkAnnotationEntity entity) {
        // Clearing comes first because greenDAO reuses prepared statements, and a null field skips
        // its bind. Without clearing, the previous entity's value at that index would be written
        // in place of NULL.
        stmt.clearBindings();
        // The three helpers bind disjoint index ranges, 1 to 10, 11 to 16 and 17 to 27, so the
        // order in which they run does not change the result.
        bindValues1(stmt, entity);
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
    }

    private void bindValues1(DatabaseStatement stmt, PenSdkAnnotationEntity entity) {
        // The key is bound without a null check because its column is NOT NULL, so the entity must
        // have its annotationId set before it is inserted or updated.
        stmt.bindString(1, entity.getAnnotationId());

        Float xSizeAdjust = entity.getXSizeAdjust();
        if (xSizeAdjust != null) {
            // Float fields are widened to double for the REAL column, and readEntity narrows them
            // back with getFloat.
            stmt.bindDouble(2, xSizeAdjust);
        }

        Float ySizeAdjust = entity.getYSizeAdjust();
        if (ySizeAdjust != null) {
            stmt.bindDouble(3, ySizeAdjust);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Timestamps are stored as INTEGER through bindLong. For example, a null
            // lastUpdateTime leaves index 5 unbound, which after clearBindings becomes NULL.
            stmt.bindLong(4, createTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(5, lastUpdateTime);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(6, bookId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(7, chapterId);
        }

        Integer paragraphIndex = entity.getParagraphIndex();
        if (paragraphIndex != null) {
            // Integer fields go through bindLong because SQLite keeps all integers in one INTEGER
            // type. For example, a paragraphIndex of 12 is bound at index 8, the Property with
            // ordinal 7.
            stmt.bindLong(8, paragraphIndex);
        }

        Integer characterOffset = entity.getCharacterOffset();
        if (characterOffset != null) {
            stmt.bindLong(9, characterOffset);
        }

        Float relativeX = entity.getRelativeX();
        if (relativeX != null) {
            stmt.bindDouble(10, relativeX);
        }
    }

    private void bindValues2(DatabaseStatement stmt, PenSdkAnnotationEntity entity) {
        // Covers ordinals 10 to 15, relativeY through deleteTime, at bind indices 11 to 16.
        Float relativeY = entity.getRelativeY();
        if (relativeY != null) {
            stmt.bindDouble(11, relativeY);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(13, thumbnailPath);
        }

        String strokesPath = entity.getStrokesPath();
        if (strokesPath != null) {
            stmt.bindString(14, strokesPath);
        }

        Long serverSyncTime = entity.getServerSyncTime();
        if (serverSyncTime != null) {
            // serverSyncTime and deleteTime follow the same null-skip rule, so an unsynced or
            // undeleted entity stores NULL in columns 15 and 16.
            stmt.bindLong(15, serverSyncTime);
        }

        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(16, deleteTime);
        }
    }

    private void bindValues3(DatabaseStatement stmt, PenSdkAnnotationEntity entity) {
        // Covers ordinals 16 to 26 at bind indices 17 to 27. For example, SCREEN_TYPE has ordinal
        // 26 and binds at 27.
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(17, contentName);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(18, chapterName);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(19, category);

        }

        String noteTitle = entity.getNoteTitle();
        if (noteTitle != null) {
            stmt.bindString(20, noteTitle);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(21, pos);
        }

        Long noteId = entity.getNoteId();
        if (noteId != null) {
            // noteId is a Long bound as INTEGER at index 22, matching ordinal 21 in Properties.
            stmt.bindLong(22, noteId);
        }

        String littleThumbnailPath = entity.getLittleThumbnailPath();
        if (littleThumbnailPath != null) {
            stmt.bindString(23, littleThumbnailPath);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(24, position);
        }

        String anchorPos = entity.getAnchorPos();
        if (anchorPos != null) {
            stmt.bindString(25, anchorPos);
        }

        Integer sort = entity.getSortInt();
        if (sort != null) {
            // The sortInt field maps to the SORT column, ordinal 25, at bind index 26.
            stmt.bindLong(26, sort);
        }

        Integer screenType = entity.getScreenType();
        if (screenType != null) {
            stmt.bindLong(27, screenType);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PenSdkAnnotationEntity entity) {
        // Same mapping as the DatabaseStatement overload, but on Android's SQLiteStatement
        // directly. The two overloads must change together, or one entity would be stored
        // differently depending on which statement type the base class hands in. Clearing is
        // needed here for the same reuse reason.
        stmt.clearBindings();

        // The index ranges here also do not overlap, so reordering these three calls is harmless.
        bindValuesPart1(stmt, entity);
        bindValuesPart2(stmt, entity);
        bindValuesPart3(stmt, entity);
    }

    private void bindValuesPart1(SQLiteStatement stmt, PenSdkAnnotationEntity entity) {
        // The key is again bound unconditionally, and a null annotationId is not caught here
        // before it reaches the statement.
        stmt.bindString(1, entity.getAnnotationId());

        Float xSizeAdjust = entity.getXSizeAdjust();
        if (xSizeAdjust != null) {
            stmt.bindDouble(2, xSizeAdjust);
        }

        Float ySizeAdjust = entity.getYSizeAdjust();
        if (ySizeAdjust != null) {
            stmt.bindDouble(3, ySizeAdjust);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(5, lastUpdateTime);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(6, bookId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(7, chapterId);
        }

        Integer paragraphIndex = entity.getParagraphIndex();
        if (paragraphIndex != null) {
            stmt.bindLong(8, paragraphIndex);
        }

        Integer characterOffset = entity.getCharacterOffset();
        if (characterOffset != null) {
            stmt.bindLong(9, characterOffset);
        }

        Float relativeX = entity.getRelativeX();
        if (relativeX != null) {
            stmt.bindDouble(10, relativeX);
        }
    }

    /**
     * Binds relativeY through deleteTime at indices 11 to 16, matching bindValues2 line for line.
     */
    private void bindValuesPart2(SQLiteStatement stmt, PenSdkAnnotationEntity entity) {
        Float relativeY = entity.getRelativeY();
        if (relativeY != null) {
            stmt.bindDouble(11, relativeY);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(13, thumbnailPath);
        }

        String strokesPath = entity.getStrokesPath();
        if (strokesPath != null) {
            stmt.bindString(14, strokesPath);
        }

        Long serverSyncTime = entity.getServerSyncTime();
        if (serverSyncTime != null) {
            stmt.bindLong(15, serverSyncTime);
        }

        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(16, deleteTime);
        }
    }

    /**
     * Binds indices 17 to 27 exactly as bindValues3 does, with each index equal to the Property
     * ordinal plus one.
     */
    private void bindValuesPart3(SQLiteStatement stmt, PenSdkAnnotationEntity entity) {
        String contentName = entity.getContentName();
        if (contentName != null) {
            stmt.bindString(17, contentName);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(18, chapterName);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(19, category);
        }

        String noteTitle = entity.getNoteTitle();
        if (noteTitle != null) {
            stmt.bindString(20, noteTitle);
        }

        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(21, pos);
        }

        Long noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindLong(22, noteId);
        }

        String littleThumbnailPath = entity.getLittleThumbnailPath();
        if (littleThumbnailPath != null) {
            stmt.bindString(23, littleThumbnailPath);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(24, position);
        }

        String anchorPos = entity.getAnchorPos();
        if (anchorPos != null) {
            stmt.bindString(25, anchorPos);
        }

        Integer sort = entity.getSortInt();
        if (sort != null) {
            stmt.bindLong(26, sort);
        }

        Integer screenType = entity.getScreenType();
        if (screenType != null) {
            stmt.bindLong(27, screenType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key sits at offset
        // plus ordinal 0. It is column 0 for a plain query and column 4 when offset is 4.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PenSdkAnnotationEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 27 consecutive cursor columns starting at offset, passing them
        // to the constructor in column order. Each nullable column is checked with isNull first,
        // so a SQL NULL becomes a null field instead of a primitive read. The key column is read
        // directly because it is NOT NULL. For example, with offset 3, relativeX (ordinal 9) comes
        // from cursor column 12.
        PenSdkAnnotationEntity entity = new PenSdkAnnotationEntity( //
                cursor.getString(offset + 0), // annotationId
                cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // xSizeAdjust
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // ySizeAdjust
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bookId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // paragraphIndex
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // characterOffset
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // relativeX
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // relativeY
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbnailPath
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // strokesPath
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // serverSyncTime
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15)  // deleteTime
                , cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) //contentName
                , cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) //chapterName
                , cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18)  //category
                , cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) //noteTitle
                , cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) //pos
                , cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21)  //noteId
                , cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) //littleThumbnailPath
                , cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) //position
                , cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) //anchorPos
                , cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25)  //sort
                , cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26)  //screenType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PenSdkAnnotationEntity entity, int offset) {
        // Refreshes an existing entity in place. Every field is overwritten, including those whose
        // column is NULL, so no stale value survives. The three parts cover ordinals 0 to 9, 10 to
        // 15 and 16 to 26.
        readEntityPart1(cursor, entity, offset);
        readEntityPart2(cursor, entity, offset);
        readEntityPart3(cursor, entity, offset);
    }

    private void readEntityPart1(Cursor cursor, PenSdkAnnotationEntity entity, int offset) {
        // The key is re-read as well, so after a refresh the entity's id is whatever the row holds
        // at offset plus 0.
        entity.setAnnotationId(cursor.getString(offset + 0));
        entity.setXSizeAdjust(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setYSizeAdjust(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBookId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParagraphIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCharacterOffset(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // relativeX ends part 1 at ordinal 9, mirroring where bindValues1 stops at bind index 10.
        entity.setRelativeX(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
    }

    private void readEntityPart2(Cursor cursor, PenSdkAnnotationEntity entity, int offset) {
        // Same isNull-then-read pattern for ordinals 10 to 15. Float columns use getFloat and
        // timestamps use getLong.
        entity.setRelativeY(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setThumbnailUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbnailPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStrokesPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setServerSyncTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDeleteTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    private void readEntityPart3(Cursor cursor, PenSdkAnnotationEntity entity, int offset) {
        // Part 3 reads through one small getter per column, each applying the isNull check at
        // offset plus the column's Property ordinal. Each result goes straight into the matching
        // setter.
        entity.setContentName(getContentName(cursor, offset));
        entity.setChapterName(getChapterName(cursor, offset));
        entity.setCategory(getCategory(cursor, offset));
        entity.setNoteTitle(getNoteTitle(cursor, offset));
        entity.setPos(getPos(cursor, offset));
        entity.setNoteId(getNoteId(cursor, offset));
        entity.setLittleThumbnailPath(getLittleThumbnailPath(cursor, offset));
        entity.setPosition(getPosition(cursor, offset));
        entity.setAnchorPos(getAnchorPos(cursor, offset));
        entity.setSortInt(getSortInt(cursor, offset));
        entity.setScreenType(getScreenType(cursor, offset));
    }

    private String getContentName(Cursor cursor, int offset) {
        // CONTENT_NAME has ordinal 16; the getters below continue one ordinal per column up to
        // SCREEN_TYPE at 26.
        return cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
    }

    private String getChapterName(Cursor cursor, int offset) {
        return cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
    }

    private Integer getCategory(Cursor cursor, int offset) {
        return cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18);
    }

    private String getNoteTitle(Cursor cursor, int offset) {
        return cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
    }

    private String getPos(Cursor cursor, int offset) {
        return cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
    }

    private Long getNoteId(Cursor cursor, int offset) {
        // noteId is read with getLong at ordinal 21, matching the Long it was bound from.
        return cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21);
    }

    private String getLittleThumbnailPath(Cursor cursor, int offset) {
        return cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
    }

    private String getPosition(Cursor cursor, int offset) {
        return cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
    }

    private String getAnchorPos(Cursor cursor, int offset) {
        return cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
    }

    private Integer getSortInt(Cursor cursor, int offset) {
        // Reads the SORT column into the sortInt field. With offset 0 this is cursor column 25.
        return cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25);
    }

    private Integer getScreenType(Cursor cursor, int offset) {
        // SCREEN_TYPE is the last column, so an entity's columns end at offset plus 26.
        return cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26);
    }

    @Override
    public final String updateKeyAfterInsert(PenSdkAnnotationEntity entity, long rowId) {
        // The key is the text annotationId, not the SQLite rowid, so the rowId from the insert is
        // ignored and the entity's own id is returned unchanged.
        return entity.getAnnotationId();
    }

    @Override
    public String getKey(PenSdkAnnotationEntity entity) {
        // A null entity yields a null key instead of an exception; otherwise the result is the
        // annotationId as stored on the entity.
        if (entity != null) {
            return entity.getAnnotationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PenSdkAnnotationEntity entity) {
        // Throws on every call, whatever the entity's id, so any base-class path that asks hasKey
        // for this entity ends in this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class's update and refresh operations accept these
        // entities, which then go through bindValues and readEntity(cursor, entity, offset).
        return true;
    }

}
