/*
 * Keeps two locally persisted caches, the user's VIP status with their rights and the display info
 * of rights with their ad placement types, and uses them to decide whether ads may be shown for a
 * placement type. Both are loaded lazily as JSON from preferences under "launch_sp" and refreshed
 * through ReaderInterfaceCacheUtil when more than 3,600,000 ms old or when the hashed country code
 * (or, for status, the hashed user id) no longer matches. A change in VIP state is broadcast as an
 * "action_vip_status_update" event. checkShowPPS refreshes first, then matches unexpired user
 * rights against rights filtered by placement type.
 */
package unnamed;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class VipStatusManager {

    /**
     * Holds the shared instance returned by getInstance; the nested class is initialized on first
     * access, so the instance is created lazily, once, by class initialization.
     */
    public static class SingletonHolder {
        public static final VipStatusManager INSTANCE = new VipStatusManager();

        public static VipStatusManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * In-memory copies of the persisted caches. Null means not loaded, nothing usable stored, or
     * cleared, and the load methods read preferences only while the field is null.
     */
    public RightCacheInfo vipAdvertInfoCache;
    public UserInfo2 vipStatusCache;

    /**
     * Its onComplete caches both the valid and the invalid right lists; a null result leaves the
     * cache unchanged.
     */
    public RequestCallback4<AllVipRights> rightDisplayInfoCallback = new RequestCallback4<AllVipRights>() {
        @Override
        public void onError(String errorCode) {
            AppLog2.e("ReaderCommon_VipAdvertHelper", "getRightDisplayInfoCallback ErrorCode:" + errorCode);
        }

        @Override
        public void onComplete(AllVipRights rightInfos) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "getRightDisplayInfoCallback onComplete ");
            if (rightInfos != null) {
                cacheVipAdvertInfo(rightInfos.getRightList(), rightInfos.getInvalidRightList());
            }
        }
    };

    /**
     * Static, and only logs; the status cache is filled through setVip, not through this callback.
     */
    public static RequestCallback4<List<UserVipRight>> userVipRightCallback = new RequestCallback4<List<UserVipRight>>() {
        @Override
        public void onError(String errorCode) {
            AppLog2.e("ReaderCommon_VipAdvertHelper", "UserVipRightCallback, onError errorCode:" + errorCode);
        }

        @Override
        public void onComplete(List<UserVipRight> userVipRights) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "UserVipRightCallback, onComplete");
        }
    };


    public VipStatusManager() {
    }

    public static VipStatusManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Loads the cache first so that a value persisted earlier counts. A refresh is needed when
     * nothing is cached, when more than 60*60*1000 (3,600,000, one hour in milliseconds) has
     * passed since the cache time, or when the SHA-256 of the current country code differs from
     * the stored one. Example: cached at 10,000 with now at 3,610,001 gives 3,600,001, just over
     * the limit.
     */
    private boolean isVipAdvertInfoStale() {
        loadVipAdvertInfoCache();
        boolean isNeedUpdate = true;
        if (vipAdvertInfoCache != null) {
            boolean isOutDated = TimeSyncUtils.getInstance().getCurrentTime() - vipAdvertInfoCache.getCacheTime()
                    > 60 * 60 * 1000;
            String encryptCountryCode = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
            boolean isCountryChanged = !StringUtils4.isEqual(encryptCountryCode, vipAdvertInfoCache.getCountryCode());

            isNeedUpdate = isOutDated || isCountryChanged;
        }
        return isNeedUpdate;
    }

    private boolean isVipStatusStale() {
        loadVipStatusCache();
        boolean isNeedUpdate = true;
        if (vipStatusCache != null) {
            boolean isOutDated = TimeSyncUtils.getInstance().getCurrentTime() - vipStatusCache.getCacheTime()
                    > 60 * 60 * 1000;

            String encryptCountryCode = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
            boolean isCountryChanged = !StringUtils4.isEqual(encryptCountryCode, vipStatusCache.getCountryCode());
            // The account comparison runs only when the country is unchanged, since a country
            // change alone already forces a refresh.
            boolean isAccountChanged = !isCountryChanged
                    && !StringUtils4.isEqual(getEncryptUserId(), vipStatusCache.getUserId());
            isNeedUpdate = isCountryChanged || isAccountChanged || isOutDated;
        }
        return isNeedUpdate;
    }

    private void loadVipAdvertInfoCache() {
        if (vipAdvertInfoCache == null) {
            String vipAdvertInfoCacheJson = SpUtils.getString("launch_sp", "vipAdvertInfoCache", "");
            vipAdvertInfoCache = JsonUtil2.fromJson(vipAdvertInfoCacheJson, RightCacheInfo.class);
        }
    }

    private void loadVipStatusCache() {
        if (vipStatusCache == null) {
            String vipStatusCacheJson = SpUtils.getString("launch_sp", "vipStatusCache", "");
            vipStatusCache = JsonUtil2.fromJson(vipStatusCacheJson, UserInfo2.class);
        }
    }

    /**
     * Exits before the staleness check when VIP is unsupported, so in that case this path neither
     * loads the cache from preferences nor requests new data.
     */
    private void updateVipAdvertInfo() {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipAdvertInfo");
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipAdvertInfo, this country not support VIP");
            return;
        }

        if (!isVipAdvertInfoStale()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipAdvertInfo no update required");
            return;
        }
        ReaderInterfaceCacheUtil.getRightDisplayInfos(rightDisplayInfoCallback, false);
    }

    private void updateVipStatus() {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipStatus");
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipStatus, this country not support VIP");
            return;
        }

        // An anonymous user has the cached status wiped, with a non-VIP notification, before any
        // refresh is considered.
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipStatus is Anonymous");
            clearVipStatus();
            return;
        }

        if (!isVipStatusStale()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "updateVipStatus ,no update required");
            return;
        }

        ReaderInterfaceCacheUtil.getUserVipRight(userVipRightCallback);
    }

    /**
     * 更新会员权益和权益对应的推广位置等信息的本地缓存。
     */
    public void updateVipAdvertCache() {
        // Status is refreshed before advert info; through their staleness checks these two calls
        // are also where each cache first gets loaded from preferences.
        updateVipStatus();
        updateVipAdvertInfo();
    }

    /**
     * Loads first so that a status existing only in preferences is also cleared. The stored JSON
     * is replaced with an empty string, and the update message is sent only when there was
     * something to clear.
     */
    private void clearVipStatus() {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "clearVipStatus");
        loadVipStatusCache();
        if (vipStatusCache != null) {
            vipStatusCache = null;
            SpUtils.put("launch_sp", "vipStatusCache", "");
            sendVipStatusUpdateMsg(false);
        }
    }

    /**
     * Cache UserVipRight
     *
     * @param userVipRights userVipRight
     */
    public void setVip(List<UserVipRight> userVipRights) {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "setVip");
        cacheVipStatus(userVipRights);
    }

    /**
     * Anonymous users are never cached. isVipChanged is true for a first cache or a flip in VIP
     * state, and only then is the message sent. Past that check, the user id, time, country hash,
     * flag and rights list are always rewritten and saved, which restarts the one-hour window.
     */
    private void cacheVipStatus(List<UserVipRight> userVipRights) {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "cacheVipStatus");
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "cacheVipStatus is Anonymous");
            return;
        }

        loadVipStatusCache();

        boolean isVip = UserVipUtils.checkVipStatus(userVipRights);
        boolean isVipChanged = false;
        if (vipStatusCache == null) {
            vipStatusCache = new UserInfo2();
            isVipChanged = true;
        } else {
            isVipChanged = vipStatusCache.isVip() != isVip;
        }

        String encryptUserId = getEncryptUserId();
        vipStatusCache.setUserId(encryptUserId);
        vipStatusCache.setCacheTime(TimeSyncUtils.getInstance().getCurrentTime());
        String encryptCountryCode = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
        vipStatusCache.setCountryCode(encryptCountryCode);
        vipStatusCache.setVip(isVip);
        vipStatusCache.setUserVipRightList(userVipRights);
        SpUtils.put("launch_sp", "vipStatusCache", JsonUtil2.toJson(vipStatusCache));

        if (isVipChanged) {
            sendVipStatusUpdateMsg(isVip);
        }
    }

    /**
     * Null lists are stored as empty lists. An existing cache object is reused, with its time and
     * country hash reset.
     */
    private void cacheVipAdvertInfo(List<RightDisplayInfo> rightList, List<RightDisplayInfo> invalidRightList) {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "cacheVipAdvertInfo");
        if (vipAdvertInfoCache == null) {
            vipAdvertInfoCache = new RightCacheInfo();
        }
        vipAdvertInfoCache.setCacheTime(TimeSyncUtils.getInstance().getCurrentTime());
        String encryptCountryCode = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
        vipAdvertInfoCache.setCountryCode(encryptCountryCode);
        if (rightList == null) {
            rightList = new ArrayList<>();
        }
        if (invalidRightList == null) {
            invalidRightList = new ArrayList<>();
        }
        vipAdvertInfoCache.setRightInfoList(rightList);
        vipAdvertInfoCache.setInvalidRightInfoList(invalidRightList);

        SpUtils.put("launch_sp", "vipAdvertInfoCache", JsonUtil2.toJson(vipAdvertInfoCache));
    }

    private void sendVipStatusUpdateMsg(boolean isVip) {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "sendVipStatusUpdateMsg");
        EventMessage eventMessage = new EventMessage("action_vip_status_update");
        eventMessage.putExtra("extra_is_vip", isVip);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * 判断指定推广位类型是否展示PPS广告：会员持有与该类型匹配且未过期的权益时不展示
     *
     * @param adCompositionType 推广位类型
     * @return 是否展示
     */
    public boolean checkShowPPS(PpsSource adCompositionType) {
        // Every early exit returns true, so ads show whenever there is no type or no logged-in
        // user, or when any cache or list needed for the match is missing.
        if (adCompositionType == null) {
            AppLog2.e("ReaderCommon_VipAdvertHelper", "checkShowPPS adCompositionType is null");
            return true;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "checkShowPPS is Anonymous");
            return true;
        }

        AppLog2.i("ReaderCommon_VipAdvertHelper", "checkShowPPS adCompositionType:" + adCompositionType);
        // Loads or refreshes both caches before they are read; when VIP is unsupported the caches
        // may still be null here, and the method then returns true below.
        updateVipAdvertCache();
        if (vipStatusCache == null) {
            AppLog2.w("ReaderCommon_VipAdvertHelper", "checkShowPPS vipStatus is null");
            return true;
        }
        if (vipAdvertInfoCache == null) {
            AppLog2.w("ReaderCommon_VipAdvertHelper", "checkShowPPS vipAdvertInfo is null");
            return true;
        }
        if (vipStatusCache.getUserVipRightList() == null) {
            AppLog2.w("ReaderCommon_VipAdvertHelper", "checkShowPPS getUserVipRightList is empty");
            return true;
        }

        if (CollectionUtils.isEmpty(vipAdvertInfoCache.getRightInfoList())
                && CollectionUtils.isEmpty(vipAdvertInfoCache.getInvalidRightInfoList())) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "checkShowPPS getRightInfoList and getInvalidRightInfoList is empty");
            return true;
        }

        // Valid and invalid rights for the type are merged and compared by right id with each
        // non-null, unexpired user right; a single match hides the ad. A non-VIP user always gets
        // true.
        if (vipStatusCache.isVip()) {
            List<RightDisplayInfo> validAdRightInfoList = filterRightsByType(vipAdvertInfoCache.getRightInfoList(), adCompositionType);
            List<RightDisplayInfo> invalidRightInfoList = filterRightsByType(vipAdvertInfoCache.getInvalidRightInfoList(), adCompositionType);
            validAdRightInfoList.addAll(invalidRightInfoList);
            List<UserVipRight> userVipRightList = vipStatusCache.getUserVipRightList();
            for (UserVipRight userVipRight : userVipRightList) {
                for (RightDisplayInfo rightDisplayInfo : validAdRightInfoList) {
                    if (userVipRight != null && TimeUtils5.isNotExpire(userVipRight.getEndTime()) &&
                            StringUtils4.isEqual(userVipRight.getRightId(), rightDisplayInfo.getRightId())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据推广位类型，获取所有有效权益列表
     *
     * @param adCompositionType 推广位类型
     * @return List<RightDisplayInfo>
     */
    public List<RightDisplayInfo> getValidRightListForType(PpsSource adCompositionType) {
        AppLog2.i("ReaderCommon_VipAdvertHelper", "getValidRightListForType");
        // Only reads the cache, with no staleness check or refresh, and returns a new empty list
        // when nothing usable is cached.
        loadVipAdvertInfoCache();
        if (vipAdvertInfoCache == null) {
            AppLog2.w("ReaderCommon_VipAdvertHelper", "getValidRightListForType vipAdvertInfo is null");
            return new ArrayList<>();
        }

        if (CollectionUtils.isEmpty(vipAdvertInfoCache.getRightInfoList())) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "getValidRightListForType, getRightInfoList is empty");
            return new ArrayList<>();
        }
        return filterRightsByType(vipAdvertInfoCache.getRightInfoList(), adCompositionType);
    }

    /**
     * Returns the SHA-256 of the account's uid, or the literal "Anonymous" when it is empty, the
     * same form that cacheVipStatus stores and isVipStatusStale compares.
     */
    private String getEncryptUserId() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        String currentLoginId = hwUid;
        if (StringUtils4.isEmpty(currentLoginId)) {
            AppLog2.i("ReaderCommon_VipAdvertHelper", "getEncryptUserId hwUid is empty");
            currentLoginId = "Anonymous";
        } else {
            currentLoginId = CryptoUtils.sha256Encrypt(currentLoginId);
        }
        return currentLoginId;
    }

    /**
     * 根据权益对应的推广位置（PPS），获取指定类型推广的VIP权益列表
     * 推广位置只有-1一项的权益视为匹配任意类型
     *
     * @param rightInfos 权益列表
     * @param adCompositionType 推广位类型
     * @return 匹配的权益列表
     */
    private List<RightDisplayInfo> filterRightsByType(List<RightDisplayInfo> rightInfos, PpsSource adCompositionType) {
        // Example for a type whose getValue() is 3: a right with types [3, 5] matches by value,
        // [-1] matches as a sole -1 entry, [-1, 5] does not match, and an empty type list never
        // matches.
        List<RightDisplayInfo> result = new ArrayList<>();
        for (RightDisplayInfo rightInfo : rightInfos) {
            if (CollectionUtils.isNotEmpty(rightInfo.getAdCompositionTypeList())) {
                if (rightInfo.getAdCompositionTypeList().contains(adCompositionType.getValue())) {
                    result.add(rightInfo);
                } else if (rightInfo.getAdCompositionTypeList().size() == 1) {
                    boolean isHasAdRight = rightInfo.getAdCompositionTypeList().get(0) == -1;
                    AppLog2.i("ReaderCommon_VipAdvertHelper", "getRightInfoListForType isHasAdRight return " + isHasAdRight);

                    if (isHasAdRight) {
                        result.add(rightInfo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty string for any argument.
     */
    @Deprecated
    public String getRightIdForType(PpsSource adCompositionType) {
        return "";
    }

    /**
     * Returns false for any argument.
     */
    @Deprecated
    public boolean checkVipAdvertRights(PpsSource adCompositionType) {
        return false;
    }
}
