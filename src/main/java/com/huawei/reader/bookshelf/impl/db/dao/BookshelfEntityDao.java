/*
 * Maps BookshelfEntity objects to rows of the BOOKSHELF_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable and dropTable manage the schema, and
 * Properties names all 48 columns by ordinal. bindValues writes an entity into a prepared
 * statement, and readEntity reads one back from a cursor. All three must agree on one rule: a
 * column's ordinal is its position in createTable and its cursor index relative to offset, and
 * that ordinal plus one is its bind slot. AbstractDao drives the calls: it binds and runs an
 * insert, then passes the new rowid to updateKeyAfterInsert so the entity carries its key.
 */
package com.huawei.reader.bookshelf.impl.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoValueUtils;
import unnamed.DbDaoSession;

/**
 * The generic arguments fix the entity type and a Long key. The key is the _id column, so a null
 * key marks an entity that has not been inserted yet.
 */
public class BookshelfEntityDao extends AbstractDao<BookshelfEntity, Long> {
    /**
     * Must match the table name written out in createTable and dropTable. The three literals are
     * not derived from each other, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "BOOKSHELF_ENTITY";

    /**
     * Column descriptors for query building, for example Properties.userId.eq(value) in a greenDAO
     * QueryBuilder. Each constructor takes the ordinal, Java type, field name, primary-key flag
     * and column name. The ordinal must equal the column's position in createTable and its cursor
     * index in readEntity.
     */
    public static class Properties {
        /**
         * The only descriptor with the primary-key flag set. Its column name _id breaks the
         * upper-case naming used by every other column.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property type = new Property(1, String.class, "type", false, "TYPE");
        public static final Property ownId = new Property(2, String.class, "ownId", false, "OWN_ID");
        public static final Property name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Primitive int. BOOK_SOURCE is NOT NULL in createTable and is bound and read without a
         * null check.
         */
        public static final Property bookSource = new Property(4, int.class, "bookSource", false, "BOOK_SOURCE");
        public static final Property createTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Boxed Long because UPDATE_TIME allows NULL. bindValues leaves slot 7 unbound for a null
         * value, and readEntity turns a NULL cell back into null.
         */
        public static final Property updateTime = new Property(6, Long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property position = new Property(7, int.class, "position", false, "POSITION");
        public static final Property groupId = new Property(8, String.class, "groupId", false, "GROUP_ID");
        public static final Property groupNaturalNum = new Property(9, Integer.class, "groupNaturalNum", false, "GROUP_NATURAL_NUM");
        public static final Property beOverFlag = new Property(10, Integer.class, "beOverFlag", false, "BE_OVER_FLAG");
        public static final Property picture = new Property(11, String.class, "picture", false, "PICTURE");
        public static final Property artists = new Property(12, String.class, "artists", false, "ARTISTS");
        public static final Property path = new Property(13, String.class, "path", false, "PATH");
        public static final Property hasRead = new Property(14, Integer.class, "hasRead", false, "HAS_READ");
        public static final Property theme = new Property(15, String.class, "theme", false, "THEME");
        public static final Property chapterDetail = new Property(16, String.class, "chapterDetail", false, "CHAPTER_DETAIL");
        public static final Property readTime = new Property(17, long.class, "readTime", false, "READ_TIME");
        public static final Property childrenLock = new Property(18, Integer.class, "childrenLock", false, "CHILDREN_LOCK");
        public static final Property categoryType = new Property(19, String.class, "categoryType", false, "CATEGORY_TYPE");
        public static final Property readProgress = new Property(20, String.class, "readProgress", false, "READ_PROGRESS");
        public static final Property lastTime = new Property(21, String.class, "lastTime", false, "LAST_TIME");
        public static final Property updateMark = new Property(22, String.class, "updateMark", false, "UPDATE_MARK");
        public static final Property readPosition = new Property(23, String.class, "readPosition", false, "READ_POSITION");
        public static final Property userId = new Property(24, String.class, "userId", false, "USER_ID");
        /**
         * Ordinal 25 goes to bind slot 26 in bindValues3 and to cursor column offset + 25 in
         * readEntity2, keeping the slot = ordinal + 1 rule.
         */
        public static final Property bookFileType = new Property(25, Integer.class, "bookFileType", false, "BOOK_FILE_TYPE");

        public static final Property downloadStatus = new Property(26, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");

        public static final Property spId = new Property(27, String.class, "spId", false, "SP_ID");

        public static final Property recommendFlag = new Property(28, Integer.class, "recommendFlag", false, "RECOMMEND_FLAG");

        public static final Property animationFlag = new Property(29, Integer.class, "animationFlag", false, "ANIMATION_FLAG");

        public static final Property audioLanguage = new Property(30, String.class, "audioLanguage", false, "AUDIO_LANGUAGE");

        public static final Property rcmdShowtype = new Property(31, Integer.class, "rcmdShowtype", false, "RCMD_SHOWTYPE");

        public static final Property epubHeaderFileSourceVer = new Property(32, Long.class, "epubHeaderFileSourceVer", false, "EPUB_HEADER_FILE_SOURCE_VER");

        public static final Property singleEpub = new Property(33, Integer.class, "singleEpub", false, "SINGLE_EPUB");

        public static final Property cornerType = new Property(34, Integer.class, "cornerType", false, "CORNER_TYPE");

        public static final Property ttsFlag = new Property(35, Integer.class, "ttsFlag", false, "TTS_FLAG");

        public static final Property recordId = new Property(36, String.class, "recordId", false, "RECORD_ID");

        public static final Property formatQuality = new Property(37, Integer.class, "formatQuality", false, "FORMAT_QUALITY");

        public static final Property deviceFileCopyUri = new Property(38, String.class, "deviceFileCopyUri", false, "DEVICE_FILE_COPY_URI");

        public static final Property deviceSelfId = new Property(39, String.class, "deviceSelfId", false, "DEVICE_SELF_ID");

        public static final Property needHide = new Property(40, Integer.class, "needHide", false, "NEED_HIDE");

        public static final Property template = new Property(41, String.class, "template", false, "TEMPLATE");

        public static final Property syncFromSpId = new Property(42, String.class, "syncFromSpId", false, "SYNC_FROM_SP_ID");
        public static final Property orgSpBookId = new Property(43, String.class, "orgSpBookId", false, "ORG_SP_BOOK_ID");

        /**
         * Primitive int whose column is the only one in createTable with a DEFAULT 0 clause.
         */
        public static final Property copyrightFlag = new Property(44, int.class, "copyrightFlag", false, "COPYRIGHT_FLAG");

        public static final Property lastReadChapterId = new Property(45, String.class, "lastReadChapterId", false, "LAST_READ_CHAPTER_ID");

        public static final Property searchQuery = new Property(46, String.class, "searchQuery", false, "SEARCH_QUERY");

        /**
         * This is the last ordinal, 47. A new column would take ordinal 48, sit 49th in
         * createTable, bind to slot 49 and read from cursor index offset + 48.
         */
        public static final Property openNeededExtraBookInfoJson = new Property(47, String.class, "openNeededExtraBookInfoJson", false, "OPEN_NEEDED_EXTRA_BOOK_INFO_JSON");
    }

    /**
     * Passes only the config to AbstractDao, so this instance has no session.
     */
    public BookshelfEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the session to AbstractDao.
     */
    public BookshelfEntityDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     *
     * @param db 数据库句柄
     */
    public static void createTable(Database db) {
        // The column order here sets the row layout that Properties ordinals, bind slots and
        // cursor indexes all assume. Moving a column shifts every position after it.
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append("\"BOOKSHELF_ENTITY\" (");
        // INTEGER PRIMARY KEY makes _id an alias for the SQLite rowid. An insert that leaves slot
        // 1 as NULL therefore lets SQLite assign the next id.
        builder.append("\"_id\" INTEGER PRIMARY KEY ,");
        // TYPE, OWN_ID, NAME and GROUP_ID are NOT NULL, and bindValues1 calls bindString on them
        // unconditionally. Android's bindString rejects null with IllegalArgumentException, so
        // these entity fields must be set before an insert.
        builder.append("\"TYPE\" TEXT NOT NULL ,");
        builder.append("\"OWN_ID\" TEXT NOT NULL ,");
        builder.append("\"NAME\" TEXT NOT NULL ,");
        builder.append("\"BOOK_SOURCE\" INTEGER NOT NULL ,");
        builder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        builder.append("\"UPDATE_TIME\" INTEGER,");
        builder.append("\"POSITION\" INTEGER NOT NULL ,");
        builder.append("\"GROUP_ID\" TEXT NOT NULL ,");
        builder.append("\"GROUP_NATURAL_NUM\" INTEGER,");
        builder.append("\"BE_OVER_FLAG\" INTEGER,");
        builder.append("\"PICTURE\" TEXT,");
        builder.append("\"ARTISTS\" TEXT,");
        builder.append("\"PATH\" TEXT,");
        builder.append("\"HAS_READ\" INTEGER,");
        builder.append("\"THEME\" TEXT,");
        builder.append("\"CHAPTER_DETAIL\" TEXT,");
        builder.append("\"READ_TIME\" INTEGER,");
        builder.append("\"CHILDREN_LOCK\" INTEGER,");
        builder.append("\"CATEGORY_TYPE\" TEXT,");
        builder.append("\"READ_PROGRESS\" TEXT,");
        builder.append("\"LAST_TIME\" TEXT,");
        builder.append("\"UPDATE_MARK\" TEXT,");
        builder.append("\"READ_POSITION\" TEXT,");
        builder.append("\"USER_ID\" TEXT,");
        builder.append("\"BOOK_FILE_TYPE\" INTEGER,");
        builder.append("\"DOWNLOAD_STATUS\" INTEGER,");
        builder.append("\"SP_ID\" TEXT,");
        builder.append("\"RECOMMEND_FLAG\" INTEGER,");
        builder.append("\"ANIMATION_FLAG\" INTEGER,");
        builder.append("\"AUDIO_LANGUAGE\" TEXT,");
        builder.append("\"RCMD_SHOWTYPE\" INTEGER,");
        builder.append("\"EPUB_HEADER_FILE_SOURCE_VER\" LONG,");
        builder.append("\"SINGLE_EPUB\" INTEGER,");
        builder.append("\"CORNER_TYPE\" INTEGER,");
        builder.append("\"TTS_FLAG\" INTEGER,");
        builder.append("\"RECORD_ID\" TEXT,");
        builder.append("\"FORMAT_QUALITY\" INTEGER,");
        builder.append("\"DEVICE_FILE_COPY_URI\" TEXT,");
        builder.append("\"DEVICE_SELF_ID\" TEXT,");
        builder.append("\"NEED_HIDE\" INTEGER,");
        builder.append("\"TEMPLATE\" TEXT,");
        builder.append("\"SYNC_FROM_SP_ID\" TEXT,");
        builder.append("\"ORG_SP_BOOK_ID\" TEXT,");
        // The default applies only when an INSERT leaves this column out. A statement that binds
        // NULL to it stores NULL.
        builder.append("\"COPYRIGHT_FLAG\" INTEGER DEFAULT 0,");
        builder.append("\"LAST_READ_CHAPTER_ID\" TEXT,");
        builder.append("\"SEARCH_QUERY\" TEXT,");
        // The statement has no IF NOT EXISTS, so running createTable on a database that already
        // has the table makes execSQL fail.
        builder.append("\"OPEN_NEEDED_EXTRA_BOOK_INFO_JSON\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * 删除表
     * @param db 数据库句柄
     */
    public static void dropTable(Database db) {
        // IF EXISTS turns dropping a missing table into a no-op instead of an error. All stored
        // rows are lost.
        String sql = "DROP TABLE IF EXISTS \"BOOKSHELF_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's Database statement wrapper. The SQLiteStatement overload below does
     * the same binding, and the two must stay in step.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, BookshelfEntity entity) {
        // Statements are reused from one entity to the next, and null nullable fields are skipped
        // rather than bound. Without clearing first, a skipped slot would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
        // The three helpers cover slots 1-10, 11-20 and 21-48. Each writes only its own slots, so
        // no helper overwrites another's work.
        bindValues1(stmt, entity);
        bindValues2(stmt, entity);
        // Slot 48 is the last one and must match the column count in createTable. A slot beyond
        // the statement's parameter count would fail to bind.
        bindValues3(stmt, entity);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BookshelfEntity entity) {
        stmt.clearBindings();
        bindValues1(stmt, entity);
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
    }

    /**
     * Binds slots 1-10, which are ordinals 0-9. Boxed nullable fields are bound only when set,
     * while required strings and primitives are bound every time.
     */
    private void bindValues1(SQLiteStatement stmt, BookshelfEntity entity) {
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite chooses the rowid and
        // updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
        stmt.bindString(3, entity.getOwnId());
        stmt.bindString(4, entity.getName());
        // bookSource and position are ints widened to long, because bindLong is the statement's
        // only integer binder.
        stmt.bindLong(5, entity.getBookSource());
        stmt.bindLong(6, entity.getCreateTime());
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
        stmt.bindLong(8, entity.getPosition());
        stmt.bindString(9, entity.getGroupId());
        Integer groupNaturalNum = entity.getGroupNaturalNum();
        if (groupNaturalNum != null) {
            stmt.bindLong(10, groupNaturalNum);
        }
    }

    /**
     * Twin of the SQLiteStatement version above, written for the DatabaseStatement interface. Slot
     * numbers and null rules are identical, so an edit to one must be repeated in the other.
     */
    private void bindValues1(DatabaseStatement stmt, BookshelfEntity entity) {
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
        stmt.bindString(3, entity.getOwnId());
        stmt.bindString(4, entity.getName());
        stmt.bindLong(5, entity.getBookSource());
        stmt.bindLong(6, entity.getCreateTime());
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
        stmt.bindLong(8, entity.getPosition());
        stmt.bindString(9, entity.getGroupId());
        Integer groupNaturalNum = entity.getGroupNaturalNum();
        if (groupNaturalNum != null) {
            stmt.bindLong(10, groupNaturalNum);
        }
    }

    /**
     * Binds slots 11-20, which are ordinals 10-19. Every field is null-checked except readTime.
     */
    private void bindValues2(SQLiteStatement stmt, BookshelfEntity entity) {
        Integer beOverFlag = entity.getBeOverFlag();
        if (beOverFlag != null) {
            stmt.bindLong(11, beOverFlag);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(12, picture);
        }
        String artists = entity.getArtists();
        if (artists != null) {
            stmt.bindString(13, artists);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        Integer hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(15, hasRead);
        }
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(16, theme);
        }
        String chapterDetail = entity.getChapterDetail();
        if (chapterDetail != null) {
            stmt.bindString(17, chapterDetail);
        }
        // readTime is bound directly with no null branch, so READ_TIME is written on every insert
        // or update even though its column allows NULL.
        stmt.bindLong(18, entity.getReadTime());
        Integer childrenLock = entity.getChildrenLock();
        if (childrenLock != null) {
            stmt.bindLong(19, childrenLock);
        }
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(20, categoryType);
        }
    }

    /**
     * DatabaseStatement twin of the method above. Keep its slots and checks identical.
     */
    private void bindValues2(DatabaseStatement stmt, BookshelfEntity entity) {
        Integer beOverFlag = entity.getBeOverFlag();
        if (beOverFlag != null) {
            stmt.bindLong(11, beOverFlag);
        }
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(12, picture);
        }
        String artists = entity.getArtists();
        if (artists != null) {
            stmt.bindString(13, artists);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        Integer hasRead = entity.getHasRead();
        if (hasRead != null) {
            stmt.bindLong(15, hasRead);
        }
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(16, theme);
        }
        String chapterDetail = entity.getChapterDetail();
        if (chapterDetail != null) {
            stmt.bindString(17, chapterDetail);
        }
        stmt.bindLong(18, entity.getReadTime());
        Integer childrenLock = entity.getChildrenLock();
        if (childrenLock != null) {
            stmt.bindLong(19, childrenLock);
        }
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(20, categoryType);
        }
    }

