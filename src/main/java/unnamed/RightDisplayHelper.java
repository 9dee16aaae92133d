/*
 * Works out which member right to show and fetches its display info, delivering the results of the
 * request-based calls through callbacks. getRightDisplayInfoByShow chains two steps. First,
 * getShowUserVipRight loads the user's rights, keeps the effective ones and picks the one with the
 * latest end time. Then getRightDisplayInfoByRight looks up that right's id among all display
 * infos; when there is no such right, it takes the first non-null entry of that list instead. A
 * blank id, request errors and empty results all reach the caller as a null callback value.
 */
package unnamed;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Right信息获取帮助类（会员权益信息等）
 *
 */
public class RightDisplayHelper {
    private static final String TAG = "ReaderCommon_RightDisplayHelper";

    /**
     * A shared instance; the class keeps no per-call state in fields.
     */
    public static final RightDisplayHelper INSTANCE = new RightDisplayHelper();

    public static RightDisplayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 根据权益id获取展示信息
     *
     * @param rightId  权益id
     * @param callback 回调函数
     */
    public void getRightDisplayInfoById(String rightId, ResultCallback11<RightDisplayInfo> callback) {
        if (callback == null) {
            Logger.w(TAG, "getRightDisplayInfoById callback is null!");
            return;
        }

        // A blank id is answered with null at once, without a request.
        if (!StringUtils.isNotBlank(rightId)) {
            callback.callback(null);
            return;
        }

        // 查询所有权益展示信息
        RequestCallback4<AllVipRights> originCallback = new RequestCallback4<AllVipRights>() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "getRightDisplayInfoById onError, ErrorCode: " + errorCode);
                callback.callback(null);
            }

            @Override
            public void onComplete(AllVipRights allVipRights) {
                Logger.i(TAG, "getRightDisplayInfoById onComplete!");
                if (allVipRights != null) {
                    // AllVipRights performs the lookup by id, and its result, which may itself be
                    // null, goes straight to the caller.
                    callback.callback(allVipRights.getRightDisplayInfoById(rightId));
                    return;
                }

                callback.callback(null);
            }
        };

        ReaderInterfaceCacheUtil.getRightDisplayInfos(originCallback);
    }

    /**
     * 返回排序后首个有效权益对应的展示信息
     *
     * @param callback 回调函数
     */
    public void getRightDisplayInfoByShow(ResultCallback11<RightDisplayInfo> callback) {
        if (callback == null) {
            Logger.w(TAG, "getRightDisplayInfoByShow callback is null!");
            return;
        }

        // The right chosen by the first lookup, possibly null, feeds the second step; null there
        // selects the fallback in getRightDisplayInfoByRight.
        ResultCallback11<UserVipRight> originCallback = userVipRight -> getRightDisplayInfoByRight(callback,
                userVipRight);
        getShowUserVipRight(originCallback);
    }

    /**
     * 获取用户会员权益，回调排序后的首个有效权益信息
     *
     * @param callback 回调函数
     */
    public void getShowUserVipRight(ResultCallback11<UserVipRight> callback) {
        if (callback == null) {
            Logger.w(TAG, "getShowUserVipRight callback is null!");
            return;
        }

        RequestCallback4<List<UserVipRight>> originCallback = new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "getShowUserVipRight getUserVipRight onError, ErrorCode: " + errorCode);
                callback.callback(null);
            }

            @Override
            public void onComplete(List<UserVipRight> data) {
                Logger.i(TAG, "getShowUserVipRight getUserVipRight onComplete!");
                // The selection is done by the list overload below; RightDisplayHelper.this refers
                // to the outer instance from inside the anonymous callback.
                callback.callback(RightDisplayHelper.this.getShowUserVipRight(data));
            }
        };

        ReaderInterfaceCacheUtil.getUserVipRight(originCallback);
    }

    /**
     * 筛选有效的用户会员权益，按结束时间排序后返回第一个
     *
     * @param userVipRigistList 用户会员权益信息
     */
    public UserVipRight getShowUserVipRight(List<UserVipRight> userVipRigistList) {
        List<UserVipRight> rightInfoList = UserVipUtils.getEffectiveRights(userVipRigistList);
        if (CollectionUtils.isNotEmpty(rightInfoList)) {
            // Sorts the filtered list in place with the descending comparator, so index 0 holds
            // the right that ends last. For example, of two rights where one ends later, that one
            // comes first.
            Collections.sort(rightInfoList, new RightEndTimeComparator());
            return rightInfoList.get(0);
        }

        // An empty filtered list yields null, which later triggers the first-entry fallback.
        return null;
    }

    /**
     * 根据权益信息获取展示信息
     *
     * @param callback 回调函数
     * @param right    权益信息
     */
    private void getRightDisplayInfoByRight(ResultCallback11<RightDisplayInfo> callback, UserVipRight right) {
        // A known right is resolved by its id; a blank id on it is answered with null there.
        if (right != null) {
            getRightDisplayInfoById(right.getRightId(), callback);
            return;
        }

        RequestCallback4<AllVipRights> originCallback = new RequestCallback4<AllVipRights>() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "getRightDisplayInfoByShow onError, ErrorCode: " + errorCode);
                callback.callback(null);
            }

            @Override
            public void onComplete(AllVipRights allVipRights) {
                Logger.i(TAG, "getRightDisplayInfoByShow onComplete!");
                if (allVipRights != null) {
                    List<RightDisplayInfo> rightDisplayInfoList = allVipRights.getRightList();
                    // 选择列表中第一个非空的权益展示信息
                    if (CollectionUtils.isNotEmpty(rightDisplayInfoList)) {
                        // Null entries are skipped. If every entry is null or the list is empty,
                        // the callback below receives null.
                        for (RightDisplayInfo rightDisplayInfo : rightDisplayInfoList) {
                            if (rightDisplayInfo != null) {
                                callback.callback(rightDisplayInfo);
                                return;
                            }
                        }
                    }
                }

                callback.callback(null);
            }
        };

        ReaderInterfaceCacheUtil.getRightDisplayInfos(originCallback);
    }

    /**
     * 权益按结束时间降序排列
     */
    public static class RightEndTimeComparator implements Comparator<UserVipRight> {
        @Override
        public int compare(UserVipRight o1, UserVipRight o2) {
            // A null on either side counts as equal to the other value.
            if (o1 == null || o2 == null) {
                return 0;
            }

            // The arguments are passed in reverse order (o2 before o1), so later end times sort
            // first. Both values are read with the pattern yyyyMMddHHmmss.
            return TimeUtils5.compareDate(o2.getEndTime(), o1.getEndTime(), "yyyyMMddHHmmss");
        }
    }
}
