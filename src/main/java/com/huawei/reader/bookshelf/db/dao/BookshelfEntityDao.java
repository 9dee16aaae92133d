/*
 * Maps BookshelfEntity objects to rows of the BOOKSHELF_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates, loads or queries entities.
 * Writing goes through bindValues, which fills 1-based statement parameters in the same column
 * order that createTable declares. Reading goes through readEntity and readKey, which take columns
 * from a cursor starting at a given offset. The Properties ordinals, the bind indexes (ordinal
 * plus one) and the cursor offsets all follow that one column order, so adding or moving a column
 * means changing createTable, Properties, both bindValues overloads, the helpers and both
 * readEntity methods together. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity.
 */
package com.huawei.reader.bookshelf.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "BOOKSHELF_ENTITY".
 */
public class BookshelfEntityDao extends AbstractDao<BookshelfEntity, Long> {

    /**
     * Matches the table name written literally in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "BOOKSHELF_ENTITY";

    /**
     * Binds parameters 1 to 6; a null id leaves parameter 1 NULL, so SQLite assigns the INTEGER
     * PRIMARY KEY on insert, while the four strings are bound unconditionally and must be non-null
     * to fit their NOT NULL columns.
     */
    private void bindValues1(DatabaseStatement statement, BookshelfEntity entity) {
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getOwnId());
        statement.bindString(4, entity.getName());
        statement.bindLong(5, entity.getBookSource());
        statement.bindLong(6, entity.getCreateTime());
    }

    /**
     * Parameter 7 stays NULL when updateTime is null; position and groupId, parameters 8 and 9,
     * are required columns and are bound every time.
     */
    private void bindValues2(DatabaseStatement statement, BookshelfEntity entity) {
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            statement.bindLong(7, updateTime);
        }
        statement.bindLong(8, entity.getPosition());
        statement.bindString(9, entity.getGroupId());
    }

    /**
     * Both values are optional Integers; a null one leaves its parameter NULL, which readEntity
     * turns back into null through isNull.
     */
    private void bindValues3(DatabaseStatement statement, BookshelfEntity entity) {
        Integer groupNaturalNum = entity.getGroupNaturalNum();
        if (groupNaturalNum != null) {
            statement.bindLong(10, groupNaturalNum);
        }
        Integer beOverFlag = entity.getBeOverFlag();
        if (beOverFlag != null) {
            statement.bindLong(11, beOverFlag);
        }
    }

    /**
     * Optional text for parameters 12 and 13, each skipped when null.
     */
    private void bindValues4(DatabaseStatement statement, BookshelfEntity entity) {
        String picture = entity.getPicture();
        if (picture != null) {
            statement.bindString(12, picture);
        }
        String artists = entity.getArtists();
        if (artists != null) {
            statement.bindString(13, artists);
        }
    }

    /**
     * Finishes at parameter 18: readTime is a primitive and is always bound, while the four
     * optional fields before it are bound only when non-null.
     */
    private void bindValues5(DatabaseStatement statement, BookshelfEntity entity) {
        String path = entity.getPath();
        if (path != null) {
            statement.bindString(14, path);
        }
        Integer hasRead = entity.getHasRead();
        if (hasRead != null) {
            statement.bindLong(15, hasRead);
        }
        String theme = entity.getTheme();
        if (theme != null) {
            statement.bindString(16, theme);
        }
        String chapterDetail = entity.getChapterDetail();
        if (chapterDetail != null) {
            statement.bindString(17, chapterDetail);
        }
        statement.bindLong(18, entity.getReadTime());
    }

    /**
     * Column order here fixes the cursor order that readEntity expects: with offset 0, _id is
     * column 0 and READ_TIME is column 17.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE " + ""
				+ "\"BOOKSHELF_ENTITY\" ("
				+ "\"_id\" INTEGER PRIMARY KEY ,"
				+ "\"TYPE\" TEXT NOT NULL ,"
				+ "\"OWN_ID\" TEXT NOT NULL ,"
				+ "\"NAME\" TEXT NOT NULL ,"
				+ "\"BOOK_SOURCE\" INTEGER NOT NULL ,"
				+ "\"CREATE_TIME\" INTEGER NOT NULL ,"
				+ "\"UPDATE_TIME\" INTEGER,"
				+ "\"POSITION\" INTEGER NOT NULL ,"
				+ "\"GROUP_ID\" TEXT NOT NULL ,"
				+ "\"GROUP_NATURAL_NUM\" INTEGER,"
				+ "\"BE_OVER_FLAG\" INTEGER,"
				+ "\"PICTURE\" TEXT,"
				+ "\"ARTISTS\" TEXT,"
				+ "\"PATH\" TEXT,"
				+ "\"HAS_READ\" INTEGER,"
				+ "\"THEME\" TEXT,"
				+ "\"CHAPTER_DETAIL\" TEXT,"
				+ "\"READ_TIME\" INTEGER)");
    }

    /**
     * IF EXISTS makes the drop a no-op when the table is absent, so it can run on a fresh
     * database.
     */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"BOOKSHELF_ENTITY\"");
    }

    public BookshelfEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession to AbstractDao along with the config.
     */
    public BookshelfEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns null both for a null entity and for one whose id is unset.
     */
    @Override
    public Long getKey(BookshelfEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, calls getId on the entity directly, so the entity must be non-null.
     */
    @Override
    public boolean hasKey(BookshelfEntity entity) {
        return entity.getId() != null;
    }

    /**
     * The key is the first column of this entity's block, so it is read at offset + 0; a NULL
     * column gives a null key rather than 0.
     */
    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity BookshelfEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true) and maps the id field to column _id;
         * every property's ordinal equals its column's position in createTable and its bind index
         * minus one.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property type = new Property(1, String.class, "type", false, "TYPE");
        public static final Property ownId = new Property(2, String.class, "ownId", false, "OWN_ID");
        public static final Property name = new Property(3, String.class, "name", false, "NAME");
        public static final Property bookSource = new Property(4, int.class, "bookSource", false, "BOOK_SOURCE");
        public static final Property createTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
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
        /**
         * readTime has ordinal 17, so bindValues puts it at parameter 18 and readEntity reads it
         * at offset + 17.
         */
        public static final Property readTime = new Property(17, long.class, "readTime", false, "READ_TIME");
    }

    /**
     * Used for statements made through greenDAO's Database wrapper; the five helpers together bind
     * parameters 1 to 18 in order and must keep the same numbers as the SQLiteStatement overload.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, BookshelfEntity entity) {
        // Clearing first matters because a statement reused for another entity would otherwise
        // keep the previous entity's value wherever a nullable field is now null.
        stmt.clearBindings();
		bindValues1(stmt, entity);
	
		bindValues2(stmt, entity);
	
		bindValues3(stmt, entity);
	
		bindValues4(stmt, entity);
	
		bindValues5(stmt, entity);
	}

    /**
     * Builds a new entity from one row whose columns start at offset; with offset 3, for example,
     * the id comes from column 3 and readTime from column 20. Nullable columns are checked with
     * isNull so they yield null instead of a default number.
     */
    @Override
    public BookshelfEntity readEntity(Cursor cursor, int offset) {
        BookshelfEntity entity = new BookshelfEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.getString(offset + 2), // ownId
            cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // bookSource
            cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // updateTime
            cursor.getInt(offset + 7), // position
            cursor.getString(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // groupNaturalNum
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // beOverFlag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picture
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // artists
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // path
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // hasRead
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // theme
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chapterDetail
            cursor.getLong(offset + 17) // readTime
        );
        return entity;
    }

    /**
     * Same bindings as the DatabaseStatement overload, written inline for a raw Android
     * SQLiteStatement; parameter numbers in both must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BookshelfEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on a null value, so
        // type, ownId, name and groupId must be set before this runs.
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
    }

    /**
     * Receives the row id SQLite returned for the insert and stores it in the entity, so a rowId
     * of 42 becomes id 42 and later getKey and hasKey calls see the saved row.
     */
    @Override
    public final Long updateKeyAfterInsert(BookshelfEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returning true fits this class's setter-based methods, updateKeyAfterInsert and the
     * three-argument readEntity, which change an existing entity in place.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, with the same column
     * positions and null handling as the constructor-based readEntity, so the two must change
     * together.
     */
    @Override
    public void readEntity(Cursor cursor, BookshelfEntity entity, int offset) {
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
        entity.setPicture(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArtists(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasRead(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTheme(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChapterDetail(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReadTime(cursor.getLong(offset + 17));
    }

}
