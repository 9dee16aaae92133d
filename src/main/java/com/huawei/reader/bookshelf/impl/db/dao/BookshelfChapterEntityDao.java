/*
 * Maps BookshelfChapterEntity objects to and from rows of an 18-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads copy entity fields into insert or update statements, and readKey and the readEntity
 * methods rebuild entities from cursor rows. All of them rely on the same column order: a field at
 * Properties ordinal n lives at cursor column offset + n and at statement bind index n + 1. Adding
 * or moving a column therefore means changing the schema string, both bind paths, both readers and
 * Properties together.
 */
package com.huawei.reader.bookshelf.impl.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * Keys are Long values held in the _id column, and the key is null for an entity that has not been
 * inserted yet.
 */
public class BookshelfChapterEntityDao extends AbstractDao<BookshelfChapterEntity, Long> {

    public static final String TABLENAME = "BOOKSHELF_CHAPTER_ENTITY";

    /**
     * Builds the DAO with no session; the second constructor also hands a DbDaoSession to the
     * superclass.
     */
    public BookshelfChapterEntityDao(DaoConfig config) {
        super(config);
    }

    public BookshelfChapterEntityDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table unconditionally, so the statement fails if the table already exists. The
     * text columns marked NOT NULL here are the same ones bound without a null check below.
     */
    public static void createTable(Database database) {
        database.execSQL(
                "CREATE TABLE " + "" + "\"" + TABLENAME + "\" (" + "\"_id\" INTEGER PRIMARY KEY ,"
                        + "\"BOOK_ID\" TEXT NOT NULL ,"
                        + "\"CHAPTER_ID\" TEXT NOT NULL ," + "\"CHAPTER_NAME\" TEXT NOT NULL ," + "\"CHAPTER_DES\" TEXT,"
                        + "\"ONLINE_TIME\" TEXT," + "\"CHAPTER_TYPE\" INTEGER NOT NULL ,"
                        + "\"CHAPTER_INDEX\" INTEGER NOT NULL ," + "\"CHAPTER_SERIAL\" INTEGER NOT NULL ,"
                        + "\"CHAPTER_SOURCE_INFOS\" TEXT NOT NULL ," + "\"PICTURE\" TEXT,"
                        + "\"CHAPTER_PAY_TYPE\" INTEGER," + "\"SECTIONS\" TEXT," + "\"PLAY_NUM\" INTEGER,"
                        + "\"WORD_NUM\" INTEGER," + "\"START_POS\" INTEGER," + "\"END_POS\" INTEGER," + "\"INDEX_FLAG\" INTEGER);");
    }

    /**
     * IF EXISTS makes this a no-op when the table is absent.
     */
    public static void dropTable(Database database) {
        database.execSQL("DROP TABLE IF EXISTS \"" + TABLENAME + "\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BookshelfChapterEntity entity) {
        // Clearing first matters because nullable fields are skipped when null. Without it, a
        // reused statement would keep the value bound for an earlier entity instead of writing
        // NULL.
        stmt.clearBindings();

        // An unset id leaves index 1 unbound, so SQLite assigns the INTEGER PRIMARY KEY itself on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bookId, chapterId and chapterName are bound with no null check, and Android's bindString
        // rejects null, so these fields must be set before saving.
        stmt.bindString(2, entity.getBookId());
        stmt.bindString(3, entity.getChapterId());
        stmt.bindString(4, entity.getChapterName());

        String chapterDes = entity.getChapterDes();
        if (chapterDes != null) {
            stmt.bindString(5, chapterDes);
        }

        String onlineTime = entity.getOnlineTime();
        if (onlineTime != null) {
            stmt.bindString(6, onlineTime);
        }
        // Primitive int fields are always bound, so a default 0 is stored rather than NULL.
        stmt.bindLong(7, entity.getChapterType());
        stmt.bindLong(8, entity.getChapterIndex());
        stmt.bindLong(9, entity.getChapterSerial());
        stmt.bindString(10, entity.getChapterSourceInfos());

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(11, picture);
        }

        Integer chapterPayType = entity.getChapterPayType();
        if (chapterPayType != null) {
            stmt.bindLong(12, chapterPayType);
        }

        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(13, sections);
        }

        Long playNum = entity.getPlayNum();
        if (playNum != null) {
            stmt.bindLong(14, playNum);
        }

        Long wordNum = entity.getWordNum();
        if (wordNum != null) {
            stmt.bindLong(15, wordNum);
        }

