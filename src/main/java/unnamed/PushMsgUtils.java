package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.common.database.keyvalue.ReaderKeyValue;
import unnamed.PushDatabase.DatabaseCallback;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.http.bean.JumpAction;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * push message utils.
 */
public class PushMsgUtils {
    private static final String TAG = "Launch_PushMsgUtils";
    /**
     * key of the colum in push database.
     */
    private static final String COLUM_KEY_FOR_NORMAL_PUSH_MSG = "push_msg_data";
    /**
     * version of records that hold the plain push message.
     */
    private static final String VERSION_1_FOR_NORMAL_PUSH_MSG = "1.0";
    /**
     * version of records that hold the serialized push wrapper.
     */
    private static final String VERSION_2_FOR_NORMAL_PUSH_MSG = "2.0";

    /**
     * Process-wide flag; it keeps its value until the setter is called again.
     */
    public static boolean desktopRedDotClickEvent = false;

    /**
     * Callback of push msg
     */
    public interface PushMsgCallback {
        /**
         * Get notified when the query for push msg succeeded
         *
         * @param normalPushWrapper the wrapper of push.
         */
        void onPushMsgSuccess(PushInfo normalPushWrapper);

        /**
         * Get notified when the query for push msg failed
         *
         * @param errorMsg the message of error.
         */
        void onPushMsgFailure(String errorMsg);
    }

    public static <T extends BookOpenSource> T parseJsonWithoutException(String jsonString, Class<T> clazz) {
        return JsonUtils.fromJson(jsonString, clazz);
    }

    /**
     * get push msg cancelable.
     *
     * @param callback Push message callback.
     * @return a handle to cancel the query, or null.
     */
    public static Cancelable queryPushMsg(PushMsgCallback callback) {
        if (callback == null) {
            Logger.e(TAG, "queryRedDotMsg callback is null");
            return null;
        }

        // SDK模式无需查询推送消息
        if(DeviceUtils.isListenSDK()) {
            // The callback fires synchronously with a null wrapper and no handle is returned, so a
            // null return does not mean the callback was skipped.
            Logger.w(TAG, "queryPushMsg PluginUtils.isListenSDK()");
            callback.onPushMsgSuccess(null);
            return null;
        }

        final CancelableHolder<PushMsgCallback> holder = new CancelableHolder<>(callback);

        PushDatabase.getInstance().query(COLUM_KEY_FOR_NORMAL_PUSH_MSG, new DatabaseCallback() {
            @Override
            public void onDatabaseSuccess(List<ReaderKeyValue> keyValues) {
                // A null object from the holder is treated as cancelled, and the result is dropped
                // without calling back.
                PushMsgUtils.PushMsgCallback pushCallback = holder.getObject();
                if (pushCallback == null) {
                    Logger.w(TAG, "onDatabaseSuccess isCanceled");
                    return;
                }

                PushInfo normalPushWrapper = null;
                // Only the first record is used. If there is none, success is still reported with
                // a null wrapper.
                ReaderKeyValue keyValue = CollectionUtils.getListElement(keyValues, 0);
                if (keyValue != null){
                    String jsonString = keyValue.getValue();
                    switch (keyValue.getVersion()) {
                        case VERSION_1_FOR_NORMAL_PUSH_MSG:
                            // Version 1 records hold the bare message, so it is wrapped and marked
                            // as normal push data instead of parsed.
                            normalPushWrapper = new PushInfo().markAsNormalPushType().setMsg(jsonString);
                            break;
                        // The stored wrapper JSON is compared with the decrypted sp cache, so
                        // clearing the cache with "" hides this record from every later query even
                        // though it stays in the database. Writers must put the identical string
                        // in both places, as savePushMsgData does.
                        case VERSION_2_FOR_NORMAL_PUSH_MSG:
                            // a version 2 record is only used when it matches the sp cache.
                            if (StringUtils.isEqual(PushMsgUtils.getCachedPushMsg(), jsonString)) {
                                normalPushWrapper = parseJsonWithoutException(jsonString, PushInfo.class);
                            }
                            break;
                        default:
                            // case this situation, the normalPushWrapper = null;
                            break;
                    }
                }
            // Reached for every read that was not cancelled. A null wrapper here means no usable
            // record, not an error.
            pushCallback.onPushMsgSuccess(normalPushWrapper);
            }

            @Override
            public void onDatabaseFailure(String msg) {
                PushMsgUtils.PushMsgCallback pushCallback = holder.getObject();
                if (pushCallback == null) {
                    Logger.w(TAG, "onDatabaseSuccess onDatabaseFailure");
                    return;
                }

                pushCallback.onPushMsgFailure(msg);
            }
        });
        return holder;
    }

