/*
 * Maps DrmInfo records to and from the DRM_INFO SQLite table through greenDAO. Properties fixes
 * each field's ordinal, and that ordinal ties the column order in createTable, the cursor offsets
 * in readEntity and the bind indexes in bindValues together. On insert, bindValues fills the
 * statement from the entity, SQLite assigns a row id when id is null, and updateKeyAfterInsert
 * writes that id back into the entity. On query, readEntity either builds a new DrmInfo or
 * overwrites an existing one from the cursor row.
 */
package com.huawei.reader.common.drm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DRM DAO类
 */
public class DrmInfoDao extends AbstractDao<DrmInfo, Long> {

    /**
     * 表名
     */
    public static final String TABLENAME = "DRM_INFO";

    /**
     * Properties类
     */
    public static class Properties {
        /**
         * Each property's ordinal is its cursor offset in readEntity, and the ordinal plus one is
         * its bind index in bindValues. For example, keyId has ordinal 4, so it is read from
         * offset + 4 and bound at index 5. id is the primary key and maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property chapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property drmFlag = new Property(3, Integer.class, "drmFlag", false, "DRM_FLAG");
        public final static Property keyId = new Property(4, String.class, "keyId", false, "KEY_ID");
        public final static Property playSourceType = new Property(5, Integer.class, "playSourceType", false, "PLAY_SOURCE_TYPE");
        public final static Property playSourceVer = new Property(6, Long.class, "playSourceVer", false, "PLAY_SOURCE_VER");
        public final static Property keyName = new Property(7, String.class, "keyName", false, "KEY_NAME");
        public final static Property licenseId = new Property(8, String.class, "licenseId", false, "LICENSE_ID");
    }

    public DrmInfoDao(DaoConfig config) {
        super(config);
    }

    public DrmInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建Table
     *
     * @param db    DB
     */
    public static void createTable(Database db) {
        StringBuilder builder = new StringBuilder();

        // IF NOT EXISTS makes the call harmless when the table already exists. _id is declared
        // INTEGER PRIMARY KEY, so in SQLite it is the row id and gets a value when inserted as
        // NULL. The column order here must match the Properties ordinals.
        builder.append("CREATE TABLE ").append("IF NOT EXISTS ").append("\"DRM_INFO\" (").append("\"_id\" INTEGER PRIMARY KEY ,")
                .append("\"BOOK_ID\" TEXT,").append("\"CHAPTER_ID\" TEXT,").append("\"DRM_FLAG\" INTEGER,").append("\"KEY_ID\" TEXT,")
                .append("\"PLAY_SOURCE_TYPE\" INTEGER,").append("\"PLAY_SOURCE_VER\" INTEGER,").append("\"KEY_NAME\" TEXT,").append("\"LICENSE_ID\" TEXT);");

        db.execSQL(builder.toString());
    }

    /**
     * 删除Table
     *
     * @param db    DB
     */
    public static void dropTable(Database db) {
        // IF EXISTS keeps this from failing when the table was never created; every stored DRM
        // record is lost.
        String sql = "DROP TABLE " + "IF EXISTS " + "\"DRM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(DrmInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrmInfo entity) {
        // An entity counts as stored once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Entities may be refreshed in place, as the three-argument readEntity and
        // updateKeyAfterInsert do.
        return true;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DrmInfo entity) {
        // Clearing first matters because the statement is reused. A null field is simply not
        // bound, and without clearing it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into _id, so SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        // Primitive fields are always bound, so a value of 0 is stored as 0, never as NULL.
        stmt.bindLong(4, entity.getDrmFlag());

        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(5, keyId);
        }
        stmt.bindLong(6, entity.getPlaySourceType());
        stmt.bindLong(7, entity.getPlaySourceVer());

        String keyName = entity.getKeyName();
        if (keyName != null) {
            stmt.bindString(8, keyName);
        }

        String licenseId = entity.getLicenseId();
        if (licenseId != null) {
            stmt.bindString(9, licenseId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DrmInfo entity) {
        // Same binding as the DatabaseStatement overload, but for the raw SQLite statement. The
        // two must be changed together so both paths write the same columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        stmt.bindLong(4, entity.getDrmFlag());

        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(5, keyId);
        }
        stmt.bindLong(6, entity.getPlaySourceType());
        stmt.bindLong(7, entity.getPlaySourceVer());

        String keyName = entity.getKeyName();
        if (keyName != null) {
            stmt.bindString(8, keyName);
        }

        String licenseId = entity.getLicenseId();
        if (licenseId != null) {
            stmt.bindString(9, licenseId);
        }
    }

    @Override
    public DrmInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so a query that puts other columns first
        // passes a larger offset. NULL text columns become null, while NULL numeric columns become
        // 0 because the matching DrmInfo fields are primitives.
        DrmInfo entity = new DrmInfo( // id
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                // bookId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                // chapterId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                // drmFlag
                cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3),
                // keyId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                // playSourceType
                cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5),
                // playSourceVer
                cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6),
                // keyName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                // licenseId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    /**
     * 读取实体数据
     *
     * @param cursor cursor
     * @param entity 实体数据
     * @param offset 偏移量
     */
    @Override
    public void readEntity(Cursor cursor, DrmInfo entity, int offset) {
        // Overwrites every field of an existing entity, id included, with the same NULL handling
        // as the creating overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDrmFlag(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        entity.setKeyId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlaySourceType(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setPlaySourceVer(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setKeyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLicenseId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public final Long updateKeyAfterInsert(DrmInfo entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a DrmInfo inserted with a
        // null id afterwards reports hasKey as true.
        entity.setId(rowId);
        return rowId;
    }
}
