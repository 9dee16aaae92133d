package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.stats.report.HVIStatsAbility;
import com.huawei.hvi.ability.stats.util.HVIStatsUtil;
import com.huawei.reader.common.analysis.AnalysisUtil;

import java.util.LinkedHashMap;

/**
 * Analytics values of the pen (notes) SDK: its own statistics source, and the model, account, network and result
 * codes of the reader's analytics (AnalysisUtil) that its events carry.
 */
public final class PenSdkAnalysisUtil {
    private static final String TAG = "Pen_PenSdkAnalysisUtil";

    /**
     * The statistics source under which the pen SDK's events are kept and reported.
     */
    public static final String SOURCE_TAG = "ReaderPenSdk";

    private static volatile int mode;

    private PenSdkAnalysisUtil() {
    }

    public static String getSourceTag() {
        return SOURCE_TAG;
    }

    public static String getModel() {
        return AnalysisUtil.getHAModel();
    }

    /**
     * @return the signed-in user's id, or "guest"
     */
    public static String getAccountId() {
        return AnalysisUtil.getUserId();
    }

    /**
     * @param clientCode a client error code ("0" for success)
     * @return the code to report ("0", or the report code of the client error)
     */
    public static String getErrorCode(String clientCode) {
        return AnalysisUtil.convertClientCode(clientCode);
    }

    public static String getErrorMessage(int clientCode) {
        return AnalysisUtil.getDescription(clientCode);
    }

    public static String getNetTypeForOps() {
        return AnalysisUtil.getNetTypeForOps();
    }

    public static String getNetworkSimpleType() {
        return AnalysisUtil.getNetworkType();
    }

    public static LinkedHashMap<String, String> toMap(Object event) {
        return AnalysisUtil.modelToMap(event);
    }

    /**
     * @param freeMode the free mode of the host app (0: paid content shown)
     */
    public static void setMode(int freeMode) {
        mode = freeMode;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Sets the common values of the pen SDK's events: model, a new active id and the host's free mode.
     */
    public static void initCommonData() {
        Logger.i(TAG, "init pen sdk common data");
        LinkedHashMap<String, String> commonData = new LinkedHashMap<>();
        commonData.put("model", getModel());
        commonData.put("activeId", HVIStatsUtil.newActiveId());
        commonData.put("mode", String.valueOf(mode));
        HVIStatsAbility.updateCommonInfo(SOURCE_TAG, commonData);
    }
}
