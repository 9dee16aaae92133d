/*
 * Keeps push-message state in the APP_BADGE preference file: a red-dot list, a notification-bar
 * list, a forced-push list, the last deleted message, a start flag and a notice limit. The lists
 * and messages are serialized to JSON and encrypted with AES-GCM, then read back by matching
 * getters. Saving a red-dot message first rewrites its intent with a fromWhere parameter, then
 * drops cached messages it replaces via dedupePush, puts it first and prunes expired entries. Show
 * types 6 and 7 count as compel pushes: fillAdvertPushList loads the unexpired ones into the
 * in-memory advertPushList and the stored forced-push cache, which later lookups consult by column
 * and advert ID. queryPushMsg reads the first stored database entry asynchronously and hands it to
 * a PushMsgCallback.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.common.database.keyvalue.ReaderKeyValue;
import unnamed.PushDatabase.DatabaseCallback;
import com.huawei.reader.common.push.bean.PushAction;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Read push template cache data details processing tool class
 */
public class PushMsgUtils2 {
    /**
     * Preference keys inside the APP_BADGE file; each holds an encrypted JSON string except
     * APP_START_STATUS, a boolean, and MAX_NOTICE_MSG_NUM, an int.
     */
    private static final String PUSH_RED_DOT_MSG = "push_red_dot_msg";

    private static final String PUSH_NOTIFICATION_MSG = "push_notification_msg";

    private static final String DELETE_PUSH_RED_DOT_MSG = "delete_push_red_dot_msg";

    private static final String ALERT_PUSH_MSG_DATA = "alert_push_msg_data";

    private static final String APP_START_STATUS = "app_start_status";

    private static final String MAX_NOTICE_MSG_NUM = "max_notice_msg_Num";

    private static final String TAG = "ReaderCommon_PushMsgUtils";

    private static final String APP_BADGE = "app_badge";

    private static final String FROM_WHERE = "fromWhere";

    private static final String VERSION_1_0 = "1.0";

    private static final String VERSION_2_0 = "2.0";

    /**
     * addFromWhereParam rewrites only intents whose URI path equals this value exactly.
     */
    private static final String READER_PICTURE_URI = "/reader";

    /**
     * Used when no limit is stored and when setMaxNoticeMsgNum receives zero or a negative value.
     */
    private static final int DEFAULT_MAX_NOTICE_MSG_NUM = 10;

    /**
     * Scratch list used only inside savePushRedDotMsg to assemble the new ordered red-dot list; it
     * is cleared before and after each use and holds nothing between calls.
     */
    public static List<PushMsgData> pushMsgTempList = new ArrayList<>();

    /**
     * Compel push message cache
     */
    public static List<PushMsgData> advertPushList = new ArrayList<>();

