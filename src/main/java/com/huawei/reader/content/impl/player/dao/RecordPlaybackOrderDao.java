/*
 * greenDAO mapping between RecordPlaybackOrder and the READER_PLAY_SORT table, whose columns are
 * ID, BOOKID and ISASC. createTable and dropTable manage the schema. bindValues writes an entity
 * into statement positions 1 to 3, and readEntity reads the same three columns back from a cursor,
 * starting at a given offset. The column order must match across the SQL, the bind positions, the
 * cursor offsets and Properties.
 */
package com.huawei.reader.content.impl.player.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * 记录播放顺序 Dao
 *
 */
public class RecordPlaybackOrderDao extends AbstractDao<RecordPlaybackOrder, Long> {

    public static final String TABLENAME = "READER_PLAY_SORT";



    public RecordPlaybackOrderDao(DaoConfig paramDaoConfig) {
        super(paramDaoConfig);
    }
    public RecordPlaybackOrderDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS lets this run on every database open without failing when the table already
     * exists.
     */
    public static void createTable(Database paramDatabase) {
        paramDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOKID\" TEXT," + // 1: bookId
                "\"ISASC\" INTEGER );"); // 2: isAsc
    }

    public static void dropTable(Database paramDatabase) {
        paramDatabase.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement statement, RecordPlaybackOrder entity) {
        // Bindings are cleared because statements are reused. A null id or book id is then left
        // unbound and stays SQL NULL, not the previous entity's value. With a null id, SQLite
        // assigns a new row id to the INTEGER PRIMARY KEY.
        statement.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String courseId = entity.getBookId();
        if (courseId != null) {
            statement.bindString(2, courseId);
        }

        // The flag is stored as an integer, for example 1 for an ascending entity and 0 for a
        // descending one.
        statement.bindLong(3, entity.getAsc() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement statement, RecordPlaybackOrder entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's
        // database-independent statement type, so any change to one must be made to both.
        statement.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String courseId = entity.getBookId();
        if (courseId != null) {
            statement.bindString(2, courseId);
        }

        statement.bindLong(3, entity.getAsc() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, so a joined query can pass a nonzero offset and
        // still find it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RecordPlaybackOrder readEntity(Cursor cursor, int offset) {
        RecordPlaybackOrder entity = new RecordPlaybackOrder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordPlaybackOrder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL ISASC reads back as false, so a row stored without the flag counts as descending.
        entity.setAsc(!cursor.isNull(offset + 2) && cursor.getShort(offset + 2) != 0);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(RecordPlaybackOrder entity, long rowId) {
        // The generated row id is copied into the entity so later updates and deletes target the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RecordPlaybackOrder entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordPlaybackOrder entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity RecordPlaybackOrder.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 match the column positions used in createTable, bindValues and
         * readEntity, and query conditions refer to the columns through these.
         */
        public static final Property idProperty = new Property(0, Long.class, "id", true, "ID");

        public static final Property bookIdProperty = new Property(1, String.class, "bookId", false, "BOOKID");

        public static final Property isAscProperty = new Property(2, Boolean.class, "isAsc", false, "ISASC");
    }
}
