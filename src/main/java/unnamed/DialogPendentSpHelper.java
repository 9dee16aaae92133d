/*
 * Stores and reads back, in shared preferences, the time in ms at which two kinds of op dialog and
 * pendant requests last happened, keyed by fields of a DialogPendentRequestBean. The
 * fallback-request pair and the operating-op pair each use their own preference file and key
 * prefix. Each save writes TimeSyncUtils' current time, and each get returns 0 when the bean is
 * null or no value is stored. A get and its matching save build the key from the same fields in
 * the same order, so changing one without the other makes reads miss.
 */
package unnamed;

import com.huawei.reader.common.advert.DialogPendentRequestBean;

/**
 * op弹窗数据的顶管sp
 *
 */
public final class DialogPendentSpHelper {

    /**
     * 上一次请求兜底op接口的时间点
     */
    private static final String REQUEST_OP_TIME_SP_NAME = "request-op-dialog-pendent";

    /**
     * 上一次请求运营兜底op接口的时间点
     */
    private static final String OP_ADVERT_TIME_SP_NAME = "advert-operate-dialog-pendent";

    /**
     * 获取请求兜底op接口时间点(ms)
     *
     * @param dialogPendentRequestBean 请求op信息
     * @return 请求兜底op接口时间点(ms)
     */
    public static long getRequestOpTimeFromSP(DialogPendentRequestBean dialogPendentRequestBean) {
        // A null bean is logged and treated as never requested (0), so callers need no null check.
        if (dialogPendentRequestBean == null) {
            AppLog2.w("ReaderCommon_AdvertSpHelper", "DialogPendentRequestBean is null, return 0.");
            return 0L;
        }

        // The op tag and op type are joined with no separator, and the remaining parts use "_".
        // For example, tag "A", type 2, tab "t" and catalog "c" give "request_op_key_A2_t_c".
        return SpUtils.getLong(REQUEST_OP_TIME_SP_NAME, "request_op_key_"
                + dialogPendentRequestBean.getOpTagEnum().getOpTag() + dialogPendentRequestBean.getOpType() + "_"
                + dialogPendentRequestBean.getTabId() + "_" + dialogPendentRequestBean.getCatalogId(), 0L);
    }

    /**
     * 保存请求兜底op时间点
     *
     * @param dialogPendentRequestBean 请求op信息
     */
    public static void saveRequestOpTime(DialogPendentRequestBean dialogPendentRequestBean) {
        if (dialogPendentRequestBean == null) {
            AppLog2.w("ReaderCommon_AdvertSpHelper", "DialogPendentRequestBean is null, return.");
            return;
        }
        // The key must match getRequestOpTimeFromSP exactly, and the stored value is the synced
        // clock time rather than the device clock.
        SpUtils.put(REQUEST_OP_TIME_SP_NAME, "request_op_key_"
                + dialogPendentRequestBean.getOpTagEnum().getOpTag() + dialogPendentRequestBean.getOpType() + "_"
                + dialogPendentRequestBean.getTabId() + "_" + dialogPendentRequestBean.getCatalogId(),
                TimeSyncUtils.getInstance().getCurrentTime());
    }

    /**
     * 获取运营op弹窗时间点(ms)
     *
     * @param dialogPendentRequestBean 请求op信息
     * @return 时间点(ms)
     */
    public static long getOperOpFromSP(DialogPendentRequestBean dialogPendentRequestBean) {
        if (dialogPendentRequestBean == null) {
            AppLog2.w("ReaderCommon_AdvertSpHelper", "DialogPendentRequestBean is null, return 0.");
            return 0L;
        }
        // The key adds column id after catalog id, so each column keeps its own time. For example,
        // tag "A", type 2, tab "t", catalog "c" and column "k" give
        // "op_dialog_pendent_key_A2_t_c_k".
        return SpUtils.getLong(OP_ADVERT_TIME_SP_NAME, "op_dialog_pendent_key_"
                + dialogPendentRequestBean.getOpTagEnum().getOpTag() + dialogPendentRequestBean.getOpType() + "_"
                + dialogPendentRequestBean.getTabId() + "_" + dialogPendentRequestBean.getCatalogId() + "_"
                + dialogPendentRequestBean.getColumnId(), 0L);
    }

    /**
     * 保存运营op弹窗时间点
     *
     * @param dialogPendentRequestBean 请求op信息
     */
    public static void saveOperOpAdvertTime(DialogPendentRequestBean dialogPendentRequestBean) {
        // A null bean is logged and nothing is written.
        if (dialogPendentRequestBean == null) {
            AppLog2.w("ReaderCommon_AdvertSpHelper",
                    "saveOperOpAdvertTime, DialogPendentRequestBean is null, return.");
            return;
        }
        // The key must stay identical to the one read in getOperOpFromSP.
        SpUtils.put(OP_ADVERT_TIME_SP_NAME, "op_dialog_pendent_key_"
                + dialogPendentRequestBean.getOpTagEnum().getOpTag() + dialogPendentRequestBean.getOpType() + "_"
                + dialogPendentRequestBean.getTabId() + "_" + dialogPendentRequestBean.getCatalogId() + "_"
                + dialogPendentRequestBean.getColumnId(), TimeSyncUtils.getInstance().getCurrentTime());
    }
}