    /**
     * Always tagged version 2, so the value must be wrapper JSON that is also in the sp cache, or
     * queryPushMsg will ignore it.
     */
    public static void saveToDatabase(String value) {
        ReaderKeyValue keyValue = new ReaderKeyValue();
        keyValue.setKey(PushMsgUtils.COLUM_KEY_FOR_NORMAL_PUSH_MSG);
        keyValue.setValue(value);
        keyValue.setVersion(PushMsgUtils.VERSION_2_FOR_NORMAL_PUSH_MSG);
        keyValue.setLastUpdateTime(TimeUtils5.getCurrentTimeStr());
        PushDatabase.getInstance().insertOrReplace(keyValue);
    }

    /**
     * Adapts PushMsgCallback to QueryCallback. Success is reported only for an unexpired message
     * with a task id, intent url and badge icon. Every other outcome, including a null wrapper,
     * becomes onQueryFail.
     */
    public static class PushQueryCallbackWrapper implements PushMsgCallback {
        public QueryCallback queryCallback;

        /**
         * constructor.
         *
         * @param pushQueryCallback the callback for query push message.
         */
        public PushQueryCallbackWrapper(QueryCallback pushQueryCallback) {
            this.queryCallback = pushQueryCallback;
        }

        @Override
        public final void onPushMsgSuccess(PushInfo normalPushWrapper) {
            if (this.queryCallback == null) {
                Logger.w(TAG, "onPushMsgSuccess pushQueryCallback is null");
                return;
            }

            if (normalPushWrapper != null) {
                PushMsgData pushMsgData = parseJsonWithoutException(normalPushWrapper.getMsg(), PushMsgData.class);
                if (pushMsgData != null && pushMsgData.getPushMsg() != null
                    && pushMsgData.getPushMsg().getActionParam() != null) {

                    // Expired messages are removed from sp and the database, and the query still
                    // ends in onQueryFail.
                    if (!TimeUtils5.isNotExpireUTC(pushMsgData.getExpireTime())) {
                        // Clear expired records.
                        PushMsgUtils.cachePushMsgInSp("");
                        PushMsgUtils.delete(pushMsgData.getTaskId());
                    } else {
                        String taskId = pushMsgData.getTaskId();
                        String badgeIcon = pushMsgData.getBadgeMsgIconUrl();
                        String title = pushMsgData.getTitle();
                        String intentUrl = pushMsgData.getPushMsg().getActionParam().getIntent();
                        // The title may be blank; the other three values are required.
                        if (StringUtils.isNotBlank(taskId) && StringUtils.isNotBlank(intentUrl)
                            && StringUtils.isNotBlank(badgeIcon)) {
                            // 1 means normal push data, 2 means hasAliPushData, and 0 means
                            // neither. Normal data wins when both are set.
                            int pushMsgType = 0;
                            // check push message type.
                            if (normalPushWrapper.hasNormalPushData()) {
                                pushMsgType = 1;
                            } else if (normalPushWrapper.hasAliPushData()) {
                                pushMsgType = 2;
                            }

                            this.queryCallback.onQuerySuccess(pushMsgType, taskId, title, badgeIcon, intentUrl,
                                pushMsgData);
                            return;
                        }
                    }
                }
            }

            this.queryCallback.onQueryFail();
        }

        @Override
        public final void onPushMsgFailure(String value) {
            Logger.w(TAG, "onPushMsgFailure:" + value);
            if (this.queryCallback == null) {
                Logger.w(TAG, "onPushMsgFailure pushQueryCallback is null");
                return;
            }

            this.queryCallback.onQueryFail();
        }
    }

    /**
     * set PushMsgs Data.
     *
     * @param normalPushWrapper red dot message.
     */
    public static void savePushMsgData(PushInfo normalPushWrapper) {
        String forSaveNormalPushMsg = JsonUtils.toJson(normalPushWrapper);
        saveToDatabase(forSaveNormalPushMsg);
        // The same serialized string goes to the database and, encrypted, to sp. A version 2
        // record is only read back while both copies are equal.
        cachePushMsg(forSaveNormalPushMsg);
    }

