/*
 * Keeps and queries locally stored terms-signing records, privacy-type and user-type agreements,
 * keyed by user ID and privacy area, through a DAO looked up from the "hwread.db" session when the
 * instance is built. Read methods run synchronously on the caller's thread and return null when no
 * DAO is bound. Insert and update methods wrap their work in a DatabaseTask started with execTask,
 * so they return at once and report their outcome only through the shared dbCallback, which just
 * logs it. Most methods call cleanDaoSession before querying. When DeviceUtils.isAliVersion() is
 * true, the two getLocalSignRecords lookups, and the writes built on them, ignore the privacy
 * area.
 */
package unnamed;

import com.huawei.reader.launch.impl.terms.db.LocalSignRecord;
import com.huawei.reader.launch.impl.terms.db.LocalSignRecordDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Shared through INSTANCE and getInstance, but the constructor is public, so each extra instance
 * does its own DAO lookup.
 */
public final class LocalSignRecordDBManager extends BaseDbManager<LocalSignRecord> {
    public static final String TAG = "Launch_Terms_LocalSignRecordDBManger";

    public static final String DAO_NAME = "LocalSignRecordDao";

    /**
     * These operation names label each DatabaseTask and are passed to setDatabaseResult with the
     * outcome, so dbCallback can log which write produced a result.
     */
    public static final String INSERT_OPERATION = "insertLocalSignRecord";

    public static final String UPDATE_UPLOAD_STATUS_OPERATION = "updateLocalSignRecordUploadStatus";

    public static final String UPDATE_ALL_VERSION_OPERATION = "updateAllLocalSignVersion";

    public static final String UPDATE_USER_VERSION_OPERATION = "updateUserLocalSignVersion";

    public static final String UPDATE_PRIVACY_VERSION_OPERATION = "updatePrivacyLocalSignVersion";

    /**
     * Outcome values handed to setDatabaseResult; a FAILED outcome is returned as data rather than
     * thrown.
     */
    public static final String SUCCESS = "success";

    public static final String FAILED = "failed";

    /**
     * Built eagerly when the class loads, so the session lookup happens then; if the session map
     * or the "hwread.db" session is not ready at that moment, dao stays null unless something
     * assigns the public field later, and every method takes its null-DAO branch.
     */
    public static final LocalSignRecordDBManager INSTANCE = new LocalSignRecordDBManager();

