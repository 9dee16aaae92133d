/*
 * Keeps per-user personalization rows in the greenDAO table of the hwread.db session and offers a
 * keyed query, an unsynced query, update-or-insert and delete, each run through a DatabaseTask.
 * The DAO is fetched once in the constructor of the lazily created singleton. If that fails, dao
 * stays null, and every database operation logs an error and returns without calling back.
 * Single-row results go through PersonalizeDatabaseCallback, which passes on only the first bean.
 * Because queries sort by newest id first, callers get the most recent matching row. update()
 * without an id runs that query first to choose between updating and inserting.
 */
package unnamed;

import com.huawei.reader.common.personalize.db.PersonalizeBean;
import com.huawei.reader.common.personalize.db.PersonalizeDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * personalize DbManager
 *
 */
public class PersonalizeDbManager extends BaseDbManager<PersonalizeBean> {
    /**
     * Name passed to the session's getDao() to fetch the personalization DAO.
     */
    public static final String DAO_NAME = "PersonalizeDao";

    public static final String TAG = "ReaderCommon_PersonalizeDBManager";

    public static final String USER_TYPE_VISITOR = "visitor";

    /**
     * Null when the session lookup failed; each public operation checks it first.
     */
    public volatile PersonalizeDao dao;

    /**
     * constructor.
     */
    public PersonalizeDbManager() {
        super(PersonalizeBean.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        // An empty session map or a missing hwread.db entry ends construction early with a warning
        // and leaves dao null.
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            AppLog2.w(TAG, "PersonalizeDBManager init failed,daoSessionMap is empty.");
            return;
        }

        DbDaoSession dbDaoSession = daoSessionMap.get("hwread.db");
        if (dbDaoSession == null) {
            AppLog2.w(TAG, "PersonalizeDBManager init failed,daoSession is null.");
            return;
        }

        dao = CastUtils.cast(dbDaoSession.getDao(DAO_NAME), PersonalizeDao.class);
    }

    /**
     * Matches rows whose userId, phoneId and county all equal the given values exactly as passed;
     * the callback gets the highest-id match, or null when none matches.
     */
    public void queryPersonalizeData(PersonalizeCallback resultCallback, String userId, String deviceId,
                                      String county) {
        if (dao == null) {
            AppLog2.e(TAG, "queryPersonalizeData:mDao is null");
            return;
        }

        // The task's operationDB runs the query through queryByKeys and wraps the list with
        // setDatabaseResult for the callback.
        new DatabaseTask(new PersonalizeDatabaseCallback(resultCallback), "") {
            @Override
            public OperationData operationDB() throws Exception {
                List<PersonalizeBean> results = queryByKeys(PersonalizeDbManager.this, userId, deviceId, county);
                return PersonalizeDbManager.this.setDatabaseResult(results, "");
            }
        }.execTask();
    }

