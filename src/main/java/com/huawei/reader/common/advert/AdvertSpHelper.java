/*
 * Stores two kinds of timestamps in SP files through SPStoreUtil: when an operation advert was
 * last requested and when it was last shown. Both save methods record the current time from
 * TimeSyncUtils. Both read methods return 0 when the bean is null or nothing was stored, which
 * callers treat as never requested or never shown.
 */
package com.huawei.reader.common.advert;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.TimeSyncUtils;

/**
 * 广告的SP管理类
 */
public final class AdvertSpHelper {
    public static final String TAG = "ReaderCommon_AdvertSpHelper";

    public static final String FILE_NAME = "advert-operate-dialog-pendent";

    public static final String REQUEST_OP_TIME_FILE_NAME = "request-op-dialog-pendent";

    public static final String UNDERLINE = "_";

    public static final String SP_REQUEST_OP_PREFIX = "request_op_key_";

    public static final String SP_ADVERT_OP_PREFIX = "op_dialog_pendent_key_";

    /**
     * 获取广告出现时的运营广告所存sp
     *
     * @param pendentBean DialogPendentRequestBean的弹窗或者右上角icon的实体类
     * @return 存入sp的时间
     */
    public static long getOperOpFromSP(DialogPendentRequestBean pendentBean) {
        if (pendentBean == null) {
            Logger.w(TAG, "DialogPendentRequestBean is null, return 0.");
            return 0L;
        }
        // Shown-time key: the prefix, then opTag and opType joined with no separator, then tabId,
        // catalogId and columnId separated by underscores. It must match the key built in
        // saveOperOpAdvertTime. Because it includes columnId, it is only complete after the column
        // id has been set on the bean.
        String key = SP_ADVERT_OP_PREFIX + pendentBean.getOpTagEnum().getOpTag() + pendentBean.getOpType()
                + UNDERLINE + pendentBean.getTabId() + UNDERLINE + pendentBean.getCatalogId()
                + UNDERLINE + pendentBean.getColumnId();
        return SPStoreUtil.getLong(FILE_NAME, key, 0L);
    }

    /**
     * 获取运营广告请求sp
     *
     * @param pendentBean DialogPendentRequestBean的弹窗或者右上角icon的实体类
     * @return 存入sp的时间
     */
    public static long getRequestOpTimeFromSP(DialogPendentRequestBean pendentBean) {
        if (pendentBean == null) {
            Logger.w(TAG, "DialogPendentRequestBean is null, return 0.");
            return 0L;
        }
        // The request-time key leaves out columnId, so the request throttle applies per tab and
        // catalog. For opTag A, opType 4, tabId t and catalogId c the key is
        // request_op_key_A4_t_c, and saveRequestOpTime must build the same string.
        String key = SP_REQUEST_OP_PREFIX + pendentBean.getOpTagEnum().getOpTag() + pendentBean.getOpType()
                + UNDERLINE + pendentBean.getTabId() + UNDERLINE + pendentBean.getCatalogId();
        return SPStoreUtil.getLong(REQUEST_OP_TIME_FILE_NAME, key, 0L);
    }

    /**
     * 保存广告id时间
     *
     * @param pendentBean DialogPendentRequestBean的弹窗或者右上角icon的实体类
     */
    public static void saveOperOpAdvertTime(DialogPendentRequestBean pendentBean) {
        if (pendentBean == null) {
            Logger.w(TAG, "DialogPendentRequestBean is null, return.");
            return;
        }
        String key = SP_ADVERT_OP_PREFIX + pendentBean.getOpTagEnum().getOpTag() + pendentBean.getOpType()
                + UNDERLINE + pendentBean.getTabId() + UNDERLINE + pendentBean.getCatalogId()
                + UNDERLINE + pendentBean.getColumnId();
        // Written to FILE_NAME, a separate file from REQUEST_OP_TIME_FILE_NAME, where request
        // times are kept.
        SPStoreUtil.put(FILE_NAME, key, TimeSyncUtils.getInstance().getCurrentTime());
    }

    /**
     * 保存请求的时间
     *
     * @param pendentBean DialogPendentRequestBean的弹窗或者右上角icon的实体类
     */
    public static void saveRequestOpTime(DialogPendentRequestBean pendentBean) {
        if (pendentBean == null) {
            Logger.w(TAG, "DialogPendentRequestBean is null, return.");
            return;
        }
        String key = SP_REQUEST_OP_PREFIX + pendentBean.getOpTagEnum().getOpTag() + pendentBean.getOpType()
                + UNDERLINE + pendentBean.getTabId() + UNDERLINE + pendentBean.getCatalogId();
        SPStoreUtil.put(REQUEST_OP_TIME_FILE_NAME, key, TimeSyncUtils.getInstance().getCurrentTime());
    }
}
