/*
 * Maps ReaderKeyValue to the READER_KEY_VALUE table for greenDAO, keyed by a string chosen by the
 * caller. createTable and dropTable manage the schema. readEntity reads cursor columns at offsets
 * 0 to 3 in Properties order, and both bindValues overloads write the same fields to statement
 * indexes 1 to 4 for inserts and updates.
 */
package com.huawei.reader.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * the key-value dao object
 */
public class ReaderKeyValueDao extends AbstractDao<ReaderKeyValue, String> {

    /**
     * 存储一些自定义的键值对数据
     */
    public static final String TABLENAME = "READER_KEY_VALUE";

    /**
     * Each ordinal equals the cursor offset and is one less than the bind index; the fourth
     * argument, true, marks KEY as the primary key.
     */
    public static class Properties {

        public static final Property keyProperty = new Property(0, String.class, "key", true, "KEY");

        public static final Property valueProperty = new Property(1, String.class, "value", false, "VALUE");

        public static final Property versionProperty = new Property(2, String.class, "version", false, "VERSION");

        public static final Property lastUpdateTimeProperty = new Property(3, String.class, "lastUpdateTime", false,
                "LAST_UPDATE_TIME");
    }

    public ReaderKeyValueDao(DaoConfig config) {
        super(config);
    }

    public ReaderKeyValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // KEY is TEXT PRIMARY KEY NOT NULL, so a row whose key is left unbound, and therefore
        // NULL, is rejected by SQLite.
        db.execSQL("CREATE TABLE \"READER_KEY_VALUE\" (" + "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"VERSION\" TEXT," + // 2: version
                "\"LAST_UPDATE_TIME\" TEXT);"); // 3: lastUpdateTime
    }

    public static void dropTable(Database db) {
        // IF EXISTS turns dropping a missing table into a no-op instead of an error.
        db.execSQL("DROP TABLE IF EXISTS \"READER_KEY_VALUE\"");
    }

    @Override
    public String getKey(ReaderKeyValue entity) {
        // Returns null for a null entity; hasKey, by contrast, expects a non-null entity.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderKeyValue entity) {
        return entity.getKey() != null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 2 the key is read
        // from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }

    @Override
    public ReaderKeyValue readEntity(Cursor cursor, int offset) {
        ReaderKeyValue entity = new ReaderKeyValue( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lastUpdateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReaderKeyValue entity, int offset) {
        // Every setter is called even for NULL columns, so stale values in a reused entity are
        // overwritten.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public final String updateKeyAfterInsert(ReaderKeyValue entity, long rowId) {
        // rowId is ignored because the key is the caller's string, not the SQLite rowid.
        return entity.getKey();
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ReaderKeyValue entity) {
        // Clearing first makes any null field bind as NULL rather than keep the previous entity's
        // value when the statement is reused.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(4, lastUpdateTime);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReaderKeyValue entity) {
        // Same binding as the SQLiteStatement overload, through the greenDAO statement wrapper;
        // the two overloads must keep the same indexes.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }

        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(4, lastUpdateTime);
        }
    }

}