    /**
     * Write the latest Task ID to Database.
     *
     * @param taskId received task id.
     * @param pushTaskIdStore received the saved taskidstore from database.
     */
    public static void saveTaskIdToDataBase(final String taskId, PushTaskIdStore pushTaskIdStore) {
        Logger.i(TAG, "saveTaskIdToDataBase: saveTaskIdToDataBase");
        // An empty task id or a null store writes nothing. Otherwise addLast mutates the store in
        // place before it is serialized.
        if (StringUtils.isEmpty(taskId) || pushTaskIdStore == null) {
            Logger.i(TAG, "saveTaskIdToDataBase: taskid or taskids is null");
            return;
        }

        pushTaskIdStore.addLast(taskId);
        String taskIdStore = pushTaskIdStore.toJsonString();

        ReaderKeyValue keyValue = new ReaderKeyValue();
        // Task ids live under their own key with version "1.0", apart from the message record, so
        // queryPushMsg never reads them.
        keyValue.setKey("push_msg_task_id");
        keyValue.setValue(taskIdStore);
        keyValue.setVersion(PushMsgUtils.VERSION_1_FOR_NORMAL_PUSH_MSG);
        keyValue.setLastUpdateTime(TimeUtils5.getCurrentTimeStr());
        PushDatabase.getInstance().insertOrReplace(keyValue);
    }

    /**
     * query PushMsg RedDot Launch Target.
     *
     * @return whether the red dot launch target is enabled in the config.
     */
    public static boolean queryRedDotLaunchTarget() {
        // Only the exact config value "1" enables it; null or any other string means disabled.
        return "1".equals(ReaderCustomConfig.getInstance().getConfig("red_dot_launch_target"));
    }

    /**
     * get the intent of the pending hot dot push message.
     *
     * @param enableQueryPermission whether the red dot launch target must be enabled.
     * @return intent of the push message, or null.
     */
    public static Intent getHotDotPushData(boolean enableQueryPermission) {
        Logger.i(TAG, "getHotDotPushData, enableQueryPermission:" + enableQueryPermission);
        // When enableQueryPermission is false, the config switch is bypassed.
        if (enableQueryPermission && !queryRedDotLaunchTarget()) {
            Logger.i(TAG, "jump hotDot target not enabled");
            return null;
        }

        // check if this is a pad version
        if (DeviceUtils.isPhonePadVersion()) {
            // Phone-pad builds read the first message from PushMsgUtils2; other builds read the
            // decrypted sp cache.
            List<PushMsgData> pushMsgDataList = CollectionUtils.getNonNullList(PushMsgUtils2.getPushMsgDataList());

            if (pushMsgDataList.size() > 0) {
                PushMsgData pushMsgData = pushMsgDataList.get(0);

                // buildNormalPushIntent may delete the message and clear red dots, so this lookup
                // is not read-only.
                return buildNormalPushIntent(pushMsgData);
            }
        } else {
            String strCachedPushMsg = getCachedPushMsgFromSp();

            if (StringUtils.isNotEmpty(strCachedPushMsg)) {
                PushInfo normalPushWrapper = parseJsonWithoutException(strCachedPushMsg,
                    PushInfo.class);
                if (normalPushWrapper != null) {
                    return buildIntentFromJson(normalPushWrapper.getMsg());
                }
            }
        }
        return null;
    }

    /**
     * check if the intent is valid.
     *
     * @param safeIntent the parameter contains the Intent of message
     * @return if the intent is valid.
     */
    public static boolean checkIntentValid(SafeIntent safeIntent) {
        // With no IOpenAbilityService registered, every intent counts as invalid, and the builders
        // below then clear the message.
        IOpenAbilityService openApiService = ServiceLoader.getService(IOpenAbilityService.class);
        if (openApiService != null) {
            return openApiService.checkIntent(safeIntent);
        }
        return false;
    }

    /**
     * cache the push message in sp.
     *
     * @param strPushMsg the push message in string format
     */
    public static void cachePushMsg(String strPushMsg){
        PushMsgUtils.savePushMsgDataInSp(strPushMsg);
    }

    public static void cachePushMsgInSp(String msg) {
        savePushMsgDataInSp(msg);
    }

