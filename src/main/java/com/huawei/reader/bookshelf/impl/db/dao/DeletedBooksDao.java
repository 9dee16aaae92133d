package com.huawei.reader.bookshelf.impl.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.reader.bookshelf.api.bean.DeletedBooksEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DbDaoSession;

/**
 * Table of the books removed from the bookshelf that the cloud bookshelf has not been told about yet
 * (DeletedBooksManager).
 */
public class DeletedBooksDao extends AbstractDao<DeletedBooksEntity, Long> {
    public static final String TABLENAME = "DELETED_BOOKS_ENTITY";

    /**
     * Columns in table order; a value is bound at ordinal + 1 and read at offset + ordinal.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public static final Property deleteFlag = new Property(2, String.class, "deleteFlag", false, "DELETE_FLAG");
        public static final Property updateMark = new Property(3, String.class, "updateMark", false, "UPDATE_MARK");
        public static final Property bookType = new Property(4, String.class, "bookType", false, "BOOK_TYPE");
    }

    public DeletedBooksDao(DaoConfig config) {
        super(config);
    }

    public DeletedBooksDao(DaoConfig config, DbDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table if it is not there yet.
     */
    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"DELETED_BOOKS_ENTITY\" ("
            + "\"_id\" INTEGER PRIMARY KEY, "
            + "\"BOOK_ID\" TEXT, "
            + "\"DELETE_FLAG\" TEXT, "
            + "\"UPDATE_MARK\" TEXT, "
            + "\"BOOK_TYPE\" TEXT);");
    }

    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"DELETED_BOOKS_ENTITY\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DeletedBooksEntity entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String bookIdValue = entity.getBookId();
        if (bookIdValue != null) {
            stmt.bindString(2, bookIdValue);
        }
        String deleteFlagValue = entity.getDeleteFlag();
        if (deleteFlagValue != null) {
            stmt.bindString(3, deleteFlagValue);
        }
        String updateMarkValue = entity.getUpdateMark();
        if (updateMarkValue != null) {
            stmt.bindString(4, updateMarkValue);
        }
        String bookTypeValue = entity.getBookType();
        if (bookTypeValue != null) {
            stmt.bindString(5, bookTypeValue);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DeletedBooksEntity entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String bookIdValue = entity.getBookId();
        if (bookIdValue != null) {
            stmt.bindString(2, bookIdValue);
        }
        String deleteFlagValue = entity.getDeleteFlag();
        if (deleteFlagValue != null) {
            stmt.bindString(3, deleteFlagValue);
        }
        String updateMarkValue = entity.getUpdateMark();
        if (updateMarkValue != null) {
            stmt.bindString(4, updateMarkValue);
        }
        String bookTypeValue = entity.getBookType();
        if (bookTypeValue != null) {
            stmt.bindString(5, bookTypeValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DeletedBooksEntity readEntity(Cursor cursor, int offset) {
        DeletedBooksEntity entity = new DeletedBooksEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeletedBooksEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleteFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateMark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public final Long updateKeyAfterInsert(DeletedBooksEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeletedBooksEntity entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(DeletedBooksEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
