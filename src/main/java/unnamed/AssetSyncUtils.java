/*
 * Keeps the user's asset briefs in sync and decides whether any asset still needs its first-time
 * display. queryAssets checks login, then region, then scene type, and fails with a distinct code
 * at the first check that does not pass. It then either serves briefs from ContentCacheManager or
 * requests them through AssetBriefRequest, which caches or clears them. The "user_sp" preferences
 * store two things: the last sync time, which limits silent sync to once per interval, and a
 * per-account flag that hasFirstShowAsset reads when a brief carries no confirm flag.
 */
package unnamed;

import com.huawei.reader.http.bean.UserAssetBrief;
import com.huawei.reader.http.event.GetAssetBriefEvent;
import com.huawei.reader.http.response.GetAssetBriefResp;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class AssetSyncUtils {

    private static final String TAG = "ReaderCommon_AssetQueryUtils";

    /**
     * 资产同步时间间隔TIME:24小时
     */
    private static final long SYNC_BRIEF_TIME = 24 * 60 * 60 * 1000L;

    /**
     * 用户资产是否首次展示
     */
    public static String getFirstShowKey(String hwUid) {
        // The preference key is built from a fixed prefix plus the account id and passed through
        // CryptoUtils.sha256Encrypt, so the stored flag is kept per account id.
        return CryptoUtils.sha256Encrypt("asset_sync_first_show" + hwUid);
    }

    public static boolean shouldSyncNow() {
        long lastTime = SpUtils.getLong("user_sp", "last_asset_sync_time", 0L);
        long now = TimeSyncUtils.getInstance().getCurrentTime();
        // The comparison is strict. If the last sync was at T, a check at T + 86,400,000 ms
        // returns false and one at T + 86,400,001 returns true. With no stored time the default of
        // 0 makes the first check pass.
        boolean canSync = now - lastTime > SYNC_BRIEF_TIME;
        return canSync;
    }

    public static boolean hasFirstShowAssetForList(List<UserAssetBrief> list) {
        return hasFirstShowAsset(list);
    }

    /**
     * Writes the timestamp that shouldSyncNow compares against, using the same synced clock so the
     * two readings are comparable.
     */
    public static void recordSyncTime() {
        long now = TimeSyncUtils.getInstance().getCurrentTime();
        SpUtils.put("user_sp", "last_asset_sync_time", now);
    }

    /**
     * 是否存在首次展示资产
     */
    public static boolean hasFirstShowAsset(List<UserAssetBrief> assetList) {
        // A null or empty list is logged and still counts as having a first-show asset.
        if (CollectionUtils.isEmpty(assetList)) {
            Logger.error(TAG, "getAssetFirstShow param is empty!");
            return true;
        }
        // Null briefs and briefs without a sync status are skipped. The first brief with a
        // non-null, non-zero confirm flag returns true, and a zero flag moves on to the next
        // brief. For example, flags [0, 0] give false and [0, 2] give true.
        for (UserAssetBrief userAssetBrief : assetList) {
            if (userAssetBrief == null || (userAssetBrief.getAssetSyncStatus() == null)) {
                continue;
            }
            Integer confirmFlag = userAssetBrief.getAssetSyncStatus().getConfirmFlag();
            // The first brief whose confirm flag is null ends the scan. When logged in, the result
            // is the stored per-account flag set by setHasFirstShowAsset. When not logged in, the
            // result is false.
            if (confirmFlag == null) {
                if (LoginManager3.getInstance().checkAccountState()) {
                    String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
                    return SpUtils.getBoolean("user_sp", getFirstShowKey(hwUid), false);
                } else {
                    return false;
                }
            } else if (confirmFlag != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The callback may be null, as in silent sync, and every path checks it before use.
     */
    public static void queryAssets(GetAssetBriefEvent.SceneType type, AssetQueryCallback callback, boolean forceQuery) {
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.error(TAG, "queryAssets not login!");
            if (callback != null) {
                callback.queryFailed(String.valueOf(70120101));
            }
            return;
        }
        if (!CountryManager.getInstance().isChina()) {
            Logger.error(TAG, "queryAssets not in china!");
            if (callback != null) {
                callback.queryFailed(String.valueOf(70120102));
            }
            return;
        }
        if (type == null) {
            Logger.error(TAG, "queryAssets params error!");
            if (callback != null) {
                callback.queryFailed(String.valueOf(70120103));
            }
            return;
        }
        Logger.info(TAG, "queryAssets type: " + type.getValue());
        // Only when forceQuery is true are non-empty cached briefs returned without a network
        // call. When forceQuery is false, or the cache is empty, a request is always sent.
        if (forceQuery) {
            List<UserAssetBrief> userAssetBriefs = ContentCacheManager.getInstance().getUserAssetBriefsFromCache();
            if (CollectionUtils.isNotEmpty(userAssetBriefs)) {
                Logger.info(TAG, "queryAssets from cache.");
                if (callback != null) {
                    callback.querySuccess(hasFirstShowAsset(userAssetBriefs), userAssetBriefs);
                }
                return;
            } else {
                Logger.info(TAG, "queryAssets no cache!");
            }
        }
        AssetBriefRequest assetBriefRequest = new AssetBriefRequest(new RequestCallback<GetAssetBriefEvent, GetAssetBriefResp>() {
            @Override
            public void onComplete(GetAssetBriefEvent event, GetAssetBriefResp resp) {
                Logger.info(TAG, "queryAssets GetAssetBriefReq onComplete.");
                // The server list replaces the cached briefs before the callback runs, so a later
                // cached query sees the same data.
                List<UserAssetBrief> userAssetBriefs = resp.getAssetList();
                ContentCacheManager.getInstance().addUserAssetBriefs(userAssetBriefs);
                if (callback != null) {
                    callback.querySuccess(hasFirstShowAssetForList(userAssetBriefs), userAssetBriefs);
                }
            }

            @Override
            public void onError(GetAssetBriefEvent event, String errorCode, String errorMsg) {
                Logger.error(TAG, "queryAssets GetAssetBriefReq onError errorCode: " + errorCode
                        + " ,errorMsg: " + errorMsg);
                // Clearing the cache on error means a later cached query finds nothing and goes to
                // the server again.
                ContentCacheManager.getInstance().removeUserAssetBriefsCache();
                if (callback != null) {
                    callback.queryFailed(errorCode);
                }
            }
        });
        GetAssetBriefEvent getAssetBriefEvent = new GetAssetBriefEvent();
        getAssetBriefEvent.setScene(type);
        assetBriefRequest.getAssetBrief(getAssetBriefEvent);
    }

    /**
     * Drops the cached briefs, so the next query has to fetch from the server.
     */
    public static void reset() {
        Logger.info(TAG, "reset!");
        ContentCacheManager.getInstance().removeUserAssetBriefsCache();
    }

    /**
     * Sets the per-account flag that hasFirstShowAsset falls back to for briefs with no confirm
     * flag. When not logged in, it only logs.
     */
    public static void setHasFirstShowAsset() {
        if (LoginManager3.getInstance().checkAccountState()) {
            String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
            SpUtils.put("user_sp", getFirstShowKey(hwUid), true);
        } else {
            Logger.error(TAG, "setHasFirstShowAsset not login!");
        }
    }

    /**
     * Outside China the cache is cleared rather than left with old data. When logged in, an
     * automatic-scene query runs with no callback.
     */
    public static void syncAssetSilence() {
        if (!CountryManager.getInstance().isChina()) {
            Logger.error(TAG, "syncAssetSilence not in china!");
            reset();
            return;
        }
        if (LoginManager3.getInstance().checkAccountState()) {
            Logger.info(TAG, "syncAssetSilence!");
            queryAssets(GetAssetBriefEvent.SceneType.SCENE_TYPE_AUTO, null, false);
            // On e-ink builds the sync time is written as soon as the request is issued, not when
            // it finishes, so a failed request still counts as a sync for throttling.
            if (AppSignatureChecker.isEinkVersion()) {
                recordSyncTime();
            }
        } else {
            Logger.error(TAG, "syncAssetSilence not login!");
        }
    }

    /**
     * Runs silent sync only once the interval has passed since the last recorded time.
     */
    public static void syncForKeepAlive() {
        boolean canSync = shouldSyncNow();
        if (canSync) {
            Logger.info(TAG, "syncForKeepAlive can sync!");
            syncAssetSilence();
        }
    }

}
