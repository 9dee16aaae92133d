/*
 * Maps PushRecord to the PUSH_RECORD SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. Both bindValues overloads copy an entity into an insert or update
 * statement, and readEntity fills an entity from a cursor row. The key methods tie the entity id
 * to the SQLite row id. Four places must agree on column order: the Properties ordinals, the
 * createTable column order, the bind indexes (ordinal plus one) and the read offsets (offset plus
 * ordinal).
 */
package com.huawei.reader.common.push.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AppLog2;
import unnamed.DbDaoSession;

/**
 * 推送记录表dao
 */
public class PushRecordDao extends AbstractDao<PushRecord, Long> {
    
    /**
     * Log tag used when getKey receives a null record.
     */
    public static final String TAG = "ReaderCommon_PushRecordDao";
    
    public static final String TABLENAME = "PUSH_RECORD";
    
    /**
     * Gives each column its ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal equals the column's position in createTable and in readEntity, and is one less than
     * its bind index.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set; it backs the INTEGER PRIMARY KEY
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        
        /**
         * Declared as Integer although the entity field is an int; readEntity turns a SQL NULL
         * into 0.
         */
        public final static Property IsAgree = new Property(3, Integer.class, "isAgree", false, "IS_AGREE");
        
        public final static Property CountryCode = new Property(4, String.class, "countryCode", false, "COUNTRY_CODE");
        
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        
        public final static Property UserAgreement = new Property(6, String.class, "userAgreement", false, "USER_AGREEMENT");
        
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        
        public final static Property AgrContent = new Property(8, String.class, "agrContent", false, "AGR_CONTENT");
        
        public final static Property SubContent = new Property(9, String.class, "subContent", false, "SUB_CONTENT");
        
        public final static Property Language = new Property(10, String.class, "language", false, "LANGUAGE");
        
        public final static Property HasBind = new Property(11, Integer.class, "hasBind", false, "HAS_BIND");

        /**
         * Ordinals 12 and 13 come last in createTable, bindValues and readEntity alike, so a new
         * column needs ordinal 14 in all four places.
         */
        public final static Property HasV021Report = new Property(12, Integer.class, "hasV021Report", false, "HAS_V021_REPORT");

