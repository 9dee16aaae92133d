/*
 * Stores one signed-in account's profile in the USER_PROFILE_ENTITY table of hwread.db through
 * greenDAO, with a single shared instance that other code reaches through getInstance. The
 * constructor looks up the generated DAO in DatabaseManager's session map, and every public method
 * checks that lookup before it touches the table. A save deletes all rows, clears the session
 * cache and then inserts asynchronously. A read clears the cache and loads all rows
 * asynchronously. The nested callbacks turn database outcomes into onSuccess or onFailure calls on
 * UserProfileCallback, using the string codes PARAMETER_ERROR, DATABASE_ERROR and
 * EXCEED_MAXIMUM_ERROR.
 */
package com.huawei.reader.common.dao;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.DatabaseManager;
import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import com.huawei.hvi.ability.component.db.manager.base.DBAsyncTask;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.CastUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

/**
 * 缓存和获取帐号信息服务
 *
 */
public class UserProfileDBManager extends BaseDBManager<UserProfileEntity> {

    public static final String TAG = "ReaderCommon_UserProfileDBManager";

    /**
     * Key passed to getDao on the hwread.db session in the constructor to find the generated DAO.
     */
    public static final String USER_PROFILE_ENTITY_DAO = "UserProfileEntityDao";

    /**
     * Created eagerly when the class loads, so the constructor reads DatabaseManager's session map
     * only once; if the sessions are not registered by then, mDao stays null, and nothing in this
     * class assigns it later.
     */
    public static final UserProfileDBManager INSTANCE = new UserProfileDBManager();

    /**
     * Operation tag given both to the insert task and to setDatabaseResult.
     */
    public static final String INSERT_USER_PROFILE_ENTITY = "insertUserProfileEntity";

    public static final String QUERY_USER_PROFILE_ENTITY = "queryUserProfileEntity";

    /**
     * Null when initialisation failed; each public method checks it first and then logs and
     * returns.
     */
    public volatile UserProfileEntityDao mDao;