        Long startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(16, startPos);
        }

        Long endPos = entity.getEndPos();
        if (endPos != null) {
            stmt.bindLong(17, endPos);
        }
        // indexFlag is bound last at index 18, matching cursor column offset + 17 in the readers.
        stmt.bindLong(18, entity.getIndexFlag());
    }

    /**
     * Writes the same 18 bindings as the SQLiteStatement overload, split across five helpers that
     * run after clearBindings. Any change to one overload has to be made in the other too.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        stmt.clearBindings();
        bindValues1(stmt, entity);
        bindValues2(stmt, entity);
        bindValues3(stmt, entity);
        bindValues4(stmt, entity);
        bindValues5(stmt, entity);
    }

    /**
     * Covers bind indices 1 to 5. Together the helpers cover 1 to 18 with no overlap, and each
     * keeps the same skip-if-null rule.
     */
    private void bindValues1(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getBookId());
        stmt.bindString(3, entity.getChapterId());
        stmt.bindString(4, entity.getChapterName());

        String chapterDes = entity.getChapterDes();
        if (chapterDes != null) {
            stmt.bindString(5, chapterDes);
        }
    }

    private void bindValues2(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        String onlineTime = entity.getOnlineTime();
        if (onlineTime != null) {
            stmt.bindString(6, onlineTime);
        }
        stmt.bindLong(7, entity.getChapterType());
        stmt.bindLong(8, entity.getChapterIndex());
        stmt.bindLong(9, entity.getChapterSerial());
        stmt.bindString(10, entity.getChapterSourceInfos());
    }

    private void bindValues3(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(11, picture);
        }

        Integer chapterPayType = entity.getChapterPayType();
        if (chapterPayType != null) {
            stmt.bindLong(12, chapterPayType);
        }
    }

    private void bindValues4(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        String sections = entity.getSections();
        if (sections != null) {
            stmt.bindString(13, sections);
        }

        Long playNum = entity.getPlayNum();
        if (playNum != null) {
            stmt.bindLong(14, playNum);
        }

        Long wordNum = entity.getWordNum();
        if (wordNum != null) {
            stmt.bindLong(15, wordNum);
        }
    }

    /**
     * Finishes the range with indices 16 to 18; index 18 is bound unconditionally, as in the other
     * overload.
     */
    private void bindValues5(DatabaseStatement stmt, BookshelfChapterEntity entity) {
        Long startPos = entity.getStartPos();
        if (startPos != null) {
            stmt.bindLong(16, startPos);
        }

        Long endPos = entity.getEndPos();
        if (endPos != null) {
            stmt.bindLong(17, endPos);
        }
        stmt.bindLong(18, entity.getIndexFlag());
    }

    /**
     * The key is the first of the entity's columns, at the given offset; greenDAO passes a nonzero
     * offset when the entity's columns do not start at column 0 of the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookshelfChapterEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that NULL becomes a null wrapper
        // instead of 0. NOT NULL integer columns are read directly with getInt.
        BookshelfChapterEntity entity = new BookshelfChapterEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // bookId
                cursor.getString(offset + 2), // chapterId
                cursor.getString(offset + 3), // chapterName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterDes
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // onlineTime
                cursor.getInt(offset + 6), // chapterType
                cursor.getInt(offset + 7), // chapterIndex
                cursor.getInt(offset + 8), // chapterSerial
                cursor.getString(offset + 9), // chapterSourceInfos
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // picture
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // chapterPayType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sections
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // playNum
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // wordNum
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // startPos
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // endPos
        );
        // indexFlag is not a constructor argument, so it is set afterwards. For offset 0 this
        // reads column 17, INDEX_FLAG, and a NULL there comes back from Android's cursor as 0.
        entity.setIndexFlag(cursor.getInt(offset + 17)); // indexFlag
        return entity;
    }

    /**
     * Overwrites every field of an existing instance in place, using the same offsets as the
     * constructing reader. An entity held elsewhere is refreshed without creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, BookshelfChapterEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getString(offset + 1));
        entity.setChapterId(cursor.getString(offset + 2));
        entity.setChapterName(cursor.getString(offset + 3));
        entity.setChapterDes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOnlineTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterType(cursor.getInt(offset + 6));
        entity.setChapterIndex(cursor.getInt(offset + 7));
        entity.setChapterSerial(cursor.getInt(offset + 8));
        entity.setChapterSourceInfos(cursor.getString(offset + 9));
        entity.setPicture(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChapterPayType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSections(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPlayNum(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setWordNum(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStartPos(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setEndPos(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIndexFlag(cursor.getInt(offset + 17));
    }

    /**
     * After an insert, SQLite's row id equals the INTEGER PRIMARY KEY value. Copying it into the
     * entity makes hasKey true, so later updates target the same row.
     */
    @Override
    public final Long updateKeyAfterInsert(BookshelfChapterEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(BookshelfChapterEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so the entity must not be null.
     */
    @Override
    public boolean hasKey(BookshelfChapterEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh existing entity instances by key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata for query building. Each Property gives the ordinal, Java type, field name,
     * primary-key flag and column name, and the ordinal must equal the cursor offset used by the
     * readers.
     */
    public static class Properties {

        /**
         * The only primary key, stored in the _id column.
         */
        public static final Property id =
                new Property(0, Long.class, "id", true, "_id");
        public static final Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property chapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property chapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public static final Property chapterDes = new Property(4, String.class, "chapterDes", false, "CHAPTER_DES");
        public static final Property onlineTime = new Property(5, String.class, "onlineTime", false, "ONLINE_TIME");
        public static final Property chapterType = new Property(6, int.class, "chapterType", false, "CHAPTER_TYPE");
        public static final Property chapterIndex = new Property(7, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public static final Property chapterSerial =
                new Property(8, int.class, "chapterSerial", false, "CHAPTER_SERIAL");
        public static final Property chapterSourceInfos =
                new Property(9, String.class, "chapterSourceInfos", false, "CHAPTER_SOURCE_INFOS");
        public static final Property picture = new Property(10, String.class, "picture", false, "PICTURE");
        public static final Property chapterPayType =
                new Property(11, Integer.class, "chapterPayType", false, "CHAPTER_PAY_TYPE");
        public static final Property sections = new Property(12, String.class, "sections", false, "SECTIONS");
        public static final Property playNum = new Property(13, Long.class, "playNum", false, "PLAY_NUM");
        public static final Property wordNum = new Property(14, Long.class, "wordNum", false, "WORD_NUM");
        public static final Property startPos = new Property(15, Long.class, "startPos", false, "START_POS");
        public static final Property endPos = new Property(16, Long.class, "endPos", false, "END_POS");
        public static final Property indexFlag = new Property(17, Long.class, "indexFlag", false, "INDEX_FLAG");
    }
}
