/*
 * Maps PersonalizeBean to the PERSONALIZE_TASK table through greenDAO. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into a statement by parameter position,
 * and the readEntity overloads read a cursor row back by offset, so the column order in
 * createTable, the bind indexes and the cursor offsets must stay in step. The _id column is the
 * key: readKey and getKey expose it, and updateKeyAfterInsert stores the row id SQLite assigns on
 * insert. Properties names each column for query building.
 */
package com.huawei.reader.common.personalize.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
* DAO for table "PERSONALIZE_TASK".
*/
public class PersonalizeDao extends AbstractDao<PersonalizeBean, Long> {

    /**
     * Table name that the schema statements in this class refer to.
     */
    public static final String TABLENAME = "PERSONALIZE_TASK";

    public PersonalizeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, this constructor ties the DAO to a DbDaoSession.
     */
    public PersonalizeDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        // This column order defines the parameter positions used by bindValues and the cursor
        // offsets used by readEntity. _id is INTEGER PRIMARY KEY, so in SQLite it aliases the
        // rowid and is filled in on insert when left NULL.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("\"PERSONALIZE_TASK\" (");
        sb.append("\"_id\" INTEGER PRIMARY KEY, ");
        // USER_ID, PHONE_ID, COUNTY and SYNC are NOT NULL, so an insert that leaves any of them
        // NULL fails with a constraint error.
        sb.append("\"USER_ID\" TEXT NOT NULL, ");
        sb.append("\"PHONE_ID\" TEXT NOT NULL, ");
        sb.append("\"STATUS\" INTEGER, ");
        sb.append("\"TIME\" TEXT, ");
        sb.append("\"COUNTY\" TEXT NOT NULL, ");
        sb.append("\"UPDATE_STATUS\" INTEGER, ");
        sb.append("\"SYNC\" INTEGER NOT NULL, ");
        sb.append("\"ALLOW_STATE\" INTEGER, ");
        sb.append("\"ALLOW_RECMD_STATE\" INTEGER, ");
        sb.append("\"LANGUAGE\" TEXT, ");
        sb.append("\"DSP_LIST\" TEXT, ");
        sb.append("\"FORM\" INTEGER, ");
        sb.append("\"RECM_TIME\" TEXT, ");
        sb.append("\"RECM_UPDATE_STATUS\" INTEGER );");
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // IF EXISTS makes the drop a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS \"PERSONALIZE_TASK\"");
    }

    /**
     * Fills parameters 1 to 15 in the table's column order. clearBindings runs first because the
     * statement can be reused; a nullable field left null then stays unbound and is written as
     * NULL rather than the previous entity's value. With a null id, parameter 1 stays unbound and
     * SQLite assigns the key.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PersonalizeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId and phoneNumber are bound without a null check, so both must be set before the
        // entity is stored.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getPhoneNumber());
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(6, county);
        }
 
        Integer updateStatus = entity.getUpdateStatus();
        if (updateStatus != null) {
            stmt.bindLong(7, updateStatus);
        }
        // sync is primitive, so it is always bound, as 0 when never set.
        stmt.bindLong(8, entity.getSync());
 
        Integer allowPersonalizedState = entity.getAllowPersonalizedState();
        if (allowPersonalizedState != null) {
            stmt.bindLong(9, allowPersonalizedState);
        }
 
        Integer allowPersonalizedRecmdState = entity.getAllowPersonalizedRecmdState();
        if (allowPersonalizedRecmdState != null) {
            stmt.bindLong(10, allowPersonalizedRecmdState);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }
 
        String dspList = entity.getDspList();
        if (dspList != null) {
            stmt.bindString(12, dspList);
        }
        // form is bound the same way as sync, always and as 0 by default.
        stmt.bindLong(13, entity.getForm());
 
        String recmTime = entity.getRecmTime();
        if (recmTime != null) {
            stmt.bindString(14, recmTime);
        }
 
        Integer recmUpdateStatus = entity.getRecmUpdateStatus();
        if (recmUpdateStatus != null) {
            stmt.bindLong(15, recmUpdateStatus);
        }
    }

    /**
     * Binds the same values for a raw Android SQLiteStatement. When a column is added or moved,
     * both overloads must be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PersonalizeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getPhoneNumber());
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(6, county);
        }
 
        Integer updateStatus = entity.getUpdateStatus();
        if (updateStatus != null) {
            stmt.bindLong(7, updateStatus);
        }
        stmt.bindLong(8, entity.getSync());
 
        Integer allowPersonalizedState = entity.getAllowPersonalizedState();
        if (allowPersonalizedState != null) {
            stmt.bindLong(9, allowPersonalizedState);
        }
 
        Integer allowPersonalizedRecmdState = entity.getAllowPersonalizedRecmdState();
        if (allowPersonalizedRecmdState != null) {
            stmt.bindLong(10, allowPersonalizedRecmdState);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }
 
        String dspList = entity.getDspList();
        if (dspList != null) {
            stmt.bindString(12, dspList);
        }
        stmt.bindLong(13, entity.getForm());
 
        String recmTime = entity.getRecmTime();
        if (recmTime != null) {
            stmt.bindString(14, recmTime);
        }
 
        Integer recmUpdateStatus = entity.getRecmUpdateStatus();
        if (recmUpdateStatus != null) {
            stmt.bindLong(15, recmUpdateStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonalizeBean readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its position. For example, with offset 3 the USER_ID
        // value comes from cursor column 4 and RECM_UPDATE_STATUS from column 17. Columns read
        // after an isNull check turn NULL into null instead of 0 or an empty value.
        PersonalizeBean entity = new PersonalizeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // phoneNumber
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // county
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // updateStatus
            cursor.getInt(offset + 7), // sync
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // allowPersonalizedState
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // allowPersonalizedRecmdState
            cursor.getString(offset + 10), // language
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dspList
            cursor.getInt(offset + 12), // form
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recmTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // recmUpdateStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PersonalizeBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // other readEntity. This lets a cached entity be refreshed in place rather than replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setPhoneNumber(cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCounty(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSync(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAllowPersonalizedState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAllowPersonalizedRecmdState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDspList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setForm(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRecmTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRecmUpdateStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(PersonalizeBean entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned. Because _id is INTEGER PRIMARY
        // KEY, that rowid is the key, and storing it in the entity lets later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonalizeBean entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PersonalizeBean entity) {
        // True once an id is present, whether set by the caller or written after insert. Unlike
        // getKey, it does not accept a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks this entity type as updatable in place rather than insert-only.
        return true;
    }
    
    /** Properties of entity PersonalizeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userID", false, "USER_ID");
        public final static Property phoneId = new Property(2, String.class, "phoneID", false, "PHONE_ID");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property time = new Property(4, String.class, "time", false, "TIME");
        public final static Property county = new Property(5, String.class, "county", false, "COUNTY");
        public final static Property updateStatus = new Property(6, int.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property sync = new Property(7, int.class, "sync", false, "SYNC");
        public final static Property allowPersonalizedState = new Property(8, int.class, "allowPersonalizedState", false, "ALLOW_STATE");
        public final static Property allowPersonalizedRecmdState = new Property(9, int.class, "allowPersonalizedState", false, "ALLOW_RECMD_STATE");
        public final static Property language = new Property(10, int.class, "language", false, "LANGUAGE");
        public final static Property dspList = new Property(11, String.class, "dspList", false, "DSP_LIST");
        public final static Property form = new Property(12, int.class, "form", false, "FORM");
        public final static Property recmTime = new Property(13, String.class, "recmTime", false, "RECM_TIME");
        public final static Property recmUpdateStatus = new Property(14, int.class, "recmUpdateStatus", false, "RECM_UPDATE_STATUS");
    }

}
