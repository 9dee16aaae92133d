/*
 * greenDAO mapping between ReaderKeyValue objects and the READER_KEY_VALUE SQLite table, keyed by
 * the string column KEY. createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement by position, and readKey and readEntity rebuild keys and entities from
 * a cursor starting at a given column offset. The column order key, value, version, lastUpdateTime
 * (positions 0 to 3) is shared by Properties, the CREATE TABLE statement, the bind indexes and the
 * cursor reads, so all four must change together.
 */
package com.huawei.reader.common.database.keyvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * DAO for table "READER_KEY_VALUE".
 */
public class ReaderKeyValueDao extends AbstractDao<ReaderKeyValue, String> {

    /**
     * Table name; it matches the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "READER_KEY_VALUE";

    /**
     * Properties of entity ReaderKeyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals must equal the cursor column offsets used in readEntity; keyColumn is
         * the only one flagged as the primary key.
         */
        public final static Property keyColumn = new Property(0, String.class, "key", true, "KEY");
        public final static Property valueColumn = new Property(1, String.class, "value", false, "VALUE");
        public final static Property versionColumn = new Property(2, String.class, "version", false, "VERSION");
        public final static Property lastUpdateTimeColumn = new Property(3, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }


    public ReaderKeyValueDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderKeyValueDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        // Plain CREATE TABLE without IF NOT EXISTS, so calling it when the table already exists
        // makes SQLite raise an error.
        db.execSQL("CREATE TABLE " + "\"READER_KEY_VALUE\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"VERSION\" TEXT," + // 2: version
                "\"LAST_UPDATE_TIME\" TEXT);"); // 3: lastUpdateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        String sql = "DROP TABLE IF EXISTS \"READER_KEY_VALUE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ReaderKeyValue entity) {
        // Clearing first matters because null fields are skipped rather than bound; without it, a
        // reused statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so column offset 0 (KEY) binds at index 1 and LAST_UPDATE_TIME
        // at index 4.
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

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReaderKeyValue entity) {
        // Same binding as the DatabaseStatement overload, for callers that pass a raw Android
        // SQLiteStatement.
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

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and offset lets that block start at
        // any position in the cursor; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public ReaderKeyValue readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+3; for example, with offset 2, KEY
        // comes from cursor column 2 and LAST_UPDATE_TIME from column 5, and SQL NULL becomes Java
        // null.
        ReaderKeyValue entity = new ReaderKeyValue( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lastUpdateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReaderKeyValue entity, int offset) {
        // Overwrites every field of the given entity, key included, so a column that is NULL in
        // the row sets the field to null instead of keeping its old value.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(ReaderKeyValue entity, long rowId) {
        // The primary key is the entity's own string, not a SQLite rowid, so rowId is ignored and
        // the existing key is returned.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ReaderKeyValue entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ReaderKeyValue entity) {
        // True whenever the key is non-null, so an empty string still counts as having a key.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returns true, so the DAO permits updating rows that are already stored.
        return true;
    }
    
}
