/*
 * Generic base for storing one bean type in one SQLite table through an AbsDBAdapter. Subclasses
 * supply the adapter, table name, column list, bean-to-ContentValues and Cursor-to-bean mapping,
 * plus single-item update and delete. On top of these the base class builds the create-table
 * script, does insert as an upsert (update first, insert only if nothing matched) and runs list
 * updates and inserts inside one transaction. Failures are logged rather than thrown, so callers
 * see -1 or 0 instead of an exception.
 */
package com.torbedor.iReader.idea.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public abstract class AbsDAO<T>
{
    public static final int       FALSE  = 1;
    public static final int       TRUE   = 0;
    public static final String    KEY_ID = "_id";
    /**
     * Column type text for an auto-increment integer primary key, meant for the FieldType of the
     * KEY_ID column.
     */
    public static final String    KEY_PRIMARY = "integer primary key autoincrement";
    public abstract AbsDBAdapter  getDataBase();
    public abstract ContentValues getContentValue(T t);
    public abstract String        getTableName();
    public abstract ArrayList<AbsDBAdapter.Field> getTableColumn();
    public abstract long update(T t);
    public abstract long delete(T t);
    public abstract T getBean(Cursor cursor);


    /**
     * Returns null by default, so createTable runs no index step; a subclass can return an extra
     * statement for createTable to execute after the table script.
     */
    public String getIndexSql()
    {
        return null;
    }

    /**
     * Builds the script from getTableColumn in list order, skipping null entries. Example: table
     * "book" with fields (_id, integer primary key autoincrement) and (name, text) gives "create
     * table if not exists book (_id integer primary key autoincrement,name text);".
     */
    public String getTableSql()
    {
        ArrayList<AbsDBAdapter.Field> columns =  getTableColumn();
        // With no column list there is no script, and createTable passes null on to the adapter.
        if (columns == null) return null;
        StringBuilder scriptCreate = new StringBuilder();
        scriptCreate.append("create table if not exists").append(' ').append(getTableName())
                .append(' ').append('(');
        int len = columns.size();
        for (int i = 0; i < len; i++)
        {
            AbsDBAdapter.Field field = columns.get(i);
            if(field == null) continue;
            scriptCreate.append(field.FieldName).append(' ').append(field.FieldType);
            if (i != len - 1)
            {
                scriptCreate.append(',');
            }
        }
        scriptCreate.append(')').append(';');
        return scriptCreate.toString();
    }

    /**
     * Upsert: the row is inserted only when update(t) reports 0 affected rows. Returns the
     * adapter's insert result in that case, and -1 both when the update matched rows and when
     * anything throws.
     */
    public long insert(T t)
    {
        long mRowInserError = -1;
        try
        {
            long updateNum = update(t);
            if (updateNum == 0)
            {
                return getDataBase().insert(getTableName(), null, getContentValue(t));
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return mRowInserError;
    }

    /**
     * Applies update to each item inside one transaction and always returns -1, whether or not
     * rows were changed. Null or empty lists and a missing adapter return at once without opening
     * a transaction.
     */
    public long update(List<T> list)
    {
        AbsDBAdapter mDataBase = getDataBase();
        if (list == null || list.size() == 0 || mDataBase == null) return -1;
        int len = list.size();
        try
        {
            mDataBase.beginTransaction();
            for (int i = 0; i < len; i++)
            {
                T item = list.get(i);
                update(item);
            }
            // Reached only if no update threw; after an exception the transaction is ended without
            // being marked successful.
            mDataBase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        finally
        {
            // In finally so the transaction opened above is always closed, even after a logged
            // exception.
            mDataBase.endTransaction();
        }
        return -1;
    }

    /**
     * Runs the upsert for each element inside one transaction. Like update(List), it
     * always returns -1.
     */
    public long insert(ArrayList<T> list)
    {
        AbsDBAdapter mDataBase = getDataBase();
        if (list == null || list.size() == 0 || mDataBase == null) return -1;
        int len = list.size();
        try
        {
            mDataBase.beginTransaction();
            for (int i = 0; i < len; i++)
            {
                T item = list.get(i);
                // Same upsert rule as insert(T): only rows that no update matched are inserted.
                if (update(item) == 0)
                {
                    mDataBase.insert(getTableName(), null, getContentValue(item));
                }
            }
            mDataBase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        finally
        {
            mDataBase.endTransaction();
        }
        return -1;
    }

    /**
     * Creates the table, then the optional index. A null adapter or a failing script is caught and
     * logged, and no error reaches the caller.
     */
    public void createTable()
    {
        try
        {
            AbsDBAdapter  mDataBase = getDataBase();
            mDataBase.createTable(getTableSql());

            String script = getIndexSql();
            if (!StringUtil.isEmpty(script))
            {
                mDataBase.createTable(script);
            }
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * Deletes the rows matching the raw where clause and its arguments, returning the adapter's
     * result, or 0 when there is no adapter or the call throws.
     */
    public long delete(String strWhere, String[] args)
    {
        AbsDBAdapter mDataBase = getDataBase();
        if (mDataBase == null) return 0;
        try
        {
            return mDataBase.delete(getTableName(), strWhere, args);
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
        return 0;
    }
}