        public final static Property UpdateStatus = new Property(13, Integer.class, "updateStatus", false, "UPDATE_STATUS");

    }
    
    public PushRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the config and session to AbstractDao, which uses the config for table metadata and
     * statements.
     */
    public PushRecordDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes this a no-op on a database that already has the table, instead of an
        // error.
        sb.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"" + TABLENAME + "\" (");
        // An INTEGER PRIMARY KEY column is the SQLite rowid alias, so an insert that leaves ID
        // unbound gets a new id assigned.
        sb.append("\"ID\" INTEGER PRIMARY KEY ,"); // 0: id
        sb.append("\"USER_ID\" TEXT,"); // 1:userId
        sb.append("\"TOKEN\" TEXT,"); // 2:token
        sb.append("\"IS_AGREE\" INTEGER,"); // 3:isAgree
        sb.append("\"COUNTRY_CODE\" TEXT,"); // 4:countryCode
        sb.append("\"CREATE_TIME\" TEXT,"); // 5:createTime
        sb.append("\"USER_AGREEMENT\" TEXT,"); // 6:userAgreement
        sb.append("\"STATUS\" INTEGER,"); // 7:status
        sb.append("\"AGR_CONTENT\" TEXT,"); // 8:agrContent
        sb.append("\"SUB_CONTENT\" TEXT,"); // 9:subContent
        sb.append("\"LANGUAGE\" TEXT,"); // 10:language
        sb.append("\"HAS_BIND\" INTEGER,"); // 11:hasBind
        sb.append("\"HAS_V021_REPORT\" INTEGER,"); // 12:hasV021Report
        // No column has a NOT NULL constraint, so any of them can read back as NULL.
        sb.append("\"UPDATE_STATUS\" INTEGER);"); // 13:updateStatus
        db.execSQL(sb.toString());
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        // Deletes the table with all its records; IF EXISTS keeps it silent when the table is
        // absent.
        String sql = "DROP TABLE IF EXISTS \"" + TABLENAME + "\"";
        db.execSQL(sql);
    }
    
    @Override
    public void bindValues(DatabaseStatement stmt, PushRecord pushRecord) {
        // Needed because null strings are skipped rather than bound; without clearing, a reused
        // statement would keep the previous record's value at that index.
        stmt.clearBindings();
        
        // An unbound id inserts NULL into the primary key, and SQLite then chooses the id.
        Long id = pushRecord.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = pushRecord.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        
        String token = pushRecord.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        
        // Int fields are always bound, so this method never writes NULL to their columns; for
        // example, isAgree 1 binds the long 1 at index 4.
        stmt.bindLong(4, pushRecord.getIsAgree());
        
        String countryCode = pushRecord.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(5, countryCode);
        }
        
        String createTime = pushRecord.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        
        String userAgreement = pushRecord.getUserAgreement();
        if (userAgreement != null) {
            stmt.bindString(7, userAgreement);
        }
        
        stmt.bindLong(8, pushRecord.getStatus());
        
        String agrContent = pushRecord.getAgrContent();
        if (agrContent != null) {
            stmt.bindString(9, agrContent);
        }
        
        String subContent = pushRecord.getSubContent();
        if (subContent != null) {
            stmt.bindString(10, subContent);
        }
        
        String language = pushRecord.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }
        
        stmt.bindLong(12, pushRecord.getHasBind());

        // Index equals ordinal plus one: HasV021Report has ordinal 12 and binds at 13, and
        // UpdateStatus has ordinal 13 and binds at 14.
        stmt.bindLong(13, pushRecord.getHasV021Report());

        stmt.bindLong(14, pushRecord.getUpdateStatus());

    }
    
    /**
     * Same mapping as the DatabaseStatement overload, applied to Android's SQLiteStatement; the
     * two must be changed together.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, PushRecord pushRecord) {
        stmt.clearBindings();
        
        Long id = pushRecord.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = pushRecord.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        
        String token = pushRecord.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        
        stmt.bindLong(4, pushRecord.getIsAgree());
        
        String countryCode = pushRecord.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(5, countryCode);
        }
        
        String createTime = pushRecord.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        
        String userAgreement = pushRecord.getUserAgreement();
        if (userAgreement != null) {
            stmt.bindString(7, userAgreement);
        }
        
        stmt.bindLong(8, pushRecord.getStatus());
        
        String agrContent = pushRecord.getAgrContent();
        if (agrContent != null) {
            stmt.bindString(9, agrContent);
        }
        
        String subContent = pushRecord.getSubContent();
        if (subContent != null) {
            stmt.bindString(10, subContent);
        }
        
        String language = pushRecord.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }
        
        stmt.bindLong(12, pushRecord.getHasBind());

        stmt.bindLong(13, pushRecord.getHasV021Report());

        stmt.bindLong(14, pushRecord.getUpdateStatus());

    }
    
    @Override
    public PushRecord readEntity(Cursor cursor, int offset) {
        // Creates an empty record with the no-argument constructor, then fills it through the
        // overload below.
        PushRecord pushRecord = new PushRecord();
        readEntity(cursor, pushRecord, offset);
        return pushRecord;
    }
    
    @Override
    public void readEntity(Cursor cursor, PushRecord pushRecord, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is read at
        // offset + i; with offset 0, LANGUAGE is read at index 10.
        pushRecord
                .setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        pushRecord
                .setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        pushRecord
                .setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A SQL NULL in an int column becomes 0, so after reading, NULL and a stored 0 cannot be
        // told apart.
        pushRecord.setIsAgree(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        pushRecord
                .setCountryCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        pushRecord
                .setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        pushRecord
                .setUserAgreement(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        pushRecord.setStatus(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        pushRecord
                .setAgrContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        pushRecord
                .setSubContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        pushRecord
                .setLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        pushRecord.setHasBind(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        pushRecord.setHasV021Report(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        pushRecord.setUpdateStatus(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
    }
    
    @Override
    public Long updateKeyAfterInsert(PushRecord pushRecord, long rowId) {
        // Copies the row id from the insert into the entity; because ID is the rowid alias, this
        // equals the stored ID.
        pushRecord.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushRecord pushRecord) {
        // Tolerates a null record by logging it and returning null instead of throwing.
        if (pushRecord != null) {
            return pushRecord.getId();
        }
        AppLog2.i(TAG, "getKey, PushRecord is null. ");
        return null;
    }
    
    @Override
    public boolean hasKey(PushRecord pushRecord) {
        // Precondition: pushRecord must be non-null, since getId is called on it directly. A null
        // id means the record has no key.
        return pushRecord.getId() != null;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the entity's offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public boolean isEntityUpdateable() {
        // True tells AbstractDao that the entity is mutable, so it may write the key back after an
        // insert.
        return true;
    }
}
