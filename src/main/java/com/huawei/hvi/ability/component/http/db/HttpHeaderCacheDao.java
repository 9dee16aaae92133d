/*
 * Maps HttpHeaderCache entities to the HTTP_HEADER_CACHE SQLite table for greenDAO, keyed by the
 * text column CACHE_KEY. createTable and dropTable manage the schema. The bindValues overloads
 * write an entity's three fields to statement parameters 1 to 3, and the readEntity overloads
 * rebuild an entity from cursor columns offset to offset+2. The order in Properties, the CREATE
 * statement, the bind indices and the cursor offsets must all agree.
 */
package com.huawei.hvi.ability.component.http.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * HTTP response cache database control.
 *
 */
public class HttpHeaderCacheDao extends AbstractDao<HttpHeaderCache, String> {
    public static final String TABLENAME = "HTTP_HEADER_CACHE";

    /**
     * Properties of entity HttpHeaderCache.
     * Column names can be different from Java field names. Use Java String constants in case you need the mapping
     */
    public static class Properties {
        /**
         * Primary Key, type: String.
         */
        public static final Property cacheKeyProperty = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        /**
         * Ordinals 1 and 2 match bind indices 2 and 3 and cursor columns offset+1 and offset+2.
         */
        public static final Property lastModifyProperty = new Property(1, String.class, "lastModify", false, "LAST_MODIFY");
        public static final Property expiresProperty = new Property(2, String.class, "expires", false, "EXPIRES");
    }

    /**
     * Constructor.
     *
     * @param config the greendao configuration
     */
    public HttpHeaderCacheDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor.
     *
     * @param config  the greendao configuration
     * @param session the DaoSession for this DAO
     */
    public HttpHeaderCacheDao(DaoConfig config, DbDaoSession session) {
        super(config, session);
    }

    /**
     * Create table.
     *
     * @param db database
     */
    public static void createTable(Database db) {
        // CACHE_KEY becomes a non-null text primary key, and the other two columns are nullable
        // text; with no IF NOT EXISTS, execSQL fails if the table already exists.
        StringBuilder builder = new StringBuilder().append("CREATE TABLE").append("");
        builder.append("\"HTTP_HEADER_CACHE\" (");
        builder.append("\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ,");
        builder.append("\"LAST_MODIFY\" TEXT,");
        builder.append("\"EXPIRES\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * Drop table.
     *
     * @param db database
     */
    public static void dropTable(Database db) {
        // IF EXISTS turns this into a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS \"HTTP_HEADER_CACHE\"");
    }

    @Override
    public final void bindValues(DatabaseStatement statement, HttpHeaderCache entity) {
        // Clearing is needed because null fields are skipped rather than bound; otherwise a reused
        // statement would keep the previous entity's value at that index, while a cleared
        // parameter is written as NULL.
        statement.clearBindings();
        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            // A null key leaves parameter 1 as NULL, which the NOT NULL constraint on CACHE_KEY
            // rejects on insert.
            statement.bindString(1, cacheKey);
        }

        String lastModify = entity.getLastModify();
        if (lastModify != null) {
            statement.bindString(2, lastModify);
        }

        String expires = entity.getExpires();
        if (expires != null) {
            statement.bindString(3, expires);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement statement, HttpHeaderCache entity) {
        // Same binding as the DatabaseStatement overload, but for a plain SQLiteStatement; keep
        // the two in step.
        statement.clearBindings();
        String cacheKey = entity.getCacheKey();
        if (cacheKey != null) {
            statement.bindString(1, cacheKey);
        }

        String lastModify = entity.getLastModify();
        if (lastModify != null) {
            statement.bindString(2, lastModify);
        }

        String expires = entity.getExpires();
        if (expires != null) {
            statement.bindString(3, expires);
        }
    }

    @Override
    public String getKey(HttpHeaderCache entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getCacheKey();
        } else {
            return null;
        }
    }

    @Override
    public HttpHeaderCache readEntity(Cursor cursor, int offset) {
        int index = offset + 0;
        String cacheKey;
        if (cursor.isNull(index)) {
            // A NULL column becomes an empty string, not null; for example, a row whose EXPIRES is
            // NULL yields an entity whose getExpires() returns an empty string.
            cacheKey = "";
        } else {
            cacheKey = cursor.getString(index);
        }

        int lastModifyIdx = offset + 1;
        String lastModify;
        if (cursor.isNull(lastModifyIdx)) {
            lastModify = "";
        } else {
            lastModify = cursor.getString(lastModifyIdx);
        }

        int expiresIdx = offset + 2;
        String expires;
        if (cursor.isNull(expiresIdx)) {
            expires = "";
        } else {
            expires = cursor.getString(expiresIdx);
        }

        HttpHeaderCache httpHeaderCacheEntity = new HttpHeaderCache(cacheKey, lastModify, expires);
        return httpHeaderCacheEntity;
    }

    @Override
    public void readEntity(Cursor cursor, HttpHeaderCache entity, int offset) {
        // Fills an existing entity in place, using the same NULL-to-empty-string rule as the other
        // readEntity.
        int index = offset + 0;
        String cacheKey;
        if (cursor.isNull(index)) {
            cacheKey = "";
        } else {
            cacheKey = cursor.getString(index);
        }
        entity.setCacheKey(cacheKey);
        int lastModifyIdx = offset + 1;
        String lastModify;
        if (cursor.isNull(lastModifyIdx)) {
            lastModify = "";
        } else {
            lastModify = cursor.getString(lastModifyIdx);
        }
        entity.setLastModify(lastModify);
        int expiresIdx = offset + 2;
        String expires;
        if (cursor.isNull(expiresIdx)) {
            expires = "";
        } else {
            expires = cursor.getString(expiresIdx);
        }
        entity.setExpires(expires);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        String cacheKey;
        int index = offset + 0;
        if (cursor.isNull(index)) {
            // Unlike readEntity, this reports a NULL key as null rather than as an empty string.
            cacheKey = null;
        } else {
            cacheKey = cursor.getString(index);
        }
        return cacheKey;
    }

    @Override
    public boolean hasKey(HttpHeaderCache entity) {
        // Returns true for any non-null key, including an empty one, and throws if the entity
        // itself is null, unlike getKey.
        return entity.getCacheKey() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final String updateKeyAfterInsert(HttpHeaderCache entity, long rowId) {
        // The caller supplies the key rather than the database generating it, so the SQLite rowId
        // is ignored and the existing cacheKey is returned.
        return entity.getCacheKey();
    }
}