    /**
     * save the push message encrypted in sp.
     *
     * @param message push message.
     */
    public static void savePushMsgDataInSp(String message) {
        // Empty or null messages are stored as they are, without encryption, so "" clears the
        // cache.
        String strCipherText = (StringUtils.isNotEmpty(message)) ? AesGcm.encrypt(message, SecureKeyUtils.getAesKey())
                : message;
        SpUtils.put("green_push_sp", "content", strCipherText);
    }

    /**
     * Get the cached normal push data from sp.
     *
     * @return The decrypted string of the cached push data.
     */
    public static String getCachedPushMsgFromSp() {
        // A missing entry reads as "" before decryption.
        String strCipherText = SpUtils.getString("green_push_sp", "content", "");
        return SecureKeyUtils.gcmCompactDecrypt(strCipherText, SecureKeyUtils.getAesKey());
    }

    /**
     * Get the cached normal push data.
     *
     * @return The decrypted string of the cached push data.
     */
    public static String getCachedPushMsg() {
        return getCachedPushMsgFromSp();
    }

    /**
     * Get whether it is a desktop red dot event.
     *
     * @return Is it a red dot event for the desktop?.
     */
    public static boolean isDesktopRedDotClickEvent() {
        Logger.i(TAG, "isDesktopRedDotClickEvent: " + desktopRedDotClickEvent);
        return desktopRedDotClickEvent;
    }

    /**
     * Set whether it is a desktop red dot event
     *
     * @param isDesktopRedDotClickEvent Is it a red dot event for the desktop
     */
    public static void setIsDesktopRedDotClickEvent(boolean isDesktopRedDotClickEvent) {
        Logger.i(TAG, "setIsDesktopRedDotClickEvent: " + isDesktopRedDotClickEvent);
        desktopRedDotClickEvent = isDesktopRedDotClickEvent;
    }

    /**
     * check if the url of current uri is with reader environment.
     *
     * @param uri request uri
     * @return current url is reader.
     */
    public static boolean isReaderFromUri(Uri uri) {
        return uri != null && StringUtils.isNotEmpty(uri.getQuery())
            && StringUtils.isEqual(uri.getPath(), "/reader");
    }

    /**
     * check if the environment is reading.
     *
     * @return is reading.
     */
    public static boolean isReading() {
        // When no reader service is registered, the app counts as not reading.
        IReaderOpenService readerService = ServiceLoader.getService(IReaderOpenService.class);
        if (readerService != null) {
            return readerService.isOpenReader();
        }
        return false;
    }

