/*
 * Keeps push-consent records in the greenDAO table of the hwread.db session, keyed by a SHA-256
 * hashed user ID and country code, and moves consent between the guest record and signed-in
 * accounts. The singleton resolves its DAO once at construction, and each public method returns
 * early, or reports failure to its callback, when that DAO is absent. Every database step is
 * wrapped in a DbOperationTask that is built and started while holding the shared lock. Writes all
 * go through saveRecord, which turns an insert into a replace when a row for the same user and
 * country exists. Reads hand their single match to setDatabaseResult with the caller's tag.
 */
package unnamed;

import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.common.push.db.PushRecordDao;

import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 推送管理数据库
 *
 */
public class PushRecordManager extends ChapterDaoBase<PushRecord> {
    public static final String TAG = "ReaderCommon_PushRecordManager";

    /**
     * Key passed to the session's getDao lookup in the constructor; it must match the name the
     * session registers for the PushRecord DAO.
     */
    public static final String DAO_NAME = "PushRecordDao";

    public static final PushRecordManager INSTANCE = new PushRecordManager();

    /**
     * Shared monitor held while each public method builds and starts its DbOperationTask.
     */
    public final Object lock = new Object();

    /**
     * Assigned only in the constructor and stays null if the session lookup fails, which is why
     * every public method checks it first.
     */
    public volatile PushRecordDao dao;

    /**
     * Looks up the hwread.db session from DaoSessionManager; an empty session map or a missing
     * session only logs a warning, leaving dao null instead of throwing.
     */
    public PushRecordManager() {
        super(PushRecord.class, "hwread.db");
        Map<String, DbDaoSession> daoSessionMap = DaoSessionManager.getInstance().getDaoSessionMap();
        if (CollectionUtils.isEmpty(daoSessionMap)) {
            Logger.w(TAG, "PushRecordManager init failed,daoSessionMap is empty.");
            return;
        }
        DbDaoSession daoSession = daoSessionMap.get("hwread.db");
        if (daoSession == null) {
            Logger.w(TAG, "PushRecordManager init failed,daoSession is null.");
            return;
        }

        dao = CastUtils.cast(daoSession.getDao(DAO_NAME), PushRecordDao.class);
    }

