package com.huawei.reader.bookshelf.impl.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.bookshelf.api.bean.CloudBookshelf;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * Table of the books kept on the user's cloud bookshelf (CloudBookshelfDbManager), one row per book
 * and user. The properties keep the short names a..j that the manager queries by: b book id, c user id,
 * e category, g creation time (the sort order).
 */
public class CloudBookshelfDao extends AbstractDao<CloudBookshelf, Long> {
    public static final String TABLENAME = "CLOUD_BOOKSHELF";

    /**
     * Columns in table order; a value is bound at ordinal + 1 and read at offset + ordinal.
     */
    public static class Properties {
        public static final Property a = new Property(0, Long.class, "id", true, "_id");
        public static final Property b = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property c = new Property(2, String.class, "uid", false, "UID");
        public static final Property d = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public static final Property e = new Property(4, String.class, "category", false, "CATEGORY");
        public static final Property f = new Property(5, String.class, "artist", false, "ARTIST");
        public static final Property g = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public static final Property h = new Property(7, String.class, "picture", false, "PICTURE");
        public static final Property i = new Property(8, Integer.class, "isOrder", false, "IS_ORDER");
        public static final Property j = new Property(9, int.class, "childrenLock", false, "CHILDREN_LOCK");
    }

    public CloudBookshelfDao(DaoConfig config) {
        super(config);
    }

    public CloudBookshelfDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table if it is not there yet.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CLOUD_BOOKSHELF\" ("
            + "\"_id\" INTEGER PRIMARY KEY, "
            + "\"BOOK_ID\" TEXT, "
            + "\"UID\" TEXT, "
            + "\"BOOK_NAME\" TEXT, "
            + "\"CATEGORY\" TEXT, "
            + "\"ARTIST\" TEXT, "
            + "\"CREATE_TIME\" TEXT, "
            + "\"PICTURE\" TEXT, "
            + "\"IS_ORDER\" INTEGER, "
            + "\"CHILDREN_LOCK\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"CLOUD_BOOKSHELF\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CloudBookshelf entity) {
        stmt.clearBindings();
        Long aValue = entity.getId();
        if (aValue != null) {
            stmt.bindLong(1, aValue);
        }
        String bValue = entity.getBookId();
        if (bValue != null) {
            stmt.bindString(2, bValue);
        }
        String cValue = entity.getUid();
        if (cValue != null) {
            stmt.bindString(3, cValue);
        }
        String dValue = entity.getBookName();
        if (dValue != null) {
            stmt.bindString(4, dValue);
        }
        String eValue = entity.getCategory();
        if (eValue != null) {
            stmt.bindString(5, eValue);
        }
        String fValue = entity.getArtist();
        if (fValue != null) {
            stmt.bindString(6, fValue);
        }
        String gValue = entity.getCreateTime();
        if (gValue != null) {
            stmt.bindString(7, gValue);
        }
        String hValue = entity.getPicture();
        if (hValue != null) {
            stmt.bindString(8, hValue);
        }
        Integer iValue = entity.getIsOrder();
        if (iValue != null) {
            stmt.bindLong(9, iValue);
        }
        stmt.bindLong(10, entity.getChildrenLock());
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CloudBookshelf entity) {
        stmt.clearBindings();
        Long aValue = entity.getId();
        if (aValue != null) {
            stmt.bindLong(1, aValue);
        }
        String bValue = entity.getBookId();
        if (bValue != null) {
            stmt.bindString(2, bValue);
        }
        String cValue = entity.getUid();
        if (cValue != null) {
            stmt.bindString(3, cValue);
        }
        String dValue = entity.getBookName();
        if (dValue != null) {
            stmt.bindString(4, dValue);
        }
        String eValue = entity.getCategory();
        if (eValue != null) {
            stmt.bindString(5, eValue);
        }
        String fValue = entity.getArtist();
        if (fValue != null) {
            stmt.bindString(6, fValue);
        }
        String gValue = entity.getCreateTime();
        if (gValue != null) {
            stmt.bindString(7, gValue);
        }
        String hValue = entity.getPicture();
        if (hValue != null) {
            stmt.bindString(8, hValue);
        }
        Integer iValue = entity.getIsOrder();
        if (iValue != null) {
            stmt.bindLong(9, iValue);
        }
        stmt.bindLong(10, entity.getChildrenLock());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CloudBookshelf readEntity(Cursor cursor, int offset) {
        CloudBookshelf entity = new CloudBookshelf();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudBookshelf entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArtist(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setChildrenLock(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
    }

    @Override
    public final Long updateKeyAfterInsert(CloudBookshelf entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudBookshelf entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(CloudBookshelf entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
