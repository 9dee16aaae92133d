/*
 * Builds the request for the play-info endpoint and parses its JSON reply into GetPlayInfoResp. As
 * a side effect of parsing, it passes two values from the reply to shared managers.
 * fillRequestData adds the book and chapter ids to the base fields, and convert never returns
 * null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取播放信息接口转换器
 */
public class GetPlayInfoConverter extends CloudRequestBase2<GetPlayInfoEvent, GetPlayInfoResp> {
    private static final String TAG = "Request_GetPlayInfoConverter";

    @Override
    public String getInterfaceName() {
        return "/readplayserverservice/v1/play/getPlayInfo";
    }

    @NonNull
    @Override
    public GetPlayInfoResp newResponse() {
        return new GetPlayInfoResp();
    }

    @Override
    public void fillRequestData(GetPlayInfoEvent event, DataMap dataMap) {
        super.fillRequestData(event, dataMap);
        dataMap.put("bookId", event.getBookId());
        dataMap.put("chapterId", event.getChapterId());
        Integer singleEpub = event.getSingleEpub();
        // getSingleEpub is sent only when set, so a null value leaves the key out of the request.
        if (singleEpub != null) {
            dataMap.put("getSingleEpub", singleEpub);
        }
    }

    @Override
    public GetPlayInfoResp convert(String jsonStr) {
        GetPlayInfoResp getPlayInfoResp = JsonUtil2.fromJson(jsonStr, GetPlayInfoResp.class);
        // A reply that fails to parse yields an empty response instead of null, and the manager
        // updates below are then skipped.
        if (getPlayInfoResp == null) {
            getPlayInfoResp = newResponse();
        }
        PlayInfo playInfo = getPlayInfoResp.getPlayInfo();
        if (playInfo != null) {
            Logger.w(TAG, "convert: set bypass flag");
            PassFlagManager.getInstance().setPassFlag(playInfo.getBypassFlag());
        }
        Integer deviceCountThreshold = getPlayInfoResp.getDeviceCountThreshold();
        // The device-count threshold is stored only when it is present and the return code is
        // 404033; any other code leaves the manager unchanged.
        if (null != deviceCountThreshold && 404033 == getPlayInfoResp.getRetCode()) {
            Logger.w(TAG, "convert: deviceCountThreshold");
            AuthRestrictNumManager.getInstance().setDeviceCountThreshold(deviceCountThreshold);
        }
        return getPlayInfoResp;
    }
}