    public static String buildUrl(String scheme, String authority, String path, String query, String fragment) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils3.isNotEmpty(scheme)) {
            sb.append(scheme);
            sb.append(':');
            sb.append("//");
        }
        if (StringUtils3.isNotEmpty(authority)) {
            sb.append(authority);
        }
        if (StringUtils3.isNotEmpty(path)) {
            sb.append(path);
        }
        if (StringUtils3.isNotEmpty(query)) {
            sb.append('?');
            sb.append(query);
        }
        if (StringUtils3.isNotEmpty(fragment)) {
            sb.append('#');
            sb.append(fragment);
        }
        return sb.toString();
    }

    /**
     * Database information processing write back
     *
     * @param keyValue database entry
     * @param pushMsgCallback result callback
     */
    public static void parseDatabaseMsg(ReaderKeyValue keyValue, PushMsgCallback pushMsgCallback) {
        parsePushMsgValue(keyValue, pushMsgCallback);
    }

    /**
     * Add parameters for data reported by pushMsgData
     *
     * @param pushMsgData Notification push data
     */
    public static void addFromWhereParam(PushMsgData pushMsgData) {
        AppLog2.i(TAG, "addReaderFromWhereParam");
        PushActionInfo pushMsg = pushMsgData.getPushMsg();
        if (pushMsg == null || pushMsg.getActionParam() == null) {
            AppLog2.e(TAG, "addReaderFromWhereParam pushMsg or pushMsg.getActionParam is null");
            return;
        }

        // Start address intent
        String intent = pushMsg.getActionParam().getIntent();
        Uri uri = Uri.parse(intent);
        if (uri == null) {
            AppLog2.e(TAG, "addReaderFromWhereParam intent to uri, uri is null");
            return;
        }
        String encodedQuery = uri.getQuery();
        // Leaves the intent untouched unless it has a non-empty query and its path is exactly
        // READER_PICTURE_URI.
        if (!StringUtils3.isNotEmpty(encodedQuery) || !StringUtils3.isEqual(uri.getPath(), READER_PICTURE_URI)) {
            return;
        }
        AppLog2.i(TAG, "addReaderFromWhereParam change reader url and add fromWhere");
        // Prepends fromWhere=push to the existing query, e.g. query "id=5" becomes
        // "fromWhere=push&id=5".
        String encodedQuery1 = new StringBuilder().append(FROM_WHERE).append("=").append("push").append("&")
            .append(encodedQuery).toString();
        // Reuses the original scheme, authority, path and fragment, so only the query differs from
        // the old intent.
        String url = buildUrl(uri.getScheme(), uri.getAuthority(), uri.getPath(), encodedQuery1, uri.getFragment());
        if (StringUtils3.isNotEmpty(url)) {
            pushMsg.getActionParam().setIntent(url);
            // The startup address needs to be updated, so the red dot push data needs to be updated again
            pushMsgData.setMsg(JsonUtils.toJson(pushMsg));
        }
    }

    /**
     * Clear desktop data cache
     */
    public static void clearDesktopRedDotMsg() {
        List<PushMsgData> list = getPushMsgDataList();
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.w(TAG, "clearDesktopRedDotMsg: getPushMsgDataList returns null");
            return;
        }
        for (PushMsgData pushMsgData : list) {
            if (pushMsgData == null) {
                AppLog2.w(TAG, "clearDesktopRedDotMsg: item is null");
                continue;
            }
            int showType = pushMsgData.getShowType();

            // Show types 4 and 5 are the desktop entries removed here; delete reloads and rewrites
            // the stored list for each match, so this loop keeps walking its own earlier snapshot.
            if (4 == showType || 5 == showType) {
                delete(pushMsgData.getTaskId());
            }
        }
    }

    /**
     * Judgment page There is a forced push message
     *
     * @param columnId column ID
     * @param advertId block asset ID
     * @return There is a forced push message true  nothing false
     */
    public static boolean containAdvertPush(String columnId, String advertId) {
        // Searches the in-memory advertPushList filled by fillAdvertPushList, not the stored
        // cache; blank IDs always give false, and the first entry matching both IDs is marked as
        // shown before true is returned.
        if (advertPushList.size() == 0) {
            return false;
        }
        if (StringUtils3.isNotBlank(columnId) && StringUtils3.isNotBlank(advertId)) {
            for (PushMsgData pushMsgData : advertPushList) {
                if (pushMsgData.getBusinessPosition() == null) {
                    continue;
                }
                if (StringUtils3.isEqual(pushMsgData.getBusinessPosition().getColumnId(), columnId)
                    && StringUtils3.isEqual(pushMsgData.getBusinessPosition().getAdvertId(), advertId)) {
                    markAdvertPushShown(pushMsgData);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delete forced push cache data
     *
     * @param taskId Push template ID
     */
    public static void deleteAlertPushMsg(String taskId) {
        List<PushMsgData> advertPushListCache = getAlertPushMsgDataCacheList();
        if (CollectionUtils.isEmpty(advertPushListCache)) {
            AppLog2.w(TAG, "delete advertPushListCache is empty");
            return;
        }

        // Removes every entry with this task ID, not only the first.
        Iterator<PushMsgData> iterator = advertPushListCache.iterator();
        while (iterator.hasNext()) {
            PushMsgData pushMsgData = iterator.next();
            if (pushMsgData != null && StringUtils3.isEqual(taskId, pushMsgData.getTaskId())) {
                iterator.remove();
            }
        }
        // An emptied list is written as an empty string, which the getter reads back as an empty
        // list.
        saveAlertPushRedDotMsgList(advertPushListCache);
    }

    /**
     * Delete push data
     *
     * @param taskId Push template ID
     */
    public static void delete(String taskId) {
        if (StringUtils3.isBlank(taskId)) {
            AppLog2.w(TAG, "delete taskId is blank");
            return;
        }
        List<PushMsgData> msgList = getPushMsgDataList();
        if (CollectionUtils.isEmpty(msgList)) {
            AppLog2.w(TAG, "delete msgList is empty");
            return;
        }

        Iterator<PushMsgData> iterator = msgList.iterator();
        while (iterator.hasNext()) {
            PushMsgData pushMsgData = iterator.next();
            if (pushMsgData != null && StringUtils3.isEqual(taskId, pushMsgData.getTaskId())) {
                // Each removed entry is reported as cancelled before it leaves the list.
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                iterator.remove();
            }
        }
        // Saving also prunes expired entries, which are reported as cancelled too.
        savePushRedDotMsgList(msgList);
        // The same task is then dropped from the forced-push cache as well, so it disappears from
        // both stores.
        deleteAlertPushMsg(taskId);
    }

    /**
     * Delete expired push data
     *
     * @param userCenterTab PushMsgData
     */
    public static void removeExpiredPush(List<PushMsgData> userCenterTab) {
        // Edits the given list in place: null entries are kept, entries failing
        // TimeUtils5.isNotExpire are reported as cancelled and removed; callers in this class pass
        // only non-empty lists, and a null list would throw.
        for (Iterator<PushMsgData> it = userCenterTab.iterator(); it.hasNext(); ) {
            PushMsgData pushMsgData = it.next();
            if (pushMsgData == null) {
                continue;
            }
            String expireTime = pushMsgData.getExpireTime();
            if (TimeUtils5.isNotExpire(expireTime)) {
                continue;
            }
            PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
            it.remove();
        }
    }

    /**
     * Fill push message cache package：forced push
     *
     * @return Judging whether the message status has been cleared
     */
    public static boolean fillAdvertPushList() {
        // The in-memory list is rebuilt from scratch on each call, so entries no longer in the
        // stored red-dot list drop out.
        advertPushList.clear();
        List<PushMsgData> list = getPushMsgDataList();
        if (CollectionUtils.isEmpty(list)) {
            // With nothing stored, the compel-push desktop red-dot count is reset and true is
            // returned.
            RedDotManager.getInstance().clearDesktopRedDotNum(PushType.COMPEL_PUSH);
            return true;
        }
        for (PushMsgData pushMsgData : list) {
            if (pushMsgData == null) {
                continue;
            }
            int showType = pushMsgData.getShowType();
            // Compel push screen type
            if ((6 == showType || 7 == showType)
                && pushMsgData.getBusinessPosition() != null
                && StringUtils3.isNotBlank(pushMsgData.getBusinessPosition().getColumnId())
                && StringUtils3.isNotBlank(pushMsgData.getBusinessPosition().getAdvertId())) {
                // Expiry here uses the UTC check; expired entries go through delete, which
                // rewrites both the red-dot list and the forced-push cache.
                if (!TimeUtils5.isNotExpireUTC(pushMsgData.getExpireTime())) {
                    AppLog2.i(TAG, "push message has been expired, delete this msg");
                    delete(pushMsgData.getTaskId());

                    // After deleting the message, the forced push number will be cleared to 0 immediately.
                    RedDotManager.getInstance().clearDesktopRedDotNum(PushType.COMPEL_PUSH);
                } else {
                    advertPushList.add(pushMsgData);
                    // Also persists the entry into the forced-push cache unless a cached entry
                    // already has the same task ID.
                    initAdvertPushListCache(pushMsgData);
                }
            }
        }
        // This point is reached only with a non-empty list, so the result here is false; true
        // comes only from the early exit above.
        return CollectionUtils.isEmpty(list);
    }

    /**
     * Both arguments must be non-null; a match needs equal column IDs and equal advert IDs.
     */
    public static boolean isSameBusinessPosition(PageLocationInfo business1, PageLocationInfo business2) {
        return StringUtils3.isEqual(business1.getColumnId(), business2.getColumnId())
            && StringUtils3.isEqual(business1.getAdvertId(), business2.getAdvertId());
    }

    /**
     * Never returns null: a missing value, a blank decryption result or an empty parsed list all
     * yield a new empty ArrayList that callers can modify and save back.
     */
    public static List<PushMsgData> getAlertPushMsgDataCacheList() {
        String alertPushMsgDataCache =
            SpUtils.getString(APP_BADGE, ALERT_PUSH_MSG_DATA, "");
        if (StringUtils3.isNotBlank(alertPushMsgDataCache)) {
            // Every read and write in this class uses the key from SecureKeyUtils.getAesKey for
            // AES-GCM.
            alertPushMsgDataCache = AesGcm.decrypt(alertPushMsgDataCache, SecureKeyUtils.getAesKey());
            if (StringUtils3.isNotBlank(alertPushMsgDataCache)) {
                List<PushMsgData> temp = JsonUtils.listFromJson(alertPushMsgDataCache, PushMsgData.class);
                if (CollectionUtils.isNotEmpty(temp)) {
                    return temp;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Obtain startup status of application process
     *
     * @return Application startup status
     */
    public static boolean getAppProcessStartStatus() {
        return SpUtils.getBoolean(APP_BADGE, APP_START_STATUS, false);
    }

    /**
     * Returns null when nothing was saved, including after saveDeletePushRedDotMsg(null) stored an
     * empty string.
     */
    public static PushMsgData getDeletePushMsgDataCache() {
        String deletePushMsgDataCache =
            SpUtils.getString(APP_BADGE, DELETE_PUSH_RED_DOT_MSG, "");
        if (StringUtils3.isNotBlank(deletePushMsgDataCache)) {
            deletePushMsgDataCache = AesGcm.decrypt(deletePushMsgDataCache, SecureKeyUtils.getAesKey());
            if (StringUtils3.isNotBlank(deletePushMsgDataCache)) {
                return JsonUtils.fromJson(deletePushMsgDataCache, PushMsgData.class);
            }
        }
        return null;
    }

    /**
     * Returns the first non-compel entry whose show type equals type, or null when none matches or
     * nothing is stored.
     */
    public static PushMsgData getLauncherPushMsgData(int type) {
        List<PushMsgData> list = getLauncherPushMsgDataList();
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.w(TAG, "getLauncherPushMsgData: getLauncherPushMsgDataList returns null");
            return null;
        }
        for (PushMsgData pushMsgData : list) {
            // getShowType() yields an Integer here, so an entry without a show type would throw on
            // intValue().
            if (pushMsgData != null && pushMsgData.getShowType().intValue() == type) {
                return pushMsgData;
            }
        }
        return null;
    }

    /**
     * Returns an immutable empty list when nothing is stored, otherwise a new mutable list without
     * show types 6 and 7.
     */
    public static List<PushMsgData> getLauncherPushMsgDataList() {
        List<PushMsgData> list = getPushMsgDataList();
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.w(TAG, "getLauncherPushMsgDataList: getPushMsgDataList returns null");
            return Collections.emptyList();
        }
        List<PushMsgData> userCenterTab = new ArrayList<>();
        for (PushMsgData pushMsgData : list) {
            if (pushMsgData == null) {
                continue;
            }
            // Compel push messages are left out
            if (6 == pushMsgData.getShowType().intValue()
                    || 7 == pushMsgData.getShowType().intValue()) {
                continue;
            }
            userCenterTab.add(pushMsgData);
        }
        return userCenterTab;
    }

    /**
     * Get the maximum number of messages displayed on the notification bar
     */
    public static int getMaxNoticeMsgNum() {
        // Falls back to DEFAULT_MAX_NOTICE_MSG_NUM when no limit has been stored.
        return SpUtils.getInt(APP_BADGE, MAX_NOTICE_MSG_NUM, DEFAULT_MAX_NOTICE_MSG_NUM);
    }

    /**
     * Get push data displayed on the notification bar
     *
     * @return Notification push data list
     */
    public static List<PushMsgData> getNoticeMsgList() {
        // Unlike getAlertPushMsgDataCacheList, this returns null when nothing is stored, so
        // callers must check for null.
        String noticeMsgList = SpUtils.getString(APP_BADGE, PUSH_NOTIFICATION_MSG, "");
        if (StringUtils3.isNotBlank(noticeMsgList)) {
            noticeMsgList = AesGcm.decrypt(noticeMsgList, SecureKeyUtils.getAesKey());
            if (StringUtils3.isNotBlank(noticeMsgList)) {
                return JsonUtils.listFromJson(noticeMsgList, PushMsgData.class);
            }
        }
        return null;
    }

    /**
     * Get the cached red dot push data
     *
     * @return push data
     */
    public static List<PushMsgData> getPushMsgDataList() {
        // Source list for most red-dot operations here; each call decrypts and parses the stored
        // string again, so edits to the returned list persist only once written back through
        // savePushRedDotMsgList.
        String pushNotificationMsgList = SpUtils.getString(APP_BADGE, PUSH_RED_DOT_MSG, "");
        if (StringUtils3.isNotBlank(pushNotificationMsgList)) {
            pushNotificationMsgList = AesGcm.decrypt(pushNotificationMsgList, SecureKeyUtils.getAesKey());
            if (StringUtils3.isNotBlank(pushNotificationMsgList)) {
                return JsonUtils.listFromJson(pushNotificationMsgList, PushMsgData.class);
            }
        }
        return null;
    }

    /**
     * Get the push type according to the different showType in the push sheet
     *
     * @param showType Push style
     * @return PushType
     */
    public static PushType getPushMsgModel(int showType) {
        // Types 1 to 5 map to COMMON_PUSH and 6 and 7 to COMPEL_PUSH; any other value yields null.
        switch (showType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return PushType.COMMON_PUSH;
            case 6:
            case 7:
                return PushType.COMPEL_PUSH;
            default:
                return null;
        }
    }

    /**
     * Decides whether the cached oldPushMsgData is removed through the caller's iterator. Two
     * compel pushes at the same column and advert position: the old one is removed and true marks
     * a replacement. Two non-compel pushes: the old one is removed but false is returned. Mixed
     * pairs, or compel pairs at different positions, keep the old entry. Each removal is reported
     * as cancelled.
     */
    public static boolean dedupePush(Iterator<PushMsgData> iterator, PushMsgData newPushMsgData,
        PushMsgData oldPushMsgData) {
        if (isCompelPushType(newPushMsgData.getShowType()) && newPushMsgData.getBusinessPosition() != null
            && isCompelPushType(oldPushMsgData.getShowType()) && oldPushMsgData.getBusinessPosition() != null
            && isSameBusinessPosition(newPushMsgData.getBusinessPosition(), oldPushMsgData.getBusinessPosition())) {
            PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, oldPushMsgData);
            iterator.remove();
            return true;
        }
        // So after a non-compel save no older non-compel entry remains, e.g. saving a type-3 push
        // drops a cached type-1 push.
        if (!isCompelPushType(newPushMsgData.getShowType()) && !isCompelPushType(oldPushMsgData.getShowType())) {
            PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, oldPushMsgData);
            iterator.remove();
        } else {
            AppLog2.w(TAG, "not remove");
        }
        return false;
    }

    public static void parsePushMsgValue(ReaderKeyValue readerKeyValue, PushMsgCallback callback) {
        String value = readerKeyValue.getValue();
        try {
            PushInfo pushInfo = null;
            String version = readerKeyValue.getVersion();
            // Switching on a null version throws NullPointerException, which the RuntimeException
            // handler turns into a failure callback.
            switch (version) {
                case VERSION_1_0:
                    // Version 1.0 stores the message JSON itself as the value, wrapped here as a
                    // normal-type PushInfo.
                    pushInfo = new PushInfo().markAsNormalPushType().setMsg(value);
                    break;
                case VERSION_2_0:
                    // For 2.0 the value is parsed as PushInfo only when it equals the custom
                    // config's push message entry for "content"; otherwise control leaves the
                    // switch with pushInfo still null.
                    if (StringUtils3.isEqual(ConfigManager.getInstance().getCustomConfig().getPushMsgInSp("content"), value)) {
                        pushInfo = JsonUtils.fromJson(value, PushInfo.class);
                        break;
                    }
            }
            // An unrecognized version or a rejected 2.0 value ends here as a "JSONException"
            // failure.
            if (pushInfo == null) {
                callback.onPushMsgFailure("JSONException");
                return;
            }
            String msg = pushInfo.getMsg();
            PushMsgData fromJson = JsonUtils.fromJson(msg, PushMsgData.class);
            callback.onPushMsgSuccess(fromJson);
        } catch (RuntimeException e) {
            AppLog2.e(TAG, "onDatabaseSuccess RuntimeException");
            callback.onPushMsgFailure("RuntimeException");
        } catch (Exception e) {
            AppLog2.e(TAG, "onDatabaseSuccess Exception");
            callback.onPushMsgFailure("Exception");
        }
    }

    /**
     * According to the cached push message, initialize the forced push cache data
     *
     * @param pushMsgData PushMsgData
     */
    public static void initAdvertPushListCache(PushMsgData pushMsgData) {
        if (pushMsgData == null) {
            AppLog2.w(TAG, "initAdvertPushListCache item is null.");
            return;
        }

        List<PushMsgData> advertPushListCache = getAlertPushMsgDataCacheList();
        if (advertPushListCache == null) {
            AppLog2.w(TAG, "initAdvertPushListCache advertPushListCache is null");
            return;
        }

        // isContains reloads the stored cache and compares task IDs, so a second entry with the
        // same task ID is not added.
        if (!isContains(pushMsgData)) {
            advertPushListCache.add(pushMsgData);
        }
        // The cache is written back even when nothing was added.
        saveAlertPushRedDotMsgList(advertPushListCache);
    }

    /**
     * Compares by task ID against the stored forced-push cache, not against advertPushList.
     */
    public static boolean isContains(PushMsgData pushMsgData) {
        if (pushMsgData == null) {
            AppLog2.w(TAG, "isContains pushMsgData is null.");
            return false;
        }

        List<PushMsgData> advertPushListCache = getAlertPushMsgDataCacheList();
        if (CollectionUtils.isNotEmpty(advertPushListCache)) {
            for (PushMsgData item : advertPushListCache) {
                if (item == null) {
                    continue;
                }
                if (StringUtils3.isEqual(item.getTaskId(), pushMsgData.getTaskId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mark the advertising push as shown and report it (V024 data)
     *
     * @param pushMsgData PushMsgData
     */
    public static void markAdvertPushShown(PushMsgData pushMsgData) {
        // Works on the stored forced-push cache and writes it back at the end, so the show flag
        // survives later reloads.
        List<PushMsgData> advertPushListCache = getAlertPushMsgDataCacheList();
        if (CollectionUtils.isNotEmpty(advertPushListCache)) {
            if (pushMsgData != null && isContains(pushMsgData)) {
                for (PushMsgData item : advertPushListCache) {
                    if (item == null) {
                        continue;
                    }
                    // Reports PUSH_SHOW at the OPERA position only for matching entries whose flag
                    // is still false, then sets the flag, so a cached forced push is reported as
                    // shown at most once.
                    if (!item.isShow() && StringUtils3.isEqual(item.getTaskId(), pushMsgData.getTaskId())) {
                        AppLog2.i(TAG, "V024EventForAdvertPush report");
                        PushReporter.reportPush(PushReportType.PUSH_SHOW, ShowPosition.OPERA, item);
                        item.setShow(true);
                    }
                }
            }
        }
        // Written even when the cache is empty, which stores an empty string.
        saveAlertPushRedDotMsgList(advertPushListCache);
    }

    /**
     * Query the red dot information of the unread message
     *
     * @param pushMsgCallback Call data
     * @return Associated cancellation loads
     */
    public static Cancelable queryPushMsg(final PushMsgCallback pushMsgCallback) {
        if (pushMsgCallback == null) {
            AppLog2.e(TAG, "queryRedDotMsg callback is null");
            return null;
        }

        // The holder wraps the callback for the returned Cancelable; when getObject later returns
        // null the result is treated as cancelled and dropped.
        final CancelableHolder holder = new CancelableHolder<>(pushMsgCallback);
        PushDatabase.getInstance().query("push_msg_data", new DatabaseCallback() {
            @Override
            public void onDatabaseFailure(String errorMsg) {
                PushMsgCallback callback = (PushMsgCallback) holder.getObject();
                if (callback == null) {
                    AppLog2.w(TAG, "onDatabaseSuccess onDatabaseFailure");
                    return;
                }
                callback.onPushMsgFailure(errorMsg);
            }

            @Override
            public void onDatabaseSuccess(List<ReaderKeyValue> list) {
                PushMsgCallback callback2 = (PushMsgCallback) holder.getObject();
                if (callback2 == null) {
                    AppLog2.w(TAG, "onDatabaseSuccess isCanceled");
                    return;
                }
                // Only the first returned entry is used; an empty result reports success with null
                // data.
                ReaderKeyValue readerKeyValue = CollectionUtils.getListElement(list, 0);
                if (readerKeyValue != null) {
                    // On these device variants the stored value is the PushMsgData JSON itself,
                    // and an expired message is reported as null data rather than as a failure.
                    if (DeviceUtils.isPhonePadVersion() || DeviceUtils.isEinkVersion()) {
                        PushMsgData fromJson = JsonUtils.fromJson(readerKeyValue.getValue(), PushMsgData.class);
                        if (fromJson != null && !TimeUtils5.isNotExpire(fromJson.getExpireTime())) {
                            callback2.onPushMsgSuccess(null);
                            return;
                        }
                        callback2.onPushMsgSuccess(fromJson);
                        return;
                    }
                    // Other devices decode the versioned value through parsePushMsgValue.
                    parseDatabaseMsg(readerKeyValue, callback2);
                    return;
                }
                callback2.onPushMsgSuccess(null);
            }
        });
        return holder;
    }

    /**
     * Remove forced push cache data
     *
     * @param columnId column ID
     * @param advertId block asset ID
     * @return The removed forced push data, or null
     */
    public static PushMsgData removePush(String columnId, String advertId) {
        // Removes only the first matching entry from the in-memory advertPushList and returns it;
        // the stored forced-push cache is not touched.
        if (advertPushList.size() == 0) {
            return null;
        }
        if (StringUtils3.isNotBlank(columnId) && StringUtils3.isNotBlank(advertId)) {
            Iterator<PushMsgData> pushMsgDataIterator = advertPushList.iterator();
            while (pushMsgDataIterator.hasNext()) {
                PushMsgData item = pushMsgDataIterator.next();
                if (item == null || item.getBusinessPosition() == null) {
                    continue;
                }
                if (StringUtils3.isEqual(item.getBusinessPosition().getColumnId(), columnId)
                    && StringUtils3.isEqual(item.getBusinessPosition().getAdvertId(), advertId)) {
                    pushMsgDataIterator.remove();
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Save forced push data cache
     *
     * @param advertPushListCache Cache data
     */
    public static void saveAlertPushRedDotMsgList(List<PushMsgData> advertPushListCache) {
        // An empty or null list stores an empty string, which the getter reads back as an empty
        // list.
        String alertPushMsgData = "";
        if (CollectionUtils.isNotEmpty(advertPushListCache)) {
            alertPushMsgData = AesGcm.encrypt(JsonUtils.toJson(advertPushListCache), SecureKeyUtils.getAesKey());
        }
        SpUtils.put(APP_BADGE, ALERT_PUSH_MSG_DATA, alertPushMsgData);
    }

    /**
     * Save users and cancel red dot push details
     *
     * @param pushMsgData Push message
     */
    public static void saveDeletePushRedDotMsg(PushMsgData pushMsgData) {
        String deletePushMsgData = "";
        if (pushMsgData != null) {
            // Passing null clears the stored deleted message.
            deletePushMsgData = AesGcm.encrypt(JsonUtils.toJson(pushMsgData), SecureKeyUtils.getAesKey());
        }
        SpUtils.put(APP_BADGE, DELETE_PUSH_RED_DOT_MSG, deletePushMsgData);
    }

    /**
     * Save notification push  details
     *
     * @param list Push message
     */
    public static void saveNoticeMsgList(List<PushMsgData> list) {
        String noticeMsgList = "";

        if (CollectionUtils.isNotEmpty(list)) {
            // Expired entries are removed from the caller's list itself before encryption.
            removeExpiredPush(list);
            noticeMsgList = AesGcm.encrypt(JsonUtils.toJson(list), SecureKeyUtils.getAesKey());
        }
        SpUtils.put(APP_BADGE, PUSH_NOTIFICATION_MSG, noticeMsgList);
    }

    /**
     * Save unread push message-related information
     *
     * @param pushMsgData PushMsgData
     * @return Is the replacement message
     */
    public static boolean savePushRedDotMsg(PushMsgData pushMsgData) {
        boolean isReplaceMessage = false;
        if (pushMsgData == null) {
            AppLog2.w(TAG, "savePushMsgData newMsgData is null");
            return false;
        }

        // The intent is rewritten before serialization, so the stored message already carries
        // fromWhere.
        addFromWhereParam(pushMsgData);

        List<PushMsgData> pushMsgDataList = getPushMsgDataList();

        // Remove cached messages that the new one replaces
        if (CollectionUtils.isNotEmpty(pushMsgDataList)) {
            Iterator<PushMsgData> iterator = pushMsgDataList.iterator();
            while (iterator.hasNext()) {
                PushMsgData item = iterator.next();
                if (item == null) {
                    continue;
                }
                // The |= keeps true once any compel entry at the same position has been replaced,
                // while the loop still visits every cached entry.
                isReplaceMessage |= dedupePush(iterator, pushMsgData, item);
            }
        }

        if (pushMsgTempList.size() > 0) {
            pushMsgTempList.clear();
        }

        // Put the new push in front of the cached red dot data
        pushMsgTempList.add(pushMsgData);
        if (CollectionUtils.isNotEmpty(pushMsgDataList)) {
            pushMsgTempList.addAll(pushMsgDataList);
        }
        // Saving prunes expired entries, which can include the new push if it has already expired.
        savePushRedDotMsgList(pushMsgTempList);

        // Both lists are cleared after saving; pushMsgDataList was loaded from the stored string,
        // so clearing it leaves the stored data as written.
        pushMsgTempList.clear();
        if (CollectionUtils.isNotEmpty(pushMsgDataList)) {
            pushMsgDataList.clear();
        }
        return isReplaceMessage;
    }

    /**
     * Save push data
     *
     * @param list Push cache data
     */
    public static void savePushRedDotMsgList(List<PushMsgData> list) {
        String pushNotificationMsgList = "";

        if (CollectionUtils.isNotEmpty(list)) {
            removeExpiredPush(list);
            pushNotificationMsgList = AesGcm.encrypt(JsonUtils.toJson(list), SecureKeyUtils.getAesKey());
        }
        SpUtils.put(APP_BADGE, PUSH_RED_DOT_MSG, pushNotificationMsgList);
    }

    /**
     * Set the startup status of the app process
     *
     * @param status Startup status
     */
    public static void setAppProcessStartStatus(boolean status) {
        // When the flag is set to true while the stored flag is already true, notification-bar
        // entries left from the previous run are reported as cancelled and the stored list is
        // emptied before the flag is written.
        if (status) {
            boolean oldProcessStatus = getAppProcessStartStatus();
            if (oldProcessStatus) {
                // Delete last round of notification bar data
                List<PushMsgData> pushList = getNoticeMsgList();
                if (CollectionUtils.isNotEmpty(pushList)) {
                    for (PushMsgData pushMsgData : pushList) {
                        PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                    }
                }
                saveNoticeMsgList(null);
            }
        }
        // The flag is stored on every call, including false.
        SpUtils.put(APP_BADGE, APP_START_STATUS, status);
    }

    /**
     * Set the maximum number of messages displayed on the notification bar
     */
    public static void setMaxNoticeMsgNum(int maxNoticeMsgNum) {
        // Zero or negative values are replaced by DEFAULT_MAX_NOTICE_MSG_NUM before storing.
        if (maxNoticeMsgNum <= 0) {
            maxNoticeMsgNum = DEFAULT_MAX_NOTICE_MSG_NUM;
        }
        SpUtils.put(APP_BADGE, MAX_NOTICE_MSG_NUM, maxNoticeMsgNum);
    }

    /**
     * Whether the show type is a compel push
     *
     * @param showType Setting type
     * @return true for a compel push
     */
    public static boolean isCompelPushType(int showType) {
        return 6 == showType || 7 == showType;
    }

    /**
     * If the used style supplements the push that appears in the message center
     *
     * @param showType Messenger push style
     * @return If yes, return true
     */
    public static boolean isNotificationMsg(int showType) {
        return 3 == showType || 5 == showType
            || 2 == showType || 7 == showType;
    }

    /**
     * Whether the show type marks a tab red dot
     *
     * @param showType Push style
     * @return if so, return to true
     */
    public static boolean isTabRedDot(int showType) {
        return showType == 1 || showType == 3
            || showType == 6 || showType == 7;
    }

    /**
     * View red dot callback information processing
     */
    public abstract static class BasePushMsgCallback implements PushMsgCallback {
        /**
         * Successful callback processing
         *
         * @param pushMsgData PushMsgData
         */
        @Override
        public final void onPushMsgSuccess(PushMsgData pushMsgData) {
            // Uses the already parsed action object when present, otherwise parses it from the msg
            // JSON; onActionReady runs only when task ID, intent and badge icon URL are all
            // non-blank, and every other case, a null message included, ends in onFallback.
            if (pushMsgData != null) {
                PushActionInfo pushMsg = pushMsgData.getPushMsg();
                if (pushMsg == null) {
                    pushMsg = JsonUtils.fromJson(pushMsgData.getMsg(), PushActionInfo.class);
                }
                if (pushMsg != null && pushMsg.getActionParam() != null) {
                    PushAction actionParam = pushMsg.getActionParam();
                    if (actionParam != null) {
                        String taskId = pushMsgData.getTaskId();
                        String bigPicUrl = pushMsgData.getBadgeMsgIconUrl();
                        String intent = actionParam.getIntent();
                        if (StringUtils3.isNotBlank(taskId) && StringUtils3.isNotBlank(intent)
                            && StringUtils3.isNotBlank(bigPicUrl)) {
                            onActionReady(taskId, bigPicUrl, intent);
                            return;
                        }
                    }
                }
            }
            onFallback();
        }

        /**
         * Failed callback processing
         *
         * @param errMsg Error information
         */
        @Override
        public final void onPushMsgFailure(String errMsg) {
            // Failures go to onFallback after logging, so each result reaches subclasses through
            // exactly one of onActionReady or onFallback.
            AppLog2.w(TAG, "onPushMsgFailure ErrorMsg: " + errMsg);
            onFallback();
        }

        /**
         * Exit processing
         */
        public abstract void onFallback();

        /**
         * Processing after query
         *
         * @param taskId push task ID
         * @param bigPicUrl large-view image address
         * @param intent push intent address
         */
        public abstract void onActionReady(@NonNull String taskId, @NonNull String bigPicUrl,
            @NonNull String intent);
    }

    /**
     * Push query data
     */
    public interface PushMsgCallback {
        /**
         * Information query succeeded
         *
         * @param data query callback data
         */
        void onPushMsgSuccess(PushMsgData data);

        /**
         * Information query failed
         *
         * @param errMsg query error message
         */
        void onPushMsgFailure(String errMsg);
    }
}
