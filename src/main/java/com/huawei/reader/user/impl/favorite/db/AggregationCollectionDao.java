/*
 * Maps AggregationCollection entities to the AGGREGATION_COLLECTION table for greenDAO, keyed by
 * the text content id. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's ten fields into statement parameters, and readEntity fills an entity back from
 * a cursor row starting at a column offset. The column order in createTable, the parameter indexes
 * 1 to 10, the cursor offsets 0 to 9 and the Property ordinals all describe one layout and must
 * change together.
 */
package com.huawei.reader.user.impl.favorite.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

public class AggregationCollectionDao extends AbstractDao<AggregationCollection, String> {

    public static final String TABLENAME = "AGGREGATION_COLLECTION";

    public AggregationCollectionDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public AggregationCollectionDao(DaoConfig daoConfig, DbDaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Issues a plain CREATE TABLE without IF NOT EXISTS, so SQLite rejects it when the table
     * already exists. CONTENT_ID is the only NOT NULL column.
     */
    public static void createTable(Database database) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE");
        stringBuilder.append("");
        stringBuilder.append("\"AGGREGATION_COLLECTION\" (");
        stringBuilder.append("\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL ,");
        stringBuilder.append("\"CONTENT_TYPE\" TEXT,");
        stringBuilder.append("\"CREATE_TIME\" INTEGER,");
        stringBuilder.append("\"SP_ID\" INTEGER,");
        stringBuilder.append("\"STATE\" TEXT,");
        stringBuilder.append("\"CONTENT_DETAIL\" TEXT,");
        stringBuilder.append("\"IS_DETAIL_AVAILABLE\" INTEGER,");
        stringBuilder.append("\"BOOK_TYPE\" TEXT,");
        stringBuilder.append("\"VERSION_CODE\" TEXT,");
        stringBuilder.append("\"CONTENT_NAME\" TEXT);");
        database.execSQL(stringBuilder.toString());
    }

