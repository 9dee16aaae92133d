/*
 * Persists user close records through BaseDao's generic query, insert and delete helpers, each
 * bound to UserCloseRecord and a fixed WhereClause. One shared instance is created lazily under a
 * lock.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.UserCloseRecord;

import java.util.List;

public class UserCloseRecordDao extends BaseDao implements UserCloseDao {
    public static UserCloseRecordDao instance;
    public static final byte[] lock = new byte[0];

    public UserCloseRecordDao(Context context) {
        super(context);
    }

    /**
     * Holding lock means concurrent first calls create only one instance; later calls return that
     * instance whatever Context they pass.
     */
    public static UserCloseRecordDao getInstance(Context context) {
        synchronized(lock) {
            if (instance == null) {
                instance = new UserCloseRecordDao(context);
            }

            return instance;
        }
    }

    @Override
    public List<UserCloseRecord> queryCloseRecords(long startTime, long endTime) {
        // The time bounds become strings because where-clause arguments are a String array,
        // ordered start then end to match the query clause.
        return this.query(UserCloseRecord.class, null, WhereClause.USER_CLOSE_QUERY_BY_TIME_WHERE, new String[]{String.valueOf(startTime), String.valueOf(endTime)}, null, null);
    }

    @Override
    public void deleteCloseRecords(long expireTime) {
        this.delete(UserCloseRecord.class, WhereClause.USER_CLOSE_DELETE_EXPIRE_WHERE, new String[]{String.valueOf(expireTime)});
    }

    @Override
    public void insertCloseRecord(UserCloseRecord record) {
        // The record turns itself into ContentValues using this DAO's context before the insert.
        this.insert(UserCloseRecord.class, record.toContentValues(super.context));
    }

    @Override
    public void clear() {
        // Runs the base clear first, then deletes from the UserCloseRecord table with a null where
        // clause and no arguments.
        super.clear();
        this.delete(UserCloseRecord.class, (WhereClause) null, (String[]) null);
    }
}