    public static PushRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * 删除所有记录
     */
    public void deleteLocalRecords() {
        if (dao == null) {
            Logger.w(TAG, "deleteLocalRecords, mDao is null.");
            return;
        }
        // The task is built with a null callback and an empty tag, so nothing is reported back
        // when the delete finishes.
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask((DbCallback) null, "") {
                @Override
                public DbResult operationDB() {
                    dao.deleteAll();
                    return null;
                }
            };
            task.execTask();
        }
    }

    /**
     * 插入新数据
     *
     * @param pushRecord 待插入的数据
     */
    public void insertPushRecord(final PushRecord pushRecord) {
        // A null record is rejected here because saveRecord reads its user ID and country code
        // straight away.
        if (pushRecord == null) {
            Logger.w(TAG, "insertPushRecord, record is null!");
            return;
        }
        if (dao == null) {
            Logger.w(TAG, "insertPushRecord, mDao is null.");
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask((DbCallback) null, "") {
                @Override
                public DbResult operationDB() {
                    saveRecord(pushRecord);
                    return null;
                }
            };
            task.execTask();
        }
    }

    /**
     * Upserts by user and country: the record's userId and countryCode are compared as stored,
     * without hashing, so callers must pass values that are already hashed; when a match exists
     * its id is copied over so insertOrReplace overwrites that row instead of adding a second one.
     */
    private void saveRecord(PushRecord pushRecord) {
        PushRecord record =
                dao.queryBuilder().where(PushRecordDao.Properties.UserId.eq(pushRecord.getUserId()),
                        PushRecordDao.Properties.CountryCode.eq(pushRecord.getCountryCode())).limit(1).unique();
        if (record != null) {
            pushRecord.setId(record.getId());
        }
        dao.insertOrReplace(pushRecord);
    }

    /**
     * 根据ID和国家码查询纪录
     *
     * @param userID  用户ID
     * @param tag     回调标识
     * @param dbTable 回调响应
     */
    public void queryPushRecord(DbCallback dbTable, String userID, String tag) {
        // With no callback there is nowhere to report a result, so the call returns silently; the
        // later checks report through onDatabaseFailure with the same tag.
        if (dbTable == null) {
            Logger.w(TAG, "queryPushRecord, callback is null");
            return;
        }

        if (dao == null || StringUtils.isBlank(userID)) {
            Logger.w(TAG, "queryPushRecord, mDao is null or userId is blank!");
            dbTable.onDatabaseFailure(tag);
            return;
        }

        synchronized (lock) {
            DbOperationTask task = new DbOperationTask(dbTable, tag) {
                @Override
                public DbResult operationDB() {
                    // Uses the current country from CountryManager; the four-argument overload
                    // takes the country from the caller instead.
                    PushRecord result = queryRecordByUserAndCountry(userID, CountryManager.getInstance().getCountryCode());
                    return PushRecordManager.this.setDatabaseResult(result, tag);
                }
            };
            task.execTask();
        }
    }

    /**
     * Both raw inputs are hashed here, so callers pass the plain user ID and country code;
     * limit(1) makes unique return the first match or null.
     */
    private PushRecord queryRecordByUserAndCountry(String userID, String countryCode) {
        return dao.queryBuilder().where(PushRecordDao.Properties.UserId.eq(CryptoUtils.sha256Encrypt(userID)),
                PushRecordDao.Properties.CountryCode.eq(CryptoUtils.sha256Encrypt(countryCode))).limit(1).unique();
    }

    /**
     * 根据ID和国家码查询纪录
     *
     * @param userID      用户ID
     * @param tag         回调标识
     * @param dbTable     回调响应
     * @param countryCode 国家码
     */
    public void queryPushRecord(DbCallback dbTable, String userID, String countryCode, String tag) {
        if (dbTable == null) {
            Logger.w(TAG, "queryPushRecord, callback is null");
            return;
        }
        // The country code is checked too, because here it comes from the caller rather than from
        // CountryManager.
        if (dao == null || StringUtils.isBlank(userID) || StringUtils.isBlank(countryCode)) {
            Logger.w(TAG, "queryPushRecord, mDao is null or userId or country is blank!");
            dbTable.onDatabaseFailure(tag);
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask(dbTable, tag) {
                @Override
                public DbResult operationDB() {
                    PushRecord result = queryRecordByUserAndCountry(userID, countryCode);
                    return PushRecordManager.this.setDatabaseResult(result, tag);
                }
            };
            task.execTask();
        }
    }

    /**
     * 查询相同国家的记录数据
     *
     * @param dbTable 查询回调
     * @param tag     查询tag
     */
    public void querySameCountryPushRecord(DbCallback dbTable, String tag) {
        if (dbTable == null) {
            Logger.w(TAG, "querySameCountryPushRecord, callback is null");
            return;
        }
        // No user ID is needed here, so only the DAO is checked before reporting failure.
        if (dao == null) {
            Logger.w(TAG, "querySameCountryPushRecord, mDao is null!");
            dbTable.onDatabaseFailure(tag);
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask(dbTable, tag) {
                @Override
                public DbResult operationDB() {
                    PushRecord result = queryRecordByCountry(CountryManager.getInstance().getCountryCode());
                    return PushRecordManager.this.setDatabaseResult(result, tag);
                }
            };
            task.execTask();
        }
    }

    /**
     * Matches on country alone, so any user's record for the country can be returned, guest or
     * signed-in.
     */
    private PushRecord queryRecordByCountry(String countryCode) {
        return dao.queryBuilder().where(PushRecordDao.Properties.CountryCode.eq(CryptoUtils.sha256Encrypt(countryCode)))
                .limit(1).unique();
    }

    /**
     * 查询未同步的记录
     *
     * @param dbTable 查询回调
     * @param tag     tag
     * @param userID  userID
     */
    public void queryUnSyncPushRecord(DbCallback dbTable, String userID, String tag) {
        if (dbTable == null) {
            Logger.w(TAG, "queryUnSyncPushRecord, callback is null");
            return;
        }
        if (dao == null || StringUtils.isBlank(userID)) {
            Logger.w(TAG, "queryUnSyncPushRecord, mDao is null or userId is blank!");
            dbTable.onDatabaseFailure(tag);
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask(dbTable, tag) {
                @Override
                public DbResult operationDB() {
                    PushRecord result = queryRecordWithStatus(userID, CountryManager.getInstance().getCountryCode());
                    return PushRecordManager.this.setDatabaseResult(result, tag);
                }
            };
            task.execTask();
        }
    }

    /**
     * Finds the user's record for the country that is not fully synced: the second where clause is
     * ANDed with the first, so the result needs matching user and country and either Status 0 or
     * UpdateStatus 0.
     */
    private PushRecord queryRecordWithStatus(String userID, String countryCode) {
        QueryBuilder<PushRecord> builder = dao.queryBuilder().where(PushRecordDao.Properties.UserId.eq(CryptoUtils.sha256Encrypt(userID)),
                PushRecordDao.Properties.CountryCode.eq(CryptoUtils.sha256Encrypt(countryCode)));
        builder.where(builder.or(PushRecordDao.Properties.Status.eq(0),
                PushRecordDao.Properties.UpdateStatus.eq(0)));
        return builder.limit(1).unique();
    }

    /**
     * 如果不登录，和欧洲不同的话，保存具体的内容
     * 如果是欧洲，则根据isAgree来判断内容
     *
     * @param isAgree     是否同意
     * @param subContent  协议内容
     * @param statusFlag  状态是否已更新（false 需要手动设置更新状态）
     * @param hasV021Sync 之前是否上报过
     */
    public void updateGuestPushRecord(final int isAgree, final String subContent, final int hasV021Sync,
                                      final boolean statusFlag) {
        // Guest records are only written while signed out; updateAccountPushRecord covers the
        // signed-in case.
        if (LoginManager3.getInstance().checkAccountState()) {
            Logger.w(TAG, "updateGuestPushRecord but is login!");
            return;
        }
        if (dao == null) {
            Logger.w(TAG, "updateGuestPushRecord, mDao is null.");
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask((DbCallback) null, "") {
                @Override
                public DbResult operationDB() {
                    String countryCode = CountryManager.getInstance().getCountryCode();
                    // The literal "guest" is hashed inside the query, so all signed-out users
                    // share one record per country.
                    PushRecord record = queryRecordByUserAndCountry("guest", countryCode);
                    if (record == null) {
                        Logger.d(TAG, "updateGuestPushRecord has not old guest!");
                        // New guest record: Status becomes 1 only when statusFlag is true, so a
                        // false flag leaves it 0 and queryUnSyncPushRecord can find it later.
                        record = PushRecordUtils.getNewGuestRecord(isAgree);
                        record.setAgrContent(subContent);
                        record.setHasV021Report(hasV021Sync);
                        record.setStatus(statusFlag ? 1 : 0);
                    } else {
                        Logger.d(TAG, "updateGuestPushRecord has old guest!");
                        record.setHasV021Report(hasV021Sync);
                        // 欧洲展示的内容和isAgree相关联
                        String beanContent;
                        // The Europe subscription string follows consent: an agreeing isAgree
                        // gives "1000", anything else "0000".
                        if (PushRecordUtils.convertRecord2Boolean(isAgree)) {
                            beanContent = "1000";
                        } else {
                            beanContent = "0000";
                        }
                        // Runs before setIsAgree, so judgeRecordState still sees the record's
                        // previous consent value beside the new one.
                        PushRecordUtils.judgeRecordState(isAgree, beanContent, statusFlag, record);
                        record.setIsAgree(isAgree);
                        record.setAgrContent(subContent);
                        // Outside Europe the stored subscription content is left as it was; only
                        // agreement content and the flags change.
                        if (CountryManager.getInstance().isInEurope()) {
                            record.setSubContent(beanContent);
                        }
                    }
                    // The record carries the hashed guest ID and country, so saveRecord replaces
                    // the existing row rather than adding another.
                    saveRecord(record);
                    return null;
                }
            };
            task.execTask();
        }
    }

    /**
     * 游客账号内容更新到正式账号内
     *
     * @param callback 回调方法
     * @param userId   hwUid
     */
    public void updateGusetRecord2User(final ResultCallback11<PushRecord> callback, final String userId) {
        // Without a callback the result can't be delivered, so nothing is queried.
        if (callback == null) {
            Logger.w(TAG, "updateGusetRecord2User, callback is null");
            return;
        }
        if (dao == null || StringUtils.isBlank(userId)) {
            Logger.w(TAG, "updateGusetRecord2User, Dao is null or userId is blank!");
            callback.callback(null);
            return;
        }
        // Reads the guest record for the current country through the three-argument
        // queryPushRecord, with "guest" as the user ID and an empty tag.
        queryPushRecord(new PushRecordDbCallback(record -> {
            if (record == null) {
                Logger.w(TAG, "updateGusetRecord2User, has no guest record!");
                callback.callback(null);
            } else if (record.getHasBind() != 1) {
                Logger.i(TAG, "updateGusetRecord2User, has guest record to update!");
                PushRecord newRecord = PushRecordUtils.copyNewPushRecord(record);
                newRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
                newRecord.setStatus(0);
                newRecord.setUpdateStatus(0);
                // The copy gets the signed-in user's hashed ID and Status and UpdateStatus 0,
                // which marks it as unsynced for queryUnSyncPushRecord.
                newRecord.setUserId(CryptoUtils.sha256Encrypt(userId));
                // On copy to an account in Europe, consent isAgree == 1 becomes "1111"; the
                // guest-side copy in copyCountryRecordToGuest uses "1000".
                if (CountryManager.getInstance().isInEurope()) {
                    String subContent = "0000";
                    if (newRecord.getIsAgree() == 1) {
                        subContent = "1111";
                    }
                    newRecord.setSubContent(subContent);
                }
                saveRecord(newRecord);
                // The guest record is marked bound and its report flag cleared, so a later call
                // reaches the already-bound branch and returns null.
                record.setHasV021Report(0);
                record.setHasBind(1);
                saveRecord(record);
                callback.callback(newRecord);
            } else {
                // hasBind
                Logger.i(TAG, "updateGusetRecord2User, guest record has bound!");
                callback.callback(null);
            }
        }), "guest", "");
    }

    /**
     * 正式账号登录状态的内容更新到游客账号内
     *
     * @param callback 回调方法
     */
    public void updateUserRecord2Guest(final ResultCallback11<PushRecord> callback) {
        if (callback == null) {
            Logger.w(TAG, "updateUserRecord2Guest, callback is null");
            return;
        }
        if (dao == null) {
            Logger.w(TAG, "updateUserRecord2Guest, Dao is null!");
            callback.callback(null);
            return;
        }
        synchronized (lock) {
            // The wrapped callback receives whatever copyCountryRecordToGuest returns: the new
            // guest record, or null when the country has no signed-in record.
            DbOperationTask task =
                    new DbOperationTask(new PushRecordDbCallback(callback::callback), "") {
                        @Override
                        public DbResult operationDB() {
                            PushRecord result = copyCountryRecordToGuest(CountryManager.getInstance().getCountryCode());
                            return PushRecordManager.this.setDatabaseResult(result, "");
                        }
                    };
            task.execTask();
        }
    }

    /**
     * Copies the first non-guest record of the country into a guest record. Setting hasBind to 1
     * stops both guest-to-user copy paths from copying it back to an account, and Status and
     * UpdateStatus 0 mark it unsynced.
     */
    private PushRecord copyCountryRecordToGuest(String countryCode) {
        PushRecord record = queryNonGuestRecordByCountry(countryCode);
        if (record != null) {
            Logger.i(TAG, "getGuestRecordFromUser, has same country record!");
            PushRecord newGuestRecord = PushRecordUtils.copyNewPushRecord(record);
            newGuestRecord.setUserId(CryptoUtils.sha256Encrypt("guest"));
            newGuestRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
            newGuestRecord.setStatus(0);
            newGuestRecord.setUpdateStatus(0);
            newGuestRecord.setHasBind(1);
            newGuestRecord.setHasV021Report(0);
            // Example: a copied record with isAgree 1 in Europe stores "1000"; any other value
            // stores "0000".
            if (CountryManager.getInstance().isInEurope()) {
                String subContent = "0000";
                if (newGuestRecord.getIsAgree() == 1) {
                    subContent = "1000";
                }
                newGuestRecord.setSubContent(subContent);
            }
            saveRecord(newGuestRecord);
            return newGuestRecord;
        }
        return null;

    }

    /**
     * notEq on the hashed guest ID leaves only signed-in records; with several for the country,
     * limit(1) returns whichever matches first.
     */
    private PushRecord queryNonGuestRecordByCountry(String countryCode) {
        return dao.queryBuilder().where(PushRecordDao.Properties.UserId.notEq(CryptoUtils.sha256Encrypt("guest")),
                PushRecordDao.Properties.CountryCode.eq(CryptoUtils.sha256Encrypt(countryCode))).limit(1).unique();
    }

    /**
     * 更新登录账号的推送记录
     * 如果是欧洲，则保存订阅的内容
     *
     * @param isAgree     是否同意
     * @param subContent  订阅的内容
     * @param agrContent  协议内容
     * @param hasV021Sync 之前是否上报过
     * @param statusFlag  状态是否已更新（false 需要手动设置更新状态）
     */
    public void updateAccountPushRecord(final int isAgree, final String subContent, final String agrContent,
                                        final int hasV021Sync, final boolean statusFlag) {
        // Only meaningful while signed in, since the user ID comes from the account info inside
        // the task.
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.w(TAG, "updateAccountPushRecord but not login!");
            return;
        }
        if (dao == null) {
            Logger.w(TAG, "updateAccountPushRecord, mDao is null.");
            return;
        }
        synchronized (lock) {
            DbOperationTask task = new DbOperationTask((DbCallback) null, "") {
                @Override
                public DbResult operationDB() {
                    // The raw hwUid is passed on, and queryRecordByUserAndCountry and
                    // copyGuestRecordToUser each hash it themselves.
                    String userId = LoginManager3.getInstance().getAccountInfo().getHwUid();
                    String countryCode = CountryManager.getInstance().getCountryCode();
                    // 先查询本地内容
                    PushRecord record = queryRecordByUserAndCountry(userId, countryCode);
                    // With no account record yet, an unbound guest record for this country is
                    // copied in, so consent given while signed out carries over to the account.
                    if (record == null) {
                        Logger.d(TAG, "updateAccountPushRecord has not old account!");
                        record = copyGuestRecordToUser(userId, countryCode);
                    }
                    // 拷贝之后我们还需要根据isAgree重新设定订阅内容等
                    if (record != null) {
                        Logger.d(TAG, "updateAccountPushRecord has old record!");

                        // A found or freshly copied record is updated in place; for a copied one
                        // this replaces the subscription string set during the copy whenever a
                        // non-blank subContent is given in Europe.
                        record.setHasV021Report(hasV021Sync);

                        // 判定record记录的状态
                        PushRecordUtils.judgeRecordState(isAgree, subContent, statusFlag, record);

                        // 更新开关状态
                        record.setIsAgree(isAgree);
                        // Blank agreement or subscription content leaves the stored values
                        // untouched instead of clearing them.
                        if (StringUtils.isNotBlank(agrContent)) {
                            record.setAgrContent(agrContent);
                        }
                        if (CountryManager.getInstance().isInEurope() && StringUtils.isNotBlank(subContent)) {
                            record.setSubContent(subContent);
                        }
                    } else {
                        Logger.d(TAG, "updateAccountPushRecord need new record!");
                        // Reached only when there is neither an account record nor an unbound
                        // guest record for the country.
                        record = PushRecordUtils.getNewAccountRecord(isAgree, subContent);
                        if (StringUtils.isNotBlank(agrContent)) {
                            record.setAgrContent(agrContent);
                        }
                        record.setHasV021Report(hasV021Sync);
                        record.setStatus(statusFlag ? 1 : 0);
                    }
                    // A record found by query keeps the hashed key it already has, so saveRecord
                    // replaces it in place.
                    saveRecord(record);
                    return null;
                }};
                task.execTask();
            }
        }

        /**
         * Copies the country's unbound guest record (hasBind 0) to the given user with a fresh
         * server-synced create time, then marks the guest bound so it is copied only once; returns
         * the copy, or null when no unbound guest exists.
         */
        private PushRecord copyGuestRecordToUser(String userID,String countryCode){
            PushRecord record =
                    dao.queryBuilder()
                            .where(PushRecordDao.Properties.UserId.eq(CryptoUtils.sha256Encrypt("guest")),
                                    PushRecordDao.Properties.HasBind.eq(0),
                                    PushRecordDao.Properties.CountryCode.eq(CryptoUtils.sha256Encrypt(countryCode)))
                            .limit(1)
                            .unique();
            if(record!=null){
                Logger.i(TAG,"getUserRecordFromGuest, has guest record to update!");
                PushRecord newRecord=PushRecordUtils.copyNewPushRecord(record);
                newRecord.setCreateTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
                newRecord.setStatus(0);
                newRecord.setUpdateStatus(0);
                newRecord.setUserId(CryptoUtils.sha256Encrypt(userID));
                if(CountryManager.getInstance().isInEurope()){
                    String subContent="0000";
                    if(newRecord.getIsAgree()==1){
                        subContent="1111";
                    }
                    newRecord.setSubContent(subContent);
                }
                saveRecord(newRecord);
                // The guest is saved after the copy, so if saving the copy fails with an exception
                // the guest stays unbound and can be copied again.
                record.setHasBind(1);
                record.setHasV021Report(0);
                saveRecord(record);
                return  newRecord;
            }
            return null;
        }

}