    /**
     * queryPersonalizeData by userId , phoneId
     *
     * @param resultCallback callback
     * @param userId userId
     */
    public void queryPersonalizeData(PersonalizeCallback resultCallback, String userId) {
        // Both ids are hashed with CryptoUtils.sha256Encrypt before the four-argument query, while
        // the country code is passed unchanged.
        String sUserId = CryptoUtils.sha256Encrypt(userId);
        String sDeviceId = CryptoUtils.sha256Encrypt(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        String country = PersonalizeConvertUtil.getUserCountryCode();

        queryPersonalizeData(resultCallback, sUserId, sDeviceId, country);
    }

    /**
     * update record.
     *
     * @param personalizeBean data
     * @param resultCallback callback
     */
    public void update(PersonalizeBean personalizeBean, PersonalizeCallback resultCallback) {
        if (dao == null) {
            AppLog2.e(TAG, "update:mDao is null");
            return;
        }
        // With no id, the latest stored row for this user is looked up and its id adopted. Without
        // a match, or on a lookup error, the bean is inserted instead. The lookup uses the bean's
        // stored keys as they are.
        if (personalizeBean.getId() == null) {
            AppLog2.i(TAG, "update : personalize bean id is null");
            queryPersonalizeData(new PersonalizeCallback() {

                @Override
                public void onSuccess(PersonalizeBean result) {
                    if (result != null) {
                        AppLog2.i(TAG, "update : personalize bean id is " + result.getId());
                        // Adopting the found id turns the save into an update of that row rather
                        // than a new insert.
                        personalizeBean.setId(result.getId());
                        updateBeanWith(PersonalizeDbManager.this, personalizeBean, resultCallback);
                    } else {
                        insertBeanWith(PersonalizeDbManager.this, personalizeBean, resultCallback);
                    }

                }

                @Override
                public void onError(String errorMsg) {
                    AppLog2.e(TAG, "update : ErrorMsg" + errorMsg);
                    insertBeanWith(PersonalizeDbManager.this, personalizeBean, resultCallback);
                }
            }, personalizeBean.getUserId(), personalizeBean.getPhoneNumber(), personalizeBean.getCounty());
        } else {
            // A bean that already has an id is updated directly without a lookup.
            updateBean(personalizeBean, resultCallback);
        }
    }

    /**
     * queryPersonalizeData by key  use to get unSync data
     *
     * @param resultCallback callback
     * @param key userId is key
     */
    public void queryUnSyncPersonalizeData(DatabaseCallback2 resultCallback, String key) {
        if (dao == null) {
            AppLog2.e(TAG, "queryUnSyncPersonalizeData:mDao is null");
            return;
        }

        new DatabaseTask(resultCallback, "") {
            @Override
            public OperationData operationDB() throws Exception {
                // The conditions are userId equals key AND (updateStatus is UNSYNCED OR
                // recmUpdateStatus is UNSYNCED), newest id first. Unlike the other queries, the
                // raw resultCallback receives the whole list, not just the first bean.
                QueryBuilder<PersonalizeBean> queryBuilder =
                    getDao(PersonalizeDbManager.this).queryBuilder()
                        .orderDesc(PersonalizeDao.Properties.id)
                        .where(PersonalizeDao.Properties.userId.eq(key))
                        .whereOr(PersonalizeDao.Properties.updateStatus.eq(SyncState.UNSYNCED),
                            PersonalizeDao.Properties.recmUpdateStatus.eq(SyncState.UNSYNCED));

                List<PersonalizeBean> results = queryBuilder.build().list();
                return PersonalizeDbManager.this.setDatabaseResult(results, "");
            }
        }.execTask();
    }

    /**
     * delete data.
     *
     * @param bean data
     * @param listener callback.
     */
    public void delete(final PersonalizeBean bean, PersonalizeCallback listener) {
        if (dao == null) {
            AppLog2.e(TAG, "delete:mDao is null");
            return;
        }

        new DatabaseTask(new PersonalizeDatabaseCallback(listener), "") {
            @Override
            public OperationData operationDB() throws Exception {
                // Deletes by the bean's id and returns no data; if the task reports success with
                // this null result, the listener gets onSuccess(null).
                getDao(PersonalizeDbManager.this).deleteByKey(bean.getId());
                return null;
            }
        }.execTask();
    }

    /**
     * No dao check is made here; both callers in this class reach it only after update() has
     * checked.
     */
    private void updateBean(final PersonalizeBean bean, PersonalizeCallback resultCallback) {
        new DatabaseTask(new PersonalizeDatabaseCallback(resultCallback), "") {
            @Override
            public OperationData operationDB() throws Exception {
                getDao(PersonalizeDbManager.this).update(bean);
                return PersonalizeDbManager.this.setDatabaseResult(bean, "");
            }
        }.execTask();
    }

    private void insertBean(final PersonalizeBean bean, PersonalizeCallback resultCallback) {
        if (dao == null) {
            AppLog2.e(TAG, "insert:mDao is null");
            return;
        }
        PersonalizeDbManager.this.cleanDaoSession();
        new DatabaseTask(new PersonalizeDatabaseCallback(resultCallback), "") {
            @Override
            public OperationData operationDB() throws Exception {
                // insertOrReplace overwrites any existing row with the same primary key instead of
                // failing.
                getDao(PersonalizeDbManager.this).insertOrReplace(bean);
                return PersonalizeDbManager.this.setDatabaseResult(bean, "");
            }
        }.execTask();
    }

    /**
     * The three conditions chained with where() are ANDed. Descending id order puts the newest row
     * first, so for matching rows with ids 3 and 7 the callback later receives row 7.
     */
    private List<PersonalizeBean> queryBy(String userId, String deviceId, String country) {
        WhereCondition whereUserId = PersonalizeDao.Properties.userId.eq(userId);

        WhereCondition wherePhoneId = PersonalizeDao.Properties.phoneId.eq(deviceId);

        WhereCondition whereCounty = PersonalizeDao.Properties.county.eq(country);

        return dao.queryBuilder()
            .orderDesc(PersonalizeDao.Properties.id)
            .where(whereUserId)
            .where(wherePhoneId)
            .where(whereCounty)
            .build()
            .list();
    }

    /**
     * These static helpers forward to instance members on behalf of the anonymous DatabaseTask
     * subclasses.
     */
    private static PersonalizeDao getDao(PersonalizeDbManager dbManager) {
        return dbManager.dao;
    }

    private static void insertBeanWith(PersonalizeDbManager dbManager, PersonalizeBean personalizeBean,
                                       PersonalizeCallback resultCallback) {
        dbManager.insertBean(personalizeBean, resultCallback);
    }

    private static void updateBeanWith(PersonalizeDbManager dbManager, PersonalizeBean personalizeBean,
                                       PersonalizeCallback resultCallback) {
        dbManager.updateBean(personalizeBean, resultCallback);
    }

    private static List<PersonalizeBean> queryByKeys(PersonalizeDbManager dbManager, String userId, String deviceId,
                                                     String country) {
        return dbManager.queryBy(userId, deviceId, country);
    }

    /**
     * Adapts DatabaseCallback2 results to PersonalizeCallback; with a null listener both callbacks
     * only log.
     */
    public static final class PersonalizeDatabaseCallback implements DatabaseCallback2 {
        public PersonalizeCallback listener;

        public PersonalizeDatabaseCallback(PersonalizeCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            AppLog2.w(TAG, "GetPersonalizeDatabaseCallback:onDatabaseSuccess");
            if (listener == null) {
                return;
            }

            // Only a non-empty List whose first element is a PersonalizeBean yields a bean; null
            // data, an empty list or any other type yields onSuccess(null).
            if (operationData != null) {
                Object data = operationData.getData();
                if (data instanceof List) {
                    List list = (List) data;
                    if (CollectionUtils.isNotEmpty(list) && list.get(0) instanceof PersonalizeBean) {
                        listener.onSuccess((PersonalizeBean) list.get(0));
                        return;
                    }
                }
            }
            listener.onSuccess(null);
        }

        @Override
        public void onDatabaseFailure(String message) {
            AppLog2.w(TAG, "GetPersonalizeDatabaseCallback:onDatabaseFailure:message is " + message);
            if (listener != null) {
                listener.onError(message);
            }
        }
    }

    /**
     * The JVM initializes this holder class on first access, so the single manager is created
     * once.
     */
    public static final class SingletonHolder {
        public static final PersonalizeDbManager INSTANCE = new PersonalizeDbManager();

        public static PersonalizeDbManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * get instance.
     *
     * @return instance
     */
    public static PersonalizeDbManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The state classes below define 1/0 flags; of them, only SyncState is read in this class, by
     * the unsynced query.
     */
    public static class UploadState {
        public static final int UPLOADED = 1;

        public static final int NOT_UPLOADED = 0;

    }

    public static class ReadState {
        public static final int READ = 1;

        public static final int UNREAD = 0;

    }

    public static class SendState {
        public static final int SENT = 1;

        public static final int NOT_SENT = 0;

    }

    public static class DeleteState {
        public static final int DELETED = 1;

        public static final int ACTIVE = 0;

    }

    public static class SyncState {

        public static final int SYNCED = 1;

        /**
         * Matched by queryUnSyncPersonalizeData against either status column.
         */
        public static final int UNSYNCED = 0;
    }
}
