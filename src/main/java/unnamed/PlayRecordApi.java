package unnamed;

import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecordData;
import fm.qingting.customize.huaweireader.common.model.hw.response.playrecord.PlayRecordsBean;

/**
 * The module's requests of the user's HUAWEI cloud records (on HttpConfigManager, paths relative to
 * AppConstants.HOST).
 */
public final class PlayRecordApi {
    private PlayRecordApi() {
    }

    /** POST user/playrecords with the user's token: the user's play records. */
    public static HttpConfigManager getPlayRecord(HwPlayRecordData data, String tag,
                                                  HttpConfigManager.Callback<PlayRecordsBean> callback) {
        return HttpConfigManager.getInstance().post("user/playrecords", data, tag, PlayRecordsBean.class, callback);
    }
}
