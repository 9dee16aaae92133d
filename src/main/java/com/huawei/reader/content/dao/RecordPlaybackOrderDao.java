/*
 * Maps RecordPlaybackOrder entities to the READER_PLAY_SORT table for greenDAO. The static methods
 * create or drop the table, readEntity turns a cursor row into an entity, and bindValues fills an
 * insert statement from one. Column positions are fixed by order: ID, BOOKID and ISASC sit at
 * cursor offsets 0, 1 and 2 and at bind indexes 1, 2 and 3. The Properties ordinals, the CREATE
 * statement, the cursor reads and the binds must therefore all change together.
 */
package com.huawei.reader.content.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * 常听顺序数据库
 */
public class RecordPlaybackOrderDao extends AbstractDao<RecordPlaybackOrder, Long> {
    public static final String TABLENAME = "READER_PLAY_SORT";

    public RecordPlaybackOrderDao(DaoConfig config){
        super(config);
    }

    public RecordPlaybackOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Properties of entity RecordPlaybackOrder.
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties{
        /**
         * The boolean argument marks ID as the primary key, and the last argument is the column
         * name used in SQL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOKID");
        public final static Property isAsc = new Property(2, Boolean.class, "isAsc", false, "ISASC");
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db){
        // ID is declared INTEGER PRIMARY KEY, so SQLite assigns a row id when an insert leaves it
        // unbound. ISASC stores the boolean as an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "READER_PLAY_SORT" + " (" +
                "\"" + "ID" + "\"" + " INTEGER PRIMARY KEY NOT NULL ," + // 0: ID
                "\"" + "BOOKID" + "\"" + " TEXT," + // 1: BOOKID 书ID
                "\"" + "ISASC" + "\"" + " INTEGER " + // 2: ISASC 是否正序
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db){
        String sql = "DROP TABLE IF EXISTS " + "READER_PLAY_SORT";
        db.execSQL(sql);
    }

    @Override
    public RecordPlaybackOrder readEntity(Cursor cursor, int offset) {
        RecordPlaybackOrder playBack = new RecordPlaybackOrder();
        readEntity(cursor, playBack, offset);
        return playBack;
    }

    @Override
    public void readEntity(Cursor cursor, RecordPlaybackOrder entity, int offset) {
        int curOffset = offset + 0;
        entity.setId(cursor.isNull(curOffset + 0) ? null : cursor.getLong(curOffset + 0));
        curOffset = offset + 1;
        entity.setBookId(cursor.isNull(curOffset) ? null : cursor.getString(curOffset));
        curOffset = offset + 2;
        // A NULL ISASC reads back as false, and any nonzero value, such as 1, reads back as true.
        entity.setAsc(!cursor.isNull(curOffset) && cursor.getShort(curOffset) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        int curOffset = offset + 0;
        return cursor.isNull(curOffset) ? null : cursor.getLong(curOffset);
    }

    /**
     * Copies the new SQLite row id into the entity, so an entity inserted with a null id holds
     * that id afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(RecordPlaybackOrder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void bindValues(DatabaseStatement stmt, RecordPlaybackOrder entity) {
        // Clearing first turns any field skipped below into NULL, instead of leaving a value from
        // the previous bind of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        // getAsc() is unboxed here, so isAsc must be non-null whenever an entity is bound.
        stmt.bindLong(3, entity.getAsc() ? 1L: 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, RecordPlaybackOrder entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.getAsc() ? 1L: 0L);
    }

    @Override
    public Long getKey(RecordPlaybackOrder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity without an id counts as not yet stored.
     */
    @Override
    public boolean hasKey(RecordPlaybackOrder entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