    /**
     * One callback shared by every write task; both branches only log, so callers of the write
     * methods never learn whether the write happened.
     */
    public static DatabaseCallback2 dbCallback = new DatabaseCallback2() {

        @Override
        public void onDatabaseFailure(String errorMsg) {
            AppLog2.w(TAG, "onDatabaseFailure ErrorMsg:" + errorMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData data) {
            AppLog2.i(TAG, "onDatabaseSuccess data:" + data.getData() + ",operationType:" +
                data.getOperationType());
        }
    };

    // 定义更新dao关键字，防止多线程访问问题。
    public volatile LocalSignRecordDao dao;

    /**
     * The same database name goes to the base class and to the session lookup; either early return
     * leaves dao null rather than failing construction.
     */
    public LocalSignRecordDBManager() {
        super(LocalSignRecord.class, "hwread.db");
        Map<String, DbDaoSession> sessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(sessionMap)) {
            AppLog2.w(TAG, "LocalSignRecordDBManger init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession daoSession = sessionMap.get("hwread.db");
        if (daoSession == null) {
            AppLog2.w(TAG, "LocalSignRecordDBManger init failed,daoSession is null.");
            return;
        }
        // The DAO is fetched by its registered name, DAO_NAME, and cast to the concrete record DAO
        // type.
        dao = CastUtils.cast(daoSession.getDao(DAO_NAME), LocalSignRecordDao.class);
    }

    /**
     * Collects outdated rows in one area: privacy-type rows whose argVersion is below the current
     * privacy version, then user-type rows below the current user version, concatenated in that
     * order. For example, a privacy row at version "1" when the current privacy version is "2" is
     * returned, while one at "2" is not. Returns null without a DAO and an empty list when nothing
     * matches.
     */
    private List<LocalSignRecord> getOldVersionLocalSignRecords(int privacyCode) {
        AppLog2.i(TAG, "getOldVersionLocalSignRecords");
        if (dao == null) {
            AppLog2.w(TAG, "getOldVersionLocalSignRecords, mDao is null");
            return null;
        }
        List<LocalSignRecord> result = new ArrayList<>();
        List<LocalSignRecord> privacyResultList = dao.queryBuilder().where(LocalSignRecordDao.Properties
            .privacyAreaProperty.eq(privacyCode),
            LocalSignRecordDao.Properties.agrType.eq(TermsUtil2.getTermsPrivacyType()),
            LocalSignRecordDao.Properties.argVersion.lt(TermsUtil2.getTermsPrivacyVersion())).list();
        List<LocalSignRecord> userResultList = dao.queryBuilder().where(LocalSignRecordDao.Properties.privacyAreaProperty
            .eq(privacyCode),
            LocalSignRecordDao.Properties.agrType.eq(TermsUtil2.getTermsUserType()),
            LocalSignRecordDao.Properties.argVersion.lt(TermsUtil2.getTermsUserVersion())).list();
        result.addAll(privacyResultList);
        result.addAll(userResultList);
        return result;
    }

    public static LocalSignRecordDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Moves every row stored under the literal user ID "Anonymous" to userId in one transaction.
     * Returns false only when there is no DAO, and true both after an update and when there were
     * no anonymous rows. On isAliVersion builds the lookup ignores privacyCode, so anonymous rows
     * from every area are moved.
     */
    public boolean changeAnonymousRecordToUser(String userId, int privacyCode) {
        AppLog2.i(TAG, "changeAnonymousRecordToUser");
        if (dao == null) {
            AppLog2.w(TAG, "changeAnonymousRecordToUser， mDao is null,return.");
            return false;
        }
        // 清理greendao缓存
        cleanDaoSession();
        List<LocalSignRecord> anonymousRecordList = getLocalSignRecords("Anonymous", privacyCode);
        // 如果匿名登录的本地记录为空，就不需要将已有的登录账户更新，直接返回true即可
        if (CollectionUtils.isEmpty(anonymousRecordList)) {
            return true;
        }
        for (LocalSignRecord anonymousSignRecord : anonymousRecordList) {
            anonymousSignRecord.setUserId(userId);
        }
        // All changed rows are written together by updateInTx rather than one update per row.
        dao.updateInTx(anonymousRecordList);
        return true;
    }

    /**
     * 清除本地签署的相关记录
     */
    public void clearLocalSignRecord(String userId, int privacyCode) {
        // Unlike the getters, this delete always filters by both privacy area and user and never
        // checks isAliVersion; matching rows are removed in one transaction, and nothing happens
        // when none match.
        cleanDaoSession();
        if (dao == null) {
            AppLog2.w(TAG, "mDao is null,return.");
            return;
        }
        List<LocalSignRecord> localSignRecordList = dao.queryBuilder()
            .where(LocalSignRecordDao.Properties.privacyAreaProperty.eq(privacyCode),
                LocalSignRecordDao.Properties.userId.eq(userId)).list();
        if (CollectionUtils.isNotEmpty(localSignRecordList)) {
            dao.deleteInTx(localSignRecordList);
        }
    }

    /**
     * Deletes the outdated privacy and user rows of one area found by
     * getOldVersionLocalSignRecords, in a single transaction.
     */
    public void clearOldLocalSignRecord(int privacyCode) {
        cleanDaoSession();
        if (dao == null) {
            AppLog2.w(TAG, "mDao is null,return.");
            return;
        }
        List<LocalSignRecord> localSignRecordList = getOldVersionLocalSignRecords(privacyCode);
        if (CollectionUtils.isNotEmpty(localSignRecordList)) {
            dao.deleteInTx(localSignRecordList);
        }
    }

    /**
     * Unfiltered read of every stored record across all users and areas; null only when the DAO is
     * missing.
     */
    public List<LocalSignRecord> getAllLocalSignRecords() {
        AppLog2.i(TAG, "getAllLocalSignRecords");
        if (dao == null) {
            AppLog2.w(TAG, "getAllLocalSignRecords, mDao is null");
            return null;
        }
        return dao.queryBuilder().list();
    }

    /**
     * 获取本地签署的相关记录
     */
    public List<LocalSignRecord> getLocalSignRecords(int privacyCode) {
        AppLog2.i(TAG, "getLocalSignRecords by privacyCode");
        if (dao == null) {
            AppLog2.w(TAG, "getLocalSignRecords, mDao is null");
            return null;
        }
        // When isAliVersion is true, privacyCode is ignored and every stored row is returned;
        // otherwise only rows of that privacy area are returned.
        if(DeviceUtils.isAliVersion()){
            return getAllLocalSignRecords();
        } else {
            return dao.queryBuilder().where(LocalSignRecordDao.Properties.privacyAreaProperty.eq(privacyCode)).list();
        }
    }

    /**
     * 获取本地签署的相关记录
     */
    public List<LocalSignRecord> getLocalSignRecords(String userId, int privacyCode) {
        AppLog2.i(TAG, "getLocalSignRecords by userId and privacyCode");
        if (dao == null) {
            AppLog2.w(TAG, "getLocalSignRecords, mDao is null");
            return null;
        }

        // When isAliVersion is true, privacyCode is ignored and the user's rows from all areas are
        // returned; otherwise both user and area must match.
        if(DeviceUtils.isAliVersion()){
            return getLocalSignRecordsByUserId(userId);
        } else {
            return dao.queryBuilder().where(LocalSignRecordDao.Properties.userId.eq(userId),
                    LocalSignRecordDao.Properties.privacyAreaProperty.eq(privacyCode)).list();
        }
    }

    /**
     * Filters on user ID only, across all privacy areas.
     */
    public List<LocalSignRecord> getLocalSignRecordsByUserId(String userId) {
        AppLog2.i(TAG, "getLocalSignRecordsByUserId");
        if (dao == null) {
            AppLog2.w(TAG, "getLocalSignRecordsByUserId, mDao is null");
            return null;
        }
        return dao.queryBuilder().where(LocalSignRecordDao.Properties.userId.eq(userId)).list();
    }

    /**
     * 获取隐私协议签署记录
     */
    public LocalSignRecord getPrivacyLocalSignRecord(String userId, int privacyCode) {
        // errorMsg carries whichever failure occurred, either no DAO or no matching row, to the
        // single warning below. Only the first matching privacy-type row is returned, and this
        // lookup always filters by area.
        String errorMsg = null;
        if (dao == null) {
            errorMsg = "getPrivacyLocalSignRecord,mDao is null,return.";
        } else {
            List<LocalSignRecord> localSignRecords = dao.queryBuilder()
                .where(LocalSignRecordDao.Properties.userId.eq(userId),
                    LocalSignRecordDao.Properties.privacyAreaProperty.eq(privacyCode),
                    LocalSignRecordDao.Properties.agrType.eq(TermsUtil2.getTermsPrivacyType()))
                .list();
            if (!CollectionUtils.isEmpty(localSignRecords)) {
                return localSignRecords.get(0);
            }
            errorMsg = "getPrivacyLocalSignRecord , localSignRecords is empty";
        }
        AppLog2.w(TAG, errorMsg);
        return null;
    }

    /**
     * 获取用户协议签署记录
     */
    public LocalSignRecord getUserLocalSignRecord(String userId, int privacyCode) {
        // Same flow as getPrivacyLocalSignRecord but for the user-agreement type: first match or
        // null, with one warning on either failure.
        String errorMsg = null;
        if (dao == null) {
            errorMsg = "getUserLocalSignRecord,mDao is null,return.";
        } else {
            List<LocalSignRecord> localSignRecords = dao.queryBuilder()
                .where(LocalSignRecordDao.Properties.userId.eq(userId),
                    LocalSignRecordDao.Properties.privacyAreaProperty.eq(privacyCode),
                    LocalSignRecordDao.Properties.agrType.eq(TermsUtil2.getTermsUserType()))
                .list();
            if (!CollectionUtils.isEmpty(localSignRecords)) {
                return localSignRecords.get(0);
            }
            errorMsg = "getUserLocalSignRecord , localSignRecords is empty";
        }
        AppLog2.w(TAG, errorMsg);
        return null;
    }

    /**
     * Inserts a batch asynchronously, but only if the user has no records yet. The existence check
     * uses the user ID and privacy area of the first element alone. For example, inserting privacy
     * and user rows for user "u1" in area 1 is refused as a whole if "u1" already has any row in
     * area 1, or in any area on isAliVersion builds. An empty or null list fails before the DAO is
     * checked.
     */
    public void insertLocalSignRecord(final List<LocalSignRecord> localSignRecordList) {
        new DatabaseTask(dbCallback, INSERT_OPERATION) {
            @Override
            public OperationData operationDB() {
                AppLog2.i(TAG, INSERT_OPERATION);
                if (CollectionUtils.isEmpty(localSignRecordList)) {
                    AppLog2.w(TAG, "insertLocalSignRecord localSignRecordList is null");
                    return setDatabaseResult(FAILED, INSERT_OPERATION);
                }
                List<LocalSignRecord> localSignRecords = getLocalSignRecords(
                    localSignRecordList.get(0).getUserId(),localSignRecordList.get(0).getPrivacyArea());
                if (CollectionUtils.isNotEmpty(localSignRecords)) {
                    AppLog2.i(TAG, "insertLocalSignRecord, The database has records of this user");
                    return setDatabaseResult(FAILED, INSERT_OPERATION);
                }
                // The cache is cleared only after the existence check has passed, right before the
                // batch insert.
                cleanDaoSession();
                if (dao == null) {
                    AppLog2.w(TAG, "insertLocalSignRecord, mDao is null");
                    return setDatabaseResult(FAILED, INSERT_OPERATION);
                }
                dao.insertInTx(localSignRecordList);
                AppLog2.i(TAG, "insertLocalSignRecord, save terms success");
                return setDatabaseResult(SUCCESS, INSERT_OPERATION);
            }
        }.execTask();
    }


    /**
     * Sets the same version and upload flag on every row of the user found by getLocalSignRecords,
     * so on isAliVersion builds rows from all areas change. It fails when there is no DAO or the
     * user has no rows.
     */
    public void updateAllLocalSignVersion(final String userId, final String version, final int privacyCode,
        final boolean uploadStatus) {
        new DatabaseTask(dbCallback, UPDATE_ALL_VERSION_OPERATION) {
            @Override
            public OperationData operationDB() {
                AppLog2.i(TAG, UPDATE_ALL_VERSION_OPERATION);
                if (dao == null) {
                    AppLog2.w(TAG, "updateAllLocalSignVersion， mDao is null");
                    return setDatabaseResult(FAILED, UPDATE_ALL_VERSION_OPERATION);
                }
                cleanDaoSession();
                List<LocalSignRecord> localSignRecords = getLocalSignRecords(userId, privacyCode);
                if (CollectionUtils.isEmpty(localSignRecords)) {
                    AppLog2.w(TAG, "updateAllLocalSignVersion localSignRecords is empty");
                    return setDatabaseResult(FAILED, UPDATE_ALL_VERSION_OPERATION);
                }
                for (LocalSignRecord record : localSignRecords) {
                    record.setArgVersion(version);
                    record.setUploadStatus(uploadStatus);
                }
                dao.updateInTx(localSignRecords);
                return setDatabaseResult(SUCCESS, UPDATE_ALL_VERSION_OPERATION);
            }
        }.execTask();
    }

    /**
     * Marks every row of the user as uploaded, using the same area rules as getLocalSignRecords,
     * and saves them in one transaction.
     */
    public void updateLocalSignRecordUploadStatus(final String userId, final int privacyCode) {
        new DatabaseTask(dbCallback, UPDATE_UPLOAD_STATUS_OPERATION) {
            @Override
            public OperationData operationDB() {
                AppLog2.i(TAG, UPDATE_UPLOAD_STATUS_OPERATION);
                if (dao == null) {
                    AppLog2.w(TAG, "updateLocalSignRecordUploadStatus， mDao is null");
                    return setDatabaseResult(FAILED, UPDATE_UPLOAD_STATUS_OPERATION);
                }
                cleanDaoSession();
                List<LocalSignRecord> localSignRecords = getLocalSignRecords(userId, privacyCode);
                if (CollectionUtils.isEmpty(localSignRecords)) {
                    AppLog2.w(TAG, "updateLocalSignRecordUploadStatus localSignRecords is empty");
                    return setDatabaseResult(FAILED, UPDATE_UPLOAD_STATUS_OPERATION);
                }
                for (LocalSignRecord record : localSignRecords) {
                    record.setUploadStatus(true);
                }
                dao.updateInTx(localSignRecords);
                return setDatabaseResult(SUCCESS, UPDATE_UPLOAD_STATUS_OPERATION);
            }
        }.execTask();
    }

    /**
     * Changes only the first privacy-type row of the user in that area and logs its failures at
     * error level. It fails when that row is absent.
     */
    public void updatePrivacyLocalSignVersion(final String userId, final String version, final int privacyCode,
        final boolean uploadStatus) {
        new DatabaseTask(dbCallback, UPDATE_PRIVACY_VERSION_OPERATION) {
            @Override
            public OperationData operationDB() {
                if (dao == null) {
                    AppLog2.e(TAG, "updatePrivacyLocalSignVersion， mDao is null.");
                    return setDatabaseResult(FAILED, UPDATE_PRIVACY_VERSION_OPERATION);
                }
                cleanDaoSession();
                LocalSignRecord record = getPrivacyLocalSignRecord(userId, privacyCode);
                if (record == null) {
                    AppLog2.e(TAG, "updatePrivacyLocalSignVersion, privacyLocalSignRecord is null");
                    return setDatabaseResult(FAILED, UPDATE_PRIVACY_VERSION_OPERATION);
                }
                record.setArgVersion(version);
                record.setUploadStatus(uploadStatus);
                // A single entity is passed to updateInTx, so this one record is written in its
                // own transaction.
                dao.updateInTx(record);
                return setDatabaseResult(SUCCESS, UPDATE_PRIVACY_VERSION_OPERATION);

            }
        }.execTask();
    }

    /**
     * Counterpart of updatePrivacyLocalSignVersion for the user-agreement row: only the first
     * match is changed, and it fails when no such row exists.
     */
    public void updateUserLocalSignVersion(final String userId, final String version, final int privacyCode,
        final boolean uploadStatus) {
        new DatabaseTask(dbCallback, UPDATE_USER_VERSION_OPERATION) {
            @Override
            public OperationData operationDB() {
                AppLog2.i(TAG, UPDATE_USER_VERSION_OPERATION);
                if (dao == null) {
                    AppLog2.e(TAG, "updateUserLocalSignVersion， mDao is null");
                    return setDatabaseResult(FAILED, UPDATE_USER_VERSION_OPERATION);
                }
                cleanDaoSession();
                LocalSignRecord userLocalSignRecord = getUserLocalSignRecord(userId, privacyCode);
                if (userLocalSignRecord == null) {
                    AppLog2.e(TAG, "updateUserLocalSignVersion userLocalSignRecord is null");
                    return setDatabaseResult(FAILED, UPDATE_USER_VERSION_OPERATION);
                }
                userLocalSignRecord.setArgVersion(version);
                userLocalSignRecord.setUploadStatus(uploadStatus);
                dao.updateInTx(userLocalSignRecord);
                return setDatabaseResult(SUCCESS, UPDATE_USER_VERSION_OPERATION);
            }
        }.execTask();
    }
}