    /**
     * build intent from a json string.
     *
     * @param srcJson jsonString.
     * @return intent.
     */
    public static Intent buildIntentFromJson(String srcJson) {
        try {
            // Parse errors are caught and logged and yield null, the same as a null parse result.
            PushMsgData pushMsgData = JsonUtils.fromJson(srcJson, PushMsgData.class);
            if (pushMsgData != null) {
                return buildNormalPushIntent(pushMsgData);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * delete the push message and clear its red dots.
     *
     * @param pushMsgData data of push message.
     */
    public static void clearExpiredPushMsg(PushMsgData pushMsgData) {
        // clear expired records.
        PushMsgUtils.savePushMsgDataInSp("");
        // pushMsgData must be non-null, and its push msg must be non-null when IMainService
        // exists, because both are dereferenced without checks.
        PushMsgUtils.delete(pushMsgData.getTaskId());
        IMainService mainService = ServiceLoader.getService(IMainService.class);
        if (mainService != null) {
            Logger.i(TAG, "push message has been expired, hide tab hot dot");
            mainService.clearRedRemindAndWidgetHotDot(pushMsgData.getPushMsg().getActionTab());
        }
        // Phone-pad builds clear the desktop red dot count; other builds clear the app badge.
        if (DeviceUtils.isPhonePadVersion()) {
            RedDotManager.getInstance().clearDesktopRedDotNum();
        } else {
            RedDotManager.getInstance().clearAppBadge();
        }
        // Also removes the task from the PushMsgUtils2 store that getHotDotPushData reads on
        // phone-pad builds.
        PushMsgUtils2.delete(pushMsgData.getTaskId());
    }

    /**
     * append 'fromWhere=push' to the url of reader.
     *
     * @param intent intent
     * @param uri http request
     * @return whether the url is a reader url.
     */
    public static boolean appendFromWhereForReader(Intent intent, Uri uri) {
        String queryReplace = "";
        if (uri == null){
            return false;
        }
        String query = uri.getQuery();
        // Uses the same test as isReaderFromUri. Other uris are left untouched and return false.
        if (StringUtils.isNotEmpty(query) && StringUtils.isEqual(uri.getPath(), "/reader")) {
            Logger.i(TAG, "change reader url and add fromWhere");
            queryReplace = "fromWhere=push&" + query;
        } else {
            return false;
        }

        String uriString = buildUri(uri.getScheme(), uri.getAuthority(), uri.getPath(), queryReplace,
            uri.getFragment());
        if (StringUtils.isNotEmpty(uriString)) {
            intent.setData(Uri.parse(uriString));
        }
        return true;
    }

    /**
     * append 'fromType=2' for campaign url.
     *
     * @param intent intent.
     * @param uri http request
     */
    public static void appendFromTypeForCampaign(Intent intent, Uri uri) {
        String queryReplace = "";
        if (uri == null){
            return;
        }

        String query = uri.getQuery();
        // Only "/campaign" uris with a query are changed, and "fromType=2&" goes before the
        // existing query.
        if (StringUtils.isNotEmpty(query) && StringUtils.isEqual(uri.getPath(), "/campaign")) {
            Logger.i(TAG, "change campaign url and add from type");
            queryReplace = "fromType=2&" + query;
        } else {
            return;
        }

        String uriString = buildUri(uri.getScheme(), uri.getAuthority(), uri.getPath(), queryReplace,
            uri.getFragment());
        if (StringUtils.isNotEmpty(uriString)) {
            intent.setData(Uri.parse(uriString));
        }
    }

    /**
     * set the path of the url to showtab.
     *
     * @param intent intent.
     * @param uri http request.
     */
    public static void setShowTabPath(Intent intent, Uri uri) {
        if (uri == null) {
            return;
        }

        Uri.Builder builder = uri.buildUpon();
        // Only the path is replaced; scheme, authority, query and fragment are kept.
        builder.path("/showtab");
        intent.setData(builder.build());
    }

    /**
     * append the business position to the query of the push intent.
     *
     * @param uri http request
     * @param data position of current page.
     * @param intent the push message in intent format.
     */
    public static void appendBusinessPosition(Intent intent, Uri uri, PageLocationInfo data) {
        if (uri == null || data == null) {
            return;
        }
        String queryReplace = "";
        String query = uri.getQuery();
        // Nothing is appended when the uri has no query, even if the position has fields.
        if (StringUtils.isNotEmpty(query)) {
            Logger.i(TAG, "handleBusinessPosition add BusinessPosition");
        } else {
            return;
        }

        // Only non-null fields are written, each followed by "&", and then the original query. The
        // page id goes out as catalogId. For example, tab id 3 and advert id 9 with query "a=1"
        // give "tabId=3&advertId=9&a=1".
        StringBuilder strBuilderPosition = new StringBuilder();
        if (data.getTabId() != null) {
            strBuilderPosition.append("tabId").append("=")
                .append(data.getTabId()).append("&");
        }
        if (data.getPageId() != null) {
            strBuilderPosition.append("catalogId").append("=")
                .append(data.getPageId()).append("&");
        }
        if (data.getColumnId() != null) {
            strBuilderPosition.append("columnId").append("=")
                .append(data.getColumnId()).append("&");
        }
        if (data.getAdvertId() != null) {
            strBuilderPosition.append("advertId").append("=")
                .append(data.getAdvertId()).append("&");
        }
        strBuilderPosition.append(query);
        queryReplace = strBuilderPosition.toString();
        String uriString = buildUri(uri.getScheme(), uri.getAuthority(), uri.getPath(), queryReplace,
            uri.getFragment());
        if (StringUtils.isNotEmpty(uriString)) {
            intent.setData(Uri.parse(uriString));
        }
    }

    /**
     * append parameter of jumpBackAction.
     *
     * @param jumpBackAction the action to jumpBack
     * @param intent the push message in intent format.
     * @param uri http request
     */
    public static void appendJumpBackAction(Intent intent, Uri uri, JumpAction jumpBackAction) {
        if (uri == null || jumpBackAction == null) {
            return;
        }

        String queryReplace = "";
        // Only a jump action type equal to the string "8" selects the bookshelf. Any other type,
        // including null, selects the bookstore.
        String backPage = String.valueOf(8).equals(jumpBackAction.getJumpActionType())
            ? "main_bookShelf"
            : "main_bookStore";
        String query = uri.getQuery();

        if (StringUtils.isNotEmpty(query)) {
            Logger.i(TAG, "handleJumpBackAction add back=jumpBackAction");
        } else {
            return;
        }

        // For example, query "a=1" becomes "back=main_bookStore&a=1".
        queryReplace = "back" + "=" + backPage
            + "&" + query;

        String uriString = buildUri(uri.getScheme(), uri.getAuthority(), uri.getPath(), queryReplace,
            uri.getFragment());
        if (StringUtils.isNotEmpty(uriString)) {
            intent.setData(Uri.parse(uriString));
        }
    }

    public static void removeJumpBackAction(Intent intent, Uri uri) {
        if (uri == null || StringUtils.isEmpty(uri.getQuery())) {
            return;
        }
        Logger.i(TAG, "deleteJumpBackAction");
        // Drops every "back" parameter. Uris without a query are left alone.
        String uriReplace = removeQueryParameter(uri, "back");
        if (StringUtils.isNotEmpty(uriReplace)) {
            intent.setData(Uri.parse(uriReplace));
        }
    }

    /**
     * rebuild the uri without the given query parameter.
     *
     * @param uri source uri.
     * @param key name of the parameter to remove.
     * @return the rebuilt uri string.
     */
    public static String removeQueryParameter(Uri uri, String key) {
        Set<String> parameterNames = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        for (String parameterName : parameterNames) {
            // Parameters with an empty name are dropped too. A name that repeats in the query
            // keeps only the first value that getQueryParameter returns.
            if (!TextUtils.isEmpty(parameterName) && !parameterName.equals(key)) {
                builder.appendQueryParameter(parameterName, uri.getQueryParameter(parameterName));
            }
        }
        // The builder encodes names and values again, so escaping can differ from the input uri.
        return builder.build().toString();
    }

    /**
     * build a uri string from its parts, skipping empty ones.
     *
     * @param scheme scheme of the uri.
     * @param authority authority of the uri.
     * @param path path of the uri.
     * @param query query of the uri.
     * @param fragment fragment of the uri.
     * @return the uri string.
     */
    public static String buildUri(String scheme, String authority, String path, String query, String fragment) {
        StringBuilder strBuilderUri = new StringBuilder();
        if (StringUtils.isNotEmpty(scheme)) {
            strBuilderUri.append(scheme).append(':').append("//");
        }
        if (StringUtils.isNotEmpty(authority)) {
            strBuilderUri.append(authority);
        }
        if (StringUtils.isNotEmpty(path)) {
            strBuilderUri.append(path);
        }
        if (StringUtils.isNotEmpty(query)) {
            strBuilderUri.append('?').append(query);
        }
        if (StringUtils.isNotEmpty(fragment)) {
            strBuilderUri.append('#').append(fragment);
        }
        return strBuilderUri.toString();
    }

    /**
     * build tha intent of red dot push message.
     *
     * @param pushMsgData data of push message.
     * @return Intent of red dot message.
     */
    public static Intent buildOperaRedDotIntent(PushMsgData pushMsgData) {
        Logger.i(TAG, "handleOperaRedDotPushMsgData");
        String intentUrl = null;
        Intent intentRet;
        String actionTab = null;

        if (pushMsgData.getPushMsg() != null && pushMsgData.getPushMsg().getActionParam() != null) {
            intentUrl = pushMsgData.getPushMsg().getActionParam().getIntent();
            actionTab = pushMsgData.getPushMsg().getActionTab();
        }

        try {
            intentRet = IntentUtils.safeParseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            if (intentRet != null) {
                intentRet.putExtra("contentTaskId", pushMsgData.getTaskId());
                intentRet.putExtra("hotDotPlatForm", actionTab);

                // Each step reads intentRet.getData() again, so the position, the back parameter
                // and the "/showtab" path build on each other. The path switch comes last and
                // keeps the query added before it.
                PushMsgUtils.appendBusinessPosition(intentRet, intentRet.getData(), pushMsgData.getBusinessPosition());
                PushMsgUtils.appendJumpBackAction(intentRet, intentRet.getData(), pushMsgData.getJumpBackAction());
                setShowTabPath(intentRet, intentRet.getData());
            }

            // 红点清空
            RedDotManager.getInstance().clearDesktopRedDotNum(PushType.COMMON_PUSH);

            // The desktop red dot count is cleared before validation, so it is cleared even when
            // the message turns out to be invalid.
            if (!checkIntentValid(new SafeIntent(intentRet))) {
                Logger.i(TAG, "push message has been invalid, delete this msg");
                clearExpiredPushMsg(pushMsgData);
                return null;
            }
            return intentRet;
        } catch (URISyntaxException e) {
            Logger.e(TAG, "IntentUtils.safeParseUri URISyntaxException:" + e);
            return null;
        }
    }

    /**
     * build the intent of channel pendent push message.
     *
     * @param pushMsgData data of push message.
     * @return Intent of push message.
     */
    public static Intent buildChannelPendentIntent(PushMsgData pushMsgData) {
        Logger.i(TAG, "handleChannelPendentPushMsgData");
        String intentUrl = buildUri("hwread", "com.huawei.hwread.dz", "/showtab", "method=Bookstore", null);

        Intent intentRet = null;
        try {
            intentRet = IntentUtils.safeParseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            if (intentRet != null) {
                intentRet.putExtra("contentTaskId", pushMsgData.getTaskId());
                intentRet.putExtra("hotDotPlatForm", "Bookstore");
            }

            // 红点清空
            RedDotManager.getInstance().clearDesktopRedDotNum(PushType.COMMON_PUSH);

            if (!checkIntentValid(new SafeIntent(intentRet))) {
                Logger.i(TAG, "push message has been invalid, delete this msg");
                clearExpiredPushMsg(pushMsgData);
                return null;
            }
            return intentRet;
        } catch (URISyntaxException e) {
            Logger.e(TAG, "IntentUtils.safeParseUri URISyntaxException:" + e);
            return null;
        }
    }

    /**
     * the intent for desktop red dot.
     *
     * @param pushMsgData data of push message.
     * @return the intent for desktop red dot.
     */
    public static Intent buildDesktopRedDotIntent(PushMsgData pushMsgData) {
        Logger.i(TAG, "handleDesktopRedDotPushMsgData");
        Intent intentRet;
        String intentUrl = null;
        String actionTab = null;
        boolean isReader = false;

        if (pushMsgData.getPushMsg() != null && pushMsgData.getPushMsg().getActionParam() != null) {
            intentUrl = pushMsgData.getPushMsg().getActionParam().getIntent();
            actionTab = pushMsgData.getPushMsg().getActionTab();
        }

        try {
            intentRet = IntentUtils.safeParseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            if (intentRet != null) {
                intentRet.putExtra("contentTaskId", pushMsgData.getTaskId());
                intentRet.putExtra("hotDotPlatForm", actionTab);

                // Campaign and reader uris have different paths, so at most one of these two
                // rewrites changes the data.
                appendFromTypeForCampaign(intentRet, intentRet.getData());
                isReader = PushMsgUtils.appendFromWhereForReader(intentRet, intentRet.getData());

                // When the target is the reader and a reader is already open, the back parameter
                // is stripped instead of set. The red dot state below is then left in place.
                if (isReader && isReading()) {
                    removeJumpBackAction(intentRet, intentRet.getData());
                } else {
                    PushMsgUtils.appendJumpBackAction(intentRet, intentRet.getData(),
                        pushMsgData.getJumpBackAction());
                }
            }

            // 红点清空
            if (isReader && isReading()) {
                Logger.i(TAG, "handleOperaRedDotPushMsgData, isReading, no need clear desktop red dot");
            } else {
                // Records the deletion, clears the count and drops the task from PushMsgUtils2, in
                // that order.
                PushMsgUtils2.saveDeletePushRedDotMsg(pushMsgData);
                RedDotManager.getInstance().clearDesktopRedDotNum(PushType.COMMON_PUSH);
                PushMsgUtils2.delete(pushMsgData.getTaskId());
            }

            // On an invalid intent clearExpiredPushMsg also runs, on top of the clean-up above.
            if (!checkIntentValid(new SafeIntent(intentRet))) {
                Logger.i(TAG, "push message has been invalid, delete this msg");
                clearExpiredPushMsg(pushMsgData);
                return null;
            }
            return intentRet;
        } catch (URISyntaxException e) {
            Logger.e(TAG, "IntentUtils.safeParseUri URISyntaxException:" + e);
            return null;
        }
    }

    /**
     * parase the push message for normal push message.
     *
     * @param pushMsgData data of push message.
     * @return intent of the message.
     */
    public static Intent buildNormalPushIntent(PushMsgData pushMsgData) {
        // Expired messages and messages without a show type are deleted and yield null. Unknown
        // show types also yield null, but the message is kept.
        Logger.i(TAG, "getNormalPushIntent");

        // discard message if it is expired.
        if (!TimeUtils5.isNotExpireUTC(pushMsgData.getExpireTime())) {
            Logger.i(TAG, "push message has been expired, delete this msg");
            clearExpiredPushMsg(pushMsgData);
            return null;
        }
        Logger.i(TAG, "push message has not expired, explain and return valid intent");

        Integer showType = pushMsgData.getShowType();
        if (showType == null) {
            Logger.i(TAG, "push message showType is null, delete this msg");
            clearExpiredPushMsg(pushMsgData);
            return null;
        }

        Logger.i(TAG, "push message, showType:" + showType);
        // 1 and 3 go to the bookstore channel, 4 and 5 to the desktop red dot target, and 6 and 7
        // to buildOperaRedDotIntent.
        switch (showType) {
            case 1:
            case 3:
                return buildChannelPendentIntent(pushMsgData);
            case 4:
            case 5:
                return buildDesktopRedDotIntent(pushMsgData);
            case 6:
            case 7:
                return buildOperaRedDotIntent(pushMsgData);
            default:
                return null;
        }
    }

    /**
     * delete the stored push message of the given task.
     *
     * @param taskId id of push task.
     */
    public static void delete(String taskId) {
        // Works through queryPushMsg, so it only sees the record that query returns and does
        // nothing in listen SDK mode.
        queryPushMsg(new PushMsgCallback() {

            /**
             * Get notified when the query for push msg succeeded
             *
             * @param normalPushWrapper the wrapper of push.
             */
            @Override
            public void onPushMsgSuccess(PushInfo normalPushWrapper) {
                if (normalPushWrapper == null) {
                    return;
                }
                // only delete the record when it belongs to the given task.
                PushMsgData pushMsgData = parseJsonWithoutException(normalPushWrapper.getMsg(),
                    PushMsgData.class);
                // A record that belongs to another task is kept, so a stale id cannot remove a
                // newer message.
                if (pushMsgData == null || !StringUtils.isEqual(pushMsgData.getTaskId(), taskId)) {
                    return;
                }

                // The cancel event is reported before the record is removed.
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                // Removes the whole key, which holds the single message record.
                PushDatabase.getInstance().delete(PushMsgUtils.COLUM_KEY_FOR_NORMAL_PUSH_MSG);
            }

            /**
             * Get notified when the query for push msg failed
             *
             * @param msg the error message.
             */
            @Override
            public void onPushMsgFailure(String msg) {
                Logger.e(TAG, "onPushMsgFailure");
            }
        });
    }

    /**
     * @return whether a cached push message was deleted.
     */
    public static boolean deletePushMsgInSp() {
        String strCachedPushMsg = getCachedPushMsgFromSp();

        if (StringUtils.isNotEmpty(strCachedPushMsg)) {
            PushInfo normalPushWrapper = parseJsonWithoutException(strCachedPushMsg,
                PushInfo.class);
            // Returns true and clears the cache whenever it held a wrapper with a message. Only
            // normal push data also triggers a database delete.
            if (normalPushWrapper != null && StringUtils.isNotEmpty(normalPushWrapper.getMsg())) {
                Logger.d(TAG, "deletePushMsgInSp");
                savePushMsgDataInSp("");

                if (normalPushWrapper.hasNormalPushData()) {
                    PushMsgData pushMsgData = parseJsonWithoutException(normalPushWrapper.getMsg(),
                        PushMsgData.class);
                    if (pushMsgData != null) {
                        Logger.d(TAG, "deletePushMsgInDB");
                        delete(pushMsgData.getTaskId());
                    }
                }
                return true;
            }
        }
        return false;
    }

}
