/*
 * Maps LocalSignRecord to the SQLite table LOCAL_SIGN_RECORD through greenDAO's AbstractDao.
 * Properties, createTable, both bindValues methods and both readEntity methods all share one
 * column order, from id at position 0 to flag at position 10. Writing binds each non-null field to
 * its 1-based statement index and leaves the rest NULL. Reading turns NULL back into null, except
 * that privacyArea and flag get defaults. After an insert, the generated row id is copied into the
 * entity, so later updates and deletes can find the row.
 */
package com.huawei.reader.launch.impl.terms.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;
import unnamed.Region2;

public class LocalSignRecordDao extends AbstractDao<LocalSignRecord, Long> {

    public static final String TABLENAME = "LOCAL_SIGN_RECORD";

    /**
     * Properties of entity LocalSignRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; the bind index is the ordinal plus
         * one, and the cursor position is offset plus the ordinal. Reordering these means changing
         * createTable, bindValues and readEntity to match.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");

        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");

        public final static Property argVersion = new Property(2, String.class, "argVersion", false, "ARG_VERSION");

        public final static Property country = new Property(3, String.class, "country", false, "COUNTRY");

        public final static Property isAgree = new Property(4, Boolean.class, "isAgree", false, "IS_AGREE");

        public final static Property uploadStatus = new Property(5, Boolean.class, "uploadStatus", false, "UPLOAD_STATUS");

        public final static Property agrType = new Property(6, String.class, "agrType", false, "AGR_TYPE");

        public final static Property signTime = new Property(7, String.class, "signTime", false, "SIGN_TIME");

        public final static Property lan = new Property(8, String.class, "lan", false, "LAN");

        /**
         * The Java-side property name here is "privacy_area", unlike the camel-case names above;
         * the Integer type still maps onto the entity's int field.
         */
        public final static Property privacyAreaProperty = new Property(9, Integer.class, "privacy_area", false, "PRIVACY_AREA");

        public final static  Property flagProperty = new Property(10, Integer.class, "flag", false, "FLAG");
    }

    public LocalSignRecordDao(DaoConfig config) {
        super(config);
    }

    public LocalSignRecordDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        String constraint = "";
        // Booleans are stored as INTEGER 1/0. "_id INTEGER PRIMARY KEY" makes the column SQLite's
        // rowid, so inserting a NULL id gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_SIGN_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ARG_VERSION\" TEXT," + // 2: argVersion
                "\"COUNTRY\" TEXT," + // 3: country
                "\"IS_AGREE\" INTEGER," + // 4: isAgree
                "\"UPLOAD_STATUS\" INTEGER," + // 5: uploadStatus
                "\"AGR_TYPE\" TEXT," + // 6: agrType
                "\"SIGN_TIME\" TEXT," + // 7: signTime
                "\"LAN\" TEXT," + // 8: lan
                "\"PRIVACY_AREA\" INTEGER," + //9: privacy_area
                "\"FLAG\" INTEGER);"); // 10: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        String sql = "DROP TABLE IF EXISTS \"LOCAL_SIGN_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LocalSignRecord entity) {
        // Skipped fields below must end up NULL, not keep values from an earlier use of this
        // statement, so all bindings are cleared first.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, which lets SQLite assign the rowid that updateKeyAfterInsert
            // then copies back.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String argVersion = entity.getArgVersion();
        if (argVersion != null) {
            stmt.bindString(3, argVersion);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        Boolean isAgree = entity.getIsAgree();
        if (isAgree != null) {
            // true is bound as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(5, isAgree ? 1 : 0);
        }

        Boolean uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(6, uploadStatus ? 1 : 0);
        }

        String agrType = entity.getAgrType();
        if (agrType != null) {
            stmt.bindString(7, agrType);
        }

        String signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindString(8, signTime);
        }

        String lan = entity.getLan();
        if (lan != null) {
            stmt.bindString(9, lan);
        }
        int privacyArea = entity.getPrivacyArea();
        // Only non-negative values are bound. For example, -1 leaves PRIVACY_AREA NULL, and
        // readEntity turns that into Region2.AALA.getValue(), not -1.
        if (privacyArea >= 0) {
            stmt.bindLong(10, privacyArea);
        }

        int flag = entity.getFlag();
        // A negative flag is stored as NULL and read back as 0, which is FLAG_DEFAULT.
        if (flag >= 0) {
            stmt.bindLong(11, flag);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LocalSignRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String argVersion = entity.getArgVersion();
        if (argVersion != null) {
            stmt.bindString(3, argVersion);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        Boolean isAgree = entity.getIsAgree();
        if (isAgree != null) {
            stmt.bindLong(5, isAgree ? 1 : 0);
        }

        Boolean uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(6, uploadStatus ? 1 : 0);
        }

        String agrType = entity.getAgrType();
        if (agrType != null) {
            stmt.bindString(7, agrType);
        }

        String signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindString(8, signTime);
        }

        String lan = entity.getLan();
        if (lan != null) {
            stmt.bindString(9, lan);
        }

        int privacyArea = entity.getPrivacyArea();
        if (privacyArea >= 0) {
            stmt.bindLong(10, privacyArea);
        }

        int flag = entity.getFlag();
        if (flag >= 0) {
            stmt.bindLong(11, flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalSignRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals.
        // The Boolean columns use getShort(...) != 0, so any non-zero value, such as 2, reads as
        // true.
        LocalSignRecord entity = new LocalSignRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // argVersion
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isAgree
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // uploadStatus
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // agrType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lan
                cursor.isNull(offset + 9) ? Region2.AALA.getValue() : cursor.getInt(offset + 9), // privacy_area
                cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalSignRecord entity, int offset) {
        // Refills an existing instance in place, with the same NULL handling and defaults as the
        // constructing overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArgVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAgree(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUploadStatus(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAgrType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLan(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrivacyArea((cursor.isNull(offset + 9) ? Region2.AALA.getValue() : cursor.getInt(offset + 9)));
        entity.setFlag((cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10)));
    }

    @Override
    public final Long updateKeyAfterInsert(LocalSignRecord entity, long rowId) {
        // rowId is the value SQLite produced for the insert; storing it in the entity makes hasKey
        // true from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalSignRecord entity) {
        // Returns null both for a null entity and for an entity whose id has not been set.
        if (entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalSignRecord entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets the greenDAO base class treat these entities as updatable in place.
        return true;
    }

}