    public UserProfileDBManager() {
        super(UserProfileEntity.class, "hwread.db");
        Map<String, DaoSession> daoSessions = DatabaseManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessions)) {
            Logger.w(TAG, "UserProfileDBManager init failed,daoSessionMap is empty.");
            return;
        }
        // Both the empty-map case and the missing-session case leave mDao null.
        DaoSession daoSession = daoSessions.get("hwread.db");
        if (daoSession != null) {
            mDao = CastUtils.cast(daoSession.getDao(USER_PROFILE_ENTITY_DAO), UserProfileEntityDao.class);
        } else {
            Logger.w(TAG, "UserProfileDBManager init failed,daoSession is null.");
            return;
        }
    }

    public static UserProfileDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * 删除数据，
     */
    public void deleteAll() {
        // Runs synchronously on the calling thread, unlike the insert and query, which are queued
        // as DBAsyncTask.
        if (mDao == null) {
            Logger.e(TAG, "deleteAll mDao is null");
            return;
        }
        mDao.deleteAll();
    }

    /**
     * 删除已有记录后插入新记录
     *
     * @param profileEntity 要插入的帐号信息
     * @param callback 结果回调
     */
    public void insertOrUpdateUserProfileEntity(UserProfileEntity profileEntity, UserProfileCallback callback) {
        // With no DAO the method returns without calling the callback at all, while a null entity
        // below is reported as PARAMETER_ERROR.
        if (mDao == null) {
            Logger.e(TAG, "insertOrUpdateUserProfileEntity mDao is null");
            return;
        }
        if (profileEntity == null) {
            Logger.e(TAG, "insertOrUpdateUserProfileEntity entity is null");
            if (callback != null) {
                callback.onFailure("PARAMETER_ERROR");
            }
            return;
        }
        //新插入一条数据要先将之前插入的删除
        deleteAll();
        //清除DaoSession缓存，否则上面删除的数据可能被查询到
        cleanDaoSession();
        // The delete and cache clear happen synchronously before this task is queued, so the table
        // is already empty when the insert runs; because userId is the primary key, saving the
        // same userId again would otherwise conflict with the old row.
        new DBAsyncTask(new InsertCallback(profileEntity, callback), INSERT_USER_PROFILE_ENTITY) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                // profileEntity is captured by the anonymous task, and on success InsertCallback
                // reports this same instance.
                mDao.insert(profileEntity);
                return UserProfileDBManager.this.setDatabaseResult(profileEntity, INSERT_USER_PROFILE_ENTITY);
            }
        }.execTask();
    }


    public void queryUserProfileEntity(UserProfileCallback callback) {
        if (mDao == null) {
            Logger.e(TAG, "queryUserProfileEntity mDao is null");
            return;
        }
        //清除DaoSession缓存，避免查询到已删除的数据
        cleanDaoSession();
        // The query goes through QueryCallback, which accepts exactly one row as success.
        new DBAsyncTask(new QueryCallback(callback), QUERY_USER_PROFILE_ENTITY) {
            @Override
            public DatabaseResult operationDB() throws Exception {
                // The query builder has no conditions, so every row in the table is returned.
                Query<UserProfileEntity> query = mDao.queryBuilder().build();
                List<UserProfileEntity> queryList = query.list();
                return UserProfileDBManager.this.setDatabaseResult(queryList, QUERY_USER_PROFILE_ENTITY);
            }
        }.execTask();
    }

    /**
     * 插入成功回调
     */
    public static class InsertCallback implements DatabaseCallback {

        /**
         * Null is allowed; every callback method checks it before reporting.
         */
        public final UserProfileCallback callback;

        public final UserProfileEntity entity;

        /**
         * 构造函数。
         *
         * @param entity   插入的帐号信息
         * @param callback UserProfileCallback
         */
        public InsertCallback(UserProfileEntity entity, UserProfileCallback callback) {
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(DatabaseResult databaseResult) {
            // Reports the entity that was handed in and does not read the row back from the
            // database.
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }

        @Override
        public void onDatabaseFailure(String exception) {
            if (callback != null) {
                // The exception text is dropped, and callers only ever see the fixed
                // DATABASE_ERROR code.
                callback.onFailure("DATABASE_ERROR");
            }
        }
    }

    /**
     * 查询回调
     */
    public static class QueryCallback implements DatabaseCallback {

        public final UserProfileCallback callback;

        /**
         * 构造函数。
         *
         * @param callback UserProfileCallback
         */
        public QueryCallback(UserProfileCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDatabaseSuccess(DatabaseResult databaseResult) {
            // A result that is not a List, an empty list, or a list whose first element is not a
            // UserProfileEntity all map to DATABASE_ERROR; an empty table therefore reads as a
            // failure rather than as "no profile".
            if (!(databaseResult.getData() instanceof List) || !CollectionUtils.isNotEmpty((List<?>) databaseResult.getData()) || !(((List<?>) databaseResult.getData()).get(0) instanceof UserProfileEntity)) {
                if (callback != null) {
                    callback.onFailure("DATABASE_ERROR");
                }
                return;
            }
            List<UserProfileEntity> entityList = (List<UserProfileEntity>) databaseResult.getData();
            if (callback != null) {
                // Only the size is checked here: two rows give EXCEED_MAXIMUM_ERROR and one row
                // gives onSuccess with that row.
                if (entityList.size() > 1) {
                    callback.onFailure("EXCEED_MAXIMUM_ERROR");
                } else {
                    callback.onSuccess(entityList.get(0));
                }
            }
        }

        @Override
        public void onDatabaseFailure(String exception) {
            if (callback != null) {
                // As on the insert path, the failure text is replaced by DATABASE_ERROR.
                callback.onFailure("DATABASE_ERROR");
            }
        }
    }
}