    /**
     * Binds slots 21-48, which are ordinals 20-47. Slots 21-32 use inline null checks or direct
     * binds. From slot 33 on, binding goes through DaoValueUtils helpers chosen by the field's
     * Java type.
     */
    private void bindValues3(SQLiteStatement stmt, BookshelfEntity entity) {
        String readProgress = entity.getReadProgress();
        if (readProgress != null) {
            stmt.bindString(21, readProgress);
        }
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(22, lastTime);
        }
        String updateMark = entity.getUpdateMark();
        if (updateMark != null) {
            stmt.bindString(23, updateMark);
        }
        String readPosition = entity.getReadPosition();
        if (readPosition != null) {
            stmt.bindString(24, readPosition);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(25, userId);
        }
        // bookFileType, downloadStatus, recommendFlag, animationFlag and rcmdShowType are bound
        // directly with no null branch, unlike the nullable strings around them.
        stmt.bindLong(26, entity.getBookFileType());
        stmt.bindLong(27, entity.getDownloadStatus());
        String spId = entity.getSpId();
        if (spId != null) {
            stmt.bindString(28, spId);
        }
        stmt.bindLong(29, entity.getRecommendFlag());
        stmt.bindLong(30, entity.getAnimationFlag());
        String audioLanguage = entity.getAudioLanguage();
        if (audioLanguage != null) {
            stmt.bindString(31, audioLanguage);
        }
        stmt.bindLong(32, entity.getRcmdShowType());
        // Slot 33 carries ordinal 32. Every helper call below keeps the same offset; for example,
        // openNeededExtraBookInfoJson has ordinal 47 and goes to slot 48.
        DaoValueUtils.bindLong(stmt, 33, entity.getEpubHeaderFileSourceVer());
        DaoValueUtils.bindInteger(stmt, 34, entity.getSingleEpub());
        DaoValueUtils.bindInteger(stmt, 35, entity.getCornerType());
        DaoValueUtils.bindInteger(stmt, 36, entity.getTtsFlag());
        DaoValueUtils.bindString(stmt, 37, entity.getRecordId());
        DaoValueUtils.bindInteger(stmt, 38, entity.getFormatQuality());
        DaoValueUtils.bindString(stmt, 39, entity.getDeviceFileCopyUri());
        DaoValueUtils.bindString(stmt, 40, entity.getDeviceSelfId());
        DaoValueUtils.bindInteger(stmt, 41, entity.getNeedHide());
        DaoValueUtils.bindString(stmt, 42, entity.getTemplate());
        DaoValueUtils.bindString(stmt, 43, entity.getSyncFromSpId());
        DaoValueUtils.bindString(stmt, 44, entity.getOrgSpBookId());
        DaoValueUtils.bindInteger(stmt, 45, entity.getCopyrightFlag());
        DaoValueUtils.bindString(stmt, 46, entity.getLastReadChapterId());
        DaoValueUtils.bindString(stmt, 47, entity.getSearchQuery());
        DaoValueUtils.bindString(stmt, 48, entity.getOpenNeededExtraBookInfoJson());
    }

    /**
     * DatabaseStatement twin of the method above. Its helper calls and slot numbers match one for
     * one.
     */
    private void bindValues3(DatabaseStatement stmt, BookshelfEntity entity) {
        String readProgress = entity.getReadProgress();
        if (readProgress != null) {
            stmt.bindString(21, readProgress);
        }
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(22, lastTime);
        }
        String updateMark = entity.getUpdateMark();
        if (updateMark != null) {
            stmt.bindString(23, updateMark);
        }
        String readPosition = entity.getReadPosition();
        if (readPosition != null) {
            stmt.bindString(24, readPosition);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(25, userId);
        }
        stmt.bindLong(26, entity.getBookFileType());
        stmt.bindLong(27, entity.getDownloadStatus());
        String spId = entity.getSpId();
        if (spId != null) {
            stmt.bindString(28, spId);
        }
        stmt.bindLong(29, entity.getRecommendFlag());
        stmt.bindLong(30, entity.getAnimationFlag());
        String audioLanguage = entity.getAudioLanguage();
        if (audioLanguage != null) {
            stmt.bindString(31, audioLanguage);
        }
        stmt.bindLong(32, entity.getRcmdShowType());
        DaoValueUtils.bindLong(stmt, 33, entity.getEpubHeaderFileSourceVer());
        DaoValueUtils.bindInteger(stmt, 34, entity.getSingleEpub());
        DaoValueUtils.bindInteger(stmt, 35, entity.getCornerType());
        DaoValueUtils.bindInteger(stmt, 36, entity.getTtsFlag());
        DaoValueUtils.bindString(stmt, 37, entity.getRecordId());
        DaoValueUtils.bindInteger(stmt, 38, entity.getFormatQuality());
        DaoValueUtils.bindString(stmt, 39, entity.getDeviceFileCopyUri());
        DaoValueUtils.bindString(stmt, 40, entity.getDeviceSelfId());
        DaoValueUtils.bindInteger(stmt, 41, entity.getNeedHide());
        DaoValueUtils.bindString(stmt, 42, entity.getTemplate());
        DaoValueUtils.bindString(stmt, 43, entity.getSyncFromSpId());
        DaoValueUtils.bindString(stmt, 44, entity.getOrgSpBookId());
        DaoValueUtils.bindInteger(stmt, 45, entity.getCopyrightFlag());
        DaoValueUtils.bindString(stmt, 46, entity.getLastReadChapterId());
        DaoValueUtils.bindString(stmt, 47, entity.getSearchQuery());
        DaoValueUtils.bindString(stmt, 48, entity.getOpenNeededExtraBookInfoJson());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset itself. A
        // NULL cell gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookshelfEntity readEntity(Cursor cursor, int offset) {
        BookshelfEntity entity = new BookshelfEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookshelfEntity entity, int offset) {
        readEntity1(cursor, entity, offset);
        readEntity2(cursor, entity, offset);
    }

    /**
     * Reads cursor columns offset + 0 through offset + 20. NOT NULL columns are read directly.
     * Nullable ones go through isNull, so a NULL cell becomes null instead of whatever getInt or
     * getString would return.
     */
    private void readEntity1(Cursor cursor, BookshelfEntity entity, int offset) {
        // Column offset + 0 is _id, read with the same null rule as readKey.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setOwnId(cursor.getString(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setBookSource(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setGroupId(cursor.getString(offset + 8));
        entity.setGroupNaturalNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBeOverFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPicture(readEntityString(cursor, offset, 11));
        entity.setArtists(readEntityString(cursor, offset, 12));
        entity.setPath(readEntityString(cursor, offset, 13));
        entity.setHasRead(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTheme(readEntityString(cursor, offset, 15));
        entity.setChapterDetail(readEntityString(cursor, offset, 16));
        // READ_TIME is read with getLong and no null check, matching the primitive long declared
        // for readTime in Properties.
        entity.setReadTime(cursor.getLong(offset + 17));
        entity.setChildrenLock(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCategoryType(readEntityString(cursor, offset, 19));
        entity.setReadProgress(readEntityString(cursor, offset, 20));
    }

    /**
     * Reads columns offset + 21 through offset + 47. From offset + 32 on, it calls DaoValueUtils
     * getters named by Java type, mirroring the helper calls in bindValues3.
     */
    private void readEntity2(Cursor cursor, BookshelfEntity entity, int offset) {
        entity.setLastTime(readEntityString(cursor, offset, 21));
        entity.setUpdateMark(readEntityString(cursor, offset, 22));
        entity.setReadPosition(readEntityString(cursor, offset, 23));
        entity.setUserId(readEntityString(cursor, offset, 24));
        entity.setBookFileType(cursor.getInt(offset + 25));
        entity.setDownloadStatus(cursor.getInt(offset + 26));
        entity.setSpId(readEntityString(cursor, offset, 27));
        entity.setRecommendFlag(cursor.getInt(offset + 28));
        entity.setAnimationFlag(cursor.getInt(offset + 29));
        entity.setAudioLanguage(readEntityString(cursor, offset, 30));
        // The setter name differs from the getter used when binding, getRcmdShowType, but both
        // carry the RCMD_SHOWTYPE column at ordinal 31.
        entity.setRecommendShowType(cursor.getInt(offset + 31));
        entity.setEpubHeaderFileSourceVer(DaoValueUtils.getCursorLong(cursor, offset + 32));
        entity.setSingleEpub(DaoValueUtils.getCursorInt(cursor, offset + 33));
        entity.setCornerType(DaoValueUtils.getCursorInt(cursor, offset + 34));
        entity.setTtsFlag(DaoValueUtils.getCursorInt(cursor, offset + 35));
        entity.setRecordId(DaoValueUtils.getCursorString(cursor, offset + 36));
        entity.setFormatQuality(DaoValueUtils.getCursorInteger(cursor, offset + 37));
        entity.setDeviceFileCopyUri(DaoValueUtils.getCursorString(cursor, offset + 38));
        entity.setDeviceSelfId(DaoValueUtils.getCursorString(cursor, offset + 39));
        entity.setNeedHide(DaoValueUtils.getCursorInteger(cursor, offset + 40));
        entity.setTemplate(DaoValueUtils.getCursorString(cursor, offset + 41));
        entity.setSyncFromSpId(DaoValueUtils.getCursorString(cursor, offset + 42));
        entity.setOrgSpBookId(DaoValueUtils.getCursorString(cursor, offset + 43));
        entity.setCopyrightFlag(DaoValueUtils.getCursorInt(cursor, offset + 44));
        entity.setLastReadChapterId(DaoValueUtils.getCursorString(cursor, offset + 45));
        entity.setSearchQuery(DaoValueUtils.getCursorString(cursor, offset + 46));
        entity.setOpenNeededExtraBookInfoJson(DaoValueUtils.getCursorString(cursor, offset + 47));
    }

    /**
     * index is the column's ordinal, so offset + index finds the same cell the inline reads would.
     * A NULL cell returns null without calling getString.
     */
    private String readEntityString(Cursor cursor, int offset, int index) {
        return cursor.isNull(offset + index) ? null : cursor.getString(offset + index);
    }

    @Override
    public final Long updateKeyAfterInsert(BookshelfEntity entity, long rowId) {
        // Called after an insert with the rowid from SQLite, which equals the bound id when one
        // was set. Storing it makes hasKey true, so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookshelfEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookshelfEntity entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Reports to AbstractDao that the entity can be changed after loading. This fits
        // readEntity(cursor, entity, offset), which overwrites an existing instance through its
        // setters.
        return true;
    }
}
