/*
 * greenDAO DAO that maps PluginEntity objects to the 20-column PLUGIN_ENTITY table. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in readEntity all follow one order, so a column change must be made in
 * all four places. Writes go through bindValues and reads through readKey and readEntity.
 * updateKeyAfterInsert copies the database-assigned _id back onto the entity.
 */
package com.huawei.reader.user.impl.download.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.user.api.download.bean.PluginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

public class PluginEntityDao extends AbstractDao<PluginEntity, Long> {

    /**
     * The same name also appears as literals in createTable and dropTable, which do not use this
     * constant.
     */
    public static final String TABLENAME = "PLUGIN_ENTITY";

    public static final String TAG = "User_PluginEntityDao";
    /**
     * Properties of entity PluginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key: the true flag marks it and "_id" is its column name. The
         * other properties use upper-case column names that match createTable.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property PLUGIN_ID = new Property(1, Long.class, "pluginId", false, "PLUGIN_ID");
        public final static Property PLUGIN_TYPE = new Property(2, Integer.class, "pluginType", false, "PLUGIN_TYPE");
        public final static Property PLUGIN_DISPLAY_NAME = new Property(3, String.class, "pluginDisplayName", false, "PLUGIN_DISPLAY_NAME");
        public final static Property PLUGIN_DISPLAY_DESC = new Property(4, String.class, "pluginDisplayDesc", false, "PLUGIN_DISPLAY_DESC");
        public final static Property PIC_URL = new Property(5, String.class, "picUrl", false, "PIC_URL");
        public final static Property FILE_SIZE = new Property(6, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property SUPPORT_LANGUAGES = new Property(7, String.class, "supportLanguages", false, "SUPPORT_LANGUAGES");
        public final static Property PLUGIN_VERSION = new Property(8, String.class, "pluginVersion", false, "PLUGIN_VERSION");
        public final static Property DOWNLOAD_URL = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property TASK_ID = new Property(10, Long.class, "taskId", false, "TASK_ID");
        public final static Property PATH = new Property(11, String.class, "path", false, "PATH");
        public final static Property DB_VERSION = new Property(12, Integer.class, "dbVersion", false, "DB_VERSION");
        public final static Property DOWNLOAD_STATE = new Property(13, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DOWNLOAD_SIZE = new Property(14, Long.class, "downloadSize", false, "DOWNLOAD_SIZE");
        public final static Property DATA_TYPE = new Property(15, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property FILE_NAME = new Property(16, String.class, "fileName", false, "FILE_NAME");
        public final static Property DATA = new Property(17, String.class, "data", false, "DATA");
        public final static Property EXTRA = new Property(18, String.class, "extra", false, "EXTRA");
        /**
         * Each property's ordinal is its cursor offset and its bind index minus one. For example,
         * SHA256 has ordinal 19, binds at index 20 and is read at offset + 19.
         */
        public final static Property SHA256 = new Property(19, String.class, "sha256", false, "SHA256");
    }

    public PluginEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to AbstractDao together with the config; the other constructor passes
     * only the config.
     */
    public PluginEntityDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table if it does not exist yet.
     *
     * @param db The database connection.
     */
    public static void createTable(Database db) {
        StringBuilder str = new StringBuilder();
        // IF NOT EXISTS makes a call on a database that already has the table do nothing instead
        // of failing. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an
        // insert with a null id gets a database-assigned one.
        str.append("CREATE TABLE IF NOT EXISTS ").append("\"PLUGIN_ENTITY\"").append(" (")
                .append("\"_id\" INTEGER PRIMARY KEY ,") // 0: id
                .append("\"PLUGIN_ID\" INTEGER,") // 1: pluginId
                .append("\"PLUGIN_TYPE\" INTEGER,") // 2: pluginType
                .append("\"PLUGIN_DISPLAY_NAME\" TEXT,") // 3: pluginDisplayName
                .append("\"PLUGIN_DISPLAY_DESC\" TEXT,") // 4: pluginDisplayDesc
                .append("\"PIC_URL\" TEXT,") // 5: picUrl
                .append("\"FILE_SIZE\" INTEGER,") // 6: fileSize
                .append("\"SUPPORT_LANGUAGES\" TEXT,") // 7: supportLanguages
                .append("\"PLUGIN_VERSION\" TEXT,") // 8: pluginVersion
                .append("\"DOWNLOAD_URL\" TEXT,") // 9: downloadUrl
                .append("\"TASK_ID\" INTEGER,") // 10: taskId
                .append("\"PATH\" TEXT,") // 11: path
                .append("\"DB_VERSION\" INTEGER,") // 12: dbVersion
                .append("\"DOWNLOAD_STATE\" INTEGER,") // 13: downloadState
                .append("\"DOWNLOAD_SIZE\" INTEGER,") // 14: downloadSize
                .append("\"DATA_TYPE\" INTEGER,") // 15: dataType
                .append("\"FILE_NAME\" TEXT,") // 16: fileName
                .append("\"DATA\" TEXT,") // 17: data
                .append("\"EXTRA\" TEXT,") // 18: extra
                .append("\"SHA256\" TEXT);"); // 19: sha256
        db.execSQL(str.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        // IF EXISTS lets this run on a database that never had the table.
        db.execSQL("DROP TABLE IF EXISTS \"PLUGIN_ENTITY\"");
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PluginEntity entity) {
        // Clearing first matters when the statement is reused: the binds skipped below then leave
        // NULL rather than the previous entity's values.
        stmt.clearBindings();

        // The id is read into a local once, so the null test and the bind see the same value.
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the column is NULL and SQLite assigns the rowid on
            // insert.
            stmt.bindLong(1, id);
        }

        // Unlike the string fields, the numeric fields are bound without a null check.
        stmt.bindLong(2, entity.getPluginId());

        stmt.bindLong(3, entity.getPluginType());
 
        String pluginDisplayName = entity.getPluginDisplayName();
        if (pluginDisplayName != null) {
            // Bind indexes are the property ordinals plus one because statement parameters are
            // 1-based; pluginDisplayName has ordinal 3 and binds at 4.
            stmt.bindString(4, pluginDisplayName);
        }
 
        String pluginDisplayDesc = entity.getPluginDisplayDesc();
        if (pluginDisplayDesc != null) {
            stmt.bindString(5, pluginDisplayDesc);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
 
        stmt.bindLong(7, entity.getFileSize());
 
        String supportLanguages = entity.getSupportLanguages();
        if (supportLanguages != null) {
            stmt.bindString(8, supportLanguages);
        }
 
        String pluginVersion = entity.getPluginVersion();
        if (pluginVersion != null) {
            stmt.bindString(9, pluginVersion);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }

        stmt.bindLong(11, entity.getTaskId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }

        stmt.bindLong(13, entity.getDbVersion());

        stmt.bindLong(14, entity.getDownloadState());

        stmt.bindLong(15, entity.getDownloadSize());

        stmt.bindLong(16, entity.getDataType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(18, data);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(19, extra);
        }
 
        String sha256 = entity.getSha256();
        if (sha256 != null) {
            stmt.bindString(20, sha256);
        }        
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PluginEntity entity) {
        // Makes the same bindings as the SQLiteStatement overload, for greenDAO's
        // DatabaseStatement wrapper. The two overloads must keep identical indexes and null
        // handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getPluginId());

        stmt.bindLong(3, entity.getPluginType());

        String pluginDisplayName = entity.getPluginDisplayName();
        if (pluginDisplayName != null) {
            stmt.bindString(4, pluginDisplayName);
        }
 
        String pluginDisplayDesc = entity.getPluginDisplayDesc();
        if (pluginDisplayDesc != null) {
            stmt.bindString(5, pluginDisplayDesc);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
 
        stmt.bindLong(7, entity.getFileSize());
 
        String supportLanguages = entity.getSupportLanguages();
        if (supportLanguages != null) {
            stmt.bindString(8, supportLanguages);
        }
 
        String pluginVersion = entity.getPluginVersion();
        if (pluginVersion != null) {
            stmt.bindString(9, pluginVersion);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }

        stmt.bindLong(11, entity.getTaskId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }

        stmt.bindLong(13, entity.getDbVersion());

        stmt.bindLong(14, entity.getDownloadState());

        stmt.bindLong(15, entity.getDownloadSize());

        stmt.bindLong(16, entity.getDataType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(18, data);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(19, extra);
        }
 
        String sha256 = entity.getSha256();
        if (sha256 != null) {
            stmt.bindString(20, sha256);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the key, so a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PluginEntity readEntity(Cursor cursor, int offset) {
        // A new entity is filled by the three-argument overload, which holds the column mapping.
        PluginEntity entity = new PluginEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PluginEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so every read adds it;
        // with offset 0, PATH is read from column 11. Each column is tested with isNull first, so
        // SQL NULL becomes a null field instead of the 0 that Cursor.getLong returns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPluginId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Integer columns are read with getInt and Long columns with getLong, matching the types
        // declared in Properties.
        entity.setPluginType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPluginDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPluginDisplayDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSupportLanguages(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPluginVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Columns 10 to 19 are read in a separate method that receives the same offset.
        readEntityPart2(cursor, entity, offset);
     }
    
    /** Reads columns 10 to 19 into the entity. */
    private void readEntityPart2(Cursor cursor, PluginEntity entity, int offset) {
        // Offsets continue from readEntity, so a column appended here must also be appended to
        // createTable, Properties and both bindValues overloads.
        entity.setTaskId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDbVersion(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDownloadState(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDownloadSize(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDataType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtra(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSha256(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    public final Long updateKeyAfterInsert(PluginEntity entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Writing it back lets later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PluginEntity entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PluginEntity entity) {
        // Unlike getKey, this reads the id without a null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing rows of this entity.
        return true;
    }

}