    /**
     * IF EXISTS makes this a no-op when the table is absent.
     */
    public static void dropTable(Database database) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE IF EXISTS \"AGGREGATION_COLLECTION\"");
        database.execSQL(stringBuilder.toString());
    }

    @Override
    public final void bindValues(SQLiteStatement statement, AggregationCollection collection) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite treats as
        // NULL. Otherwise the value bound for the previous entity on the reused statement would
        // remain.
        statement.clearBindings();
        String value = collection.getContentId();
        if (value != null) {
            statement.bindString(1, value);
        }
        String contentType = collection.getContentType();
        if (contentType != null) {
            statement.bindString(2, contentType);
        }
        Long createTime = collection.getCreateTime();
        if (createTime != null) {
            statement.bindLong(3, createTime.longValue());
        }
        Integer spId = collection.getSpId();
        if (spId != null) {
            // The Integer is widened to long because bindLong is the only integer binder.
            statement.bindLong(4, spId.intValue());
        }
        String state = collection.getState();
        if (state != null) {
            statement.bindString(5, state);
        }
        String contentDetail = collection.getContentDetail();
        if (contentDetail != null) {
            statement.bindString(6, contentDetail);
        }
        Boolean detailAvailable = collection.getDetailAvailable();
        // A Boolean is stored as INTEGER 1 for true and 0 for false; a null Boolean stays NULL.
        if (detailAvailable != null) {
            long detailValue = 0L;
            if (detailAvailable.booleanValue())
                detailValue = 1L;
            statement.bindLong(7, detailValue);
        }
        value = collection.getBookType();
        if (value != null) {
            statement.bindString(8, value);
        }
        value = collection.getVersionCode();
        if (value != null) {
            statement.bindString(9, value);
        }
        value = collection.getContentName();
        if (value != null) {
            statement.bindString(10, value);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement statement, AggregationCollection collection) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's database wrapper; any
        // edit to one must be mirrored in the other.
        statement.clearBindings();
        String value = collection.getContentId();
        if (value != null) {
            statement.bindString(1, value);
        }
        String contentType = collection.getContentType();
        if (contentType != null) {
            statement.bindString(2, contentType);
        }
        Long createTime = collection.getCreateTime();
        if (createTime != null) {
            statement.bindLong(3, createTime.longValue());
        }
        Integer spId = collection.getSpId();
        if (spId != null) {
            statement.bindLong(4, spId.intValue());
        }
        String state = collection.getState();
        if (state != null) {
            statement.bindString(5, state);
        }
        String contentDetail = collection.getContentDetail();
        if (contentDetail != null) {
            statement.bindString(6, contentDetail);
        }
        Boolean detailAvailable = collection.getDetailAvailable();
        if (detailAvailable != null) {
            long detailValue = 0L;
            if (detailAvailable.booleanValue())
                detailValue = 1L;
            statement.bindLong(7, detailValue);
        }
        value = collection.getBookType();
        if (value != null) {
            statement.bindString(8, value);
        }
        value = collection.getVersionCode();
        if (value != null) {
            statement.bindString(9, value);
        }
        value = collection.getContentName();
        if (value != null) {
            statement.bindString(10, value);
        }
    }

    @Override
    public String getKey(AggregationCollection collection) {
        return (collection != null) ? collection.getContentId() : null;
    }

    @Override
    public boolean hasKey(AggregationCollection collection) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument; a null
        // content id counts as having no key.
        return (collection.getContentId() != null);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public AggregationCollection readEntity(Cursor cursor, int offset) {
        AggregationCollection aggregationCollection = new AggregationCollection();
        // Delegates to the filling overload so both share one column mapping.
        readEntity(cursor, aggregationCollection, offset);
        return aggregationCollection;
    }

    // Null columns are read as empty strings, zero or false instead of null
    @Override
    public void readEntity(Cursor cursor, AggregationCollection collection, int offset) {
        String value;
        // Column i of the entity sits at offset + i, matching Property ordinal i. Because NULLs
        // come back as defaults, a row with NULL STATE reads as state "", and saving that entity
        // again writes "" instead of NULL.
        int index = offset + 0;
        String emptyValue = "";
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setContentId(value);
        index = offset + 1;
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setContentType(value);
        index = offset + 2;
        collection.setCreateTime(cursor.isNull(index) ? 0L : cursor.getLong(index));
        index = offset + 3;
        // Integer columns likewise fall back to 0, so once read, a NULL CREATE_TIME or SP_ID
        // cannot be told apart from a stored zero.
        collection.setSpId(cursor.isNull(index) ? 0 : cursor.getInt(index));
        index = offset + 4;
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setState(value);
        index = offset + 5;
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setContentDetail(value);
        index = offset + 6;
        // True only for a non-null, nonzero value: 1 gives true, while 0 or NULL gives false.
        collection.setDetailAvailable(!cursor.isNull(index) && cursor.getShort(index) != 0);
        index = offset + 7;
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setBookType(value);
        index = offset + 8;
        if (cursor.isNull(index)) {
            value = "";
        } else {
            value = cursor.getString(index);
        }
        collection.setVersionCode(value);
        index = offset + 9;
        value = emptyValue;
        if (!cursor.isNull(index))
            value = cursor.getString(index);
        collection.setContentName(value);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        offset += 0;
        // Unlike readEntity, a NULL id here comes back as null, not as an empty string.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public final String updateKeyAfterInsert(AggregationCollection collection, long rowId) {
        // The row id is ignored because the key is the text CONTENT_ID, which the entity already
        // holds.
        return collection.getContentId();
    }

    /**
     * Column metadata for greenDAO queries. Each Property pairs an ordinal with the Java type,
     * field name, primary-key flag and column name; only contentId is flagged as the primary key.
     */
    public static class Properties {
        public static final Property bookTypeProperty;

        public static final Property contentDetailProperty;

        public static final Property contentIdProperty;

        public static final Property contentNameProperty;

        public static final Property contentTypeProperty;

        public static final Property createTimeProperty;

        public static final Property detailAvailableProperty;

        public static final Property spIdProperty;

        public static final Property stateProperty;

        public static final Property versionCodeProperty;

        static {
            contentIdProperty = new Property(0, String.class, "contentId", true, "CONTENT_ID");
            contentTypeProperty = new Property(1, String.class, "contentType", false, "CONTENT_TYPE");
            createTimeProperty = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
            spIdProperty = new Property(3, Integer.class, "spId", false, "SP_ID");
            stateProperty = new Property(4, String.class, "state", false, "STATE");
            contentDetailProperty = new Property(5, String.class, "contentDetail", false, "CONTENT_DETAIL");
            detailAvailableProperty = new Property(6, Boolean.class, "isDetailAvailable", false, "IS_DETAIL_AVAILABLE");
            bookTypeProperty = new Property(7, String.class, "bookType", false, "BOOK_TYPE");
            versionCodeProperty = new Property(8, String.class, "versionCode", false, "VERSION_CODE");
            contentNameProperty = new Property(9, String.class, "contentName", false, "CONTENT_NAME");
        }
    }
}
