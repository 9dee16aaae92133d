/*
 * Base class for database adapters that keep one SQLiteDatabase in mDB; subclasses set it up and
 * release it through init, open and close. Most wrappers check mDB for null and return a neutral
 * value (0, -1, null or false) instead of failing. The transaction, delete and execSQL wrappers
 * also catch and log exceptions, but insert, update, query, rawQuery and compileStatement let
 * SQLite exceptions reach the caller. Two helpers build "create table if not exists" statements
 * from Field name/type pairs. Transactions follow the SQLiteDatabase order: beginTransaction,
 * setTransactionSuccessful, then endTransaction.
 */
package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public abstract class AbsDBAdapter {
    public final static String TAG = "AbsDBAdapter";

    /**
     * Holds a column name and the SQL text placed right after it, such as a type and constraints.
     */
    public static class Field {
        public String FieldName;
        public String FieldType;

        public Field(String fieldName, String fieldtype) {
            FieldName = fieldName;
            FieldType = fieldtype;
        }
    }

    /**
     * Names and types are appended unquoted. For example, table "books" with fields (_id, "integer
     * primary key") and (name, "text") gives "create table if not exists books (_id integer
     * primary key,name text);". A null entry is skipped.
     */
    public static String generateCreateTableSql(String tableName, List<Field> fields) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(tableName);
        sql.append(" (");
        int count = fields.size();
        for (int i = 0; i < count; i++) {
            Field filed = fields.get(i);
            if (filed != null) {
                sql.append(filed.FieldName);
                sql.append(" ");
                sql.append(filed.FieldType);
                if (i != count - 1) {
                    sql.append(",");
                }
            }
        }
        sql.append(");");
        LOG.D(TAG, "generateCreateTableSql: " + sql.toString());
        return sql.toString();
    }

    /**
     * Builds the same column list as the static version and, when keys are given, adds a composite
     * key clause. For example, keys "a" and "b" add ",primary key (a,b)" before ");". With no keys
     * the output matches the static form, but this version does not log it.
     */
    public String generateCreateTableSql(String tableName, List<Field> fields, String... primaryKey) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(tableName);
        sql.append(" (");
        int count = fields.size();
        for (int i = 0; i < count; i++) {
            Field filed = fields.get(i);
            if (filed != null) {
                sql.append(filed.FieldName);
                sql.append(" ");
                sql.append(filed.FieldType);
                if (i != count - 1) {
                    sql.append(",");
                }
            }
        }
        if (primaryKey.length > 0) {
            sql.append(",");
            sql.append("primary");
            sql.append(" ");
            sql.append("key");
            sql.append(" ");
            sql.append("(");
            for (int i = 0; i < primaryKey.length; i++) {
                if (i != 0) {
                    sql.append(",");
                }
                sql.append(primaryKey[i]);
            }
            sql.append(")");
        }
        sql.append(");");
        return sql.toString();
    }

    public SQLiteDatabase mDB;

    public abstract void init();

    public abstract void open();

    public abstract void close();

    public void beginTransaction() {
        try {
            if (mDB != null)
                mDB.beginTransaction();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * When mDB is null, init() is called first and the statement is compiled against whatever mDB
     * init leaves.
     */
    public SQLiteStatement compileStatement(String sql)
            throws SQLException {
        if (mDB != null) {
            return mDB.compileStatement(sql);
        } else if (!isOpen()) {
            init();
            return mDB.compileStatement(sql);
        }
        return null;
    }

    public void createTable(String sql) {
        execSQL(sql);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        if (mDB == null)
            return 0;

        try {
            return mDB.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            LOG.e(e);
        }
        return 0;
    }

    public void drop(String table) {
        // "if exists" means dropping a missing table is not an error; other failures are logged by
        // execSQL and reported as false.
        execSQL("drop table if exists " + table);
    }

    public void endTransaction() {
        try {
            if (mDB != null)
                mDB.endTransaction();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public Cursor execRawQuery(String sql) {
        try {
            if (mDB != null)
                return mDB.rawQuery(sql, null);
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Returns true only when the statement ran without throwing; a null mDB or an exception gives
     * false.
     */
    public boolean execSQL(String sql) {
        try {
            if (mDB != null) {
                mDB.execSQL(sql);
                return true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            if (mDB != null)
                mDB.execSQL(sql, bindArgs);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * With no database this returns -1, the same value SQLiteDatabase.insert uses for a failed
     * insert.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        if (mDB != null)
            return mDB.insert(table, nullColumnHack, values);
        return -1;
    }

    public boolean isOpen() {
        return mDB != null && mDB.isOpen();
    }

    /**
     * Counts sqlite_master rows of type "table" with the given name. If the query throws, or
     * rawQuery returns null because mDB is null, result stays -1 and the method answers false.
     */
    public boolean isTBExist(String tableName) {
        Cursor cursor = null;
        int result = -1;
        try {
            cursor = rawQuery("select count(*) from sqlite_master where type == ? and name == ?",
                    new String[]{"table", tableName});
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return result > 0;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Unlike the other wrappers, this also requires the database to be open, not just
        // non-null.
        if (isOpen()) {
            return mDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return null;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        if (mDB != null) {
            return mDB.rawQuery(sql, selectionArgs);
        }
        return null;
    }

    public void setTransactionSuccessful() {
        try {
            if (mDB != null)
                mDB.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        if (mDB != null)
            return mDB.update(table, values, whereClause, whereArgs);
        return 0;
    }
}
