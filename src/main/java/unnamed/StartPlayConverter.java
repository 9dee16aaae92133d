/*
 * Builds the start-play request parameters from a StartPlayEvent and turns the JSON reply into a
 * StartPlayResp. convert always returns a response object. When the reply carries code 404033
 * together with a device count threshold, convert stores that threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.event.StartPlayEvent;
import com.huawei.reader.http.response.StartPlayResp;

import java.io.IOException;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class StartPlayConverter extends CloudRestfulRequest<StartPlayEvent, StartPlayResp> {
    @Override
    public StartPlayResp convert(String str) throws IOException {
        StartPlayResp startPlayResp = JsonUtil2.fromJson(str, StartPlayResp.class);
        StartPlayResp startPlayResp2 = startPlayResp;
        // A reply that parses to null is logged and replaced by an empty response from
        // newResponse, so callers get an object either way.
        if (startPlayResp == null) {
            AppLog2.error5("Request_StartPlayConverter", "convert startPlayResp is null");
            startPlayResp2 = newResponse();
        }
        // Both conditions must hold; a threshold sent with any other retCode is ignored.
        if (startPlayResp2.getDeviceCountThreshold() != null && startPlayResp2.getRetCode() == 404033) {
            AuthRestrictNumManager.getInstance().setDeviceCountThreshold(startPlayResp2.getDeviceCountThreshold());
        }
        return startPlayResp2;
    }

    @Override
    public void addRequestParams(StartPlayEvent startPlayEvent, DataMap dataMap) {
        super.addRequestParams(startPlayEvent, dataMap);
        // bookId is always sent. The optional fields below are added only when non-empty or
        // non-null, so absent values are left out of the request.
        dataMap.put("bookId", startPlayEvent.getBookId());
        List<String> adKeyWordList = startPlayEvent.getAdKeyWordList();
        if (CollectionUtils.isNotEmpty(adKeyWordList)) {
            dataMap.put("adKeyWordList", adKeyWordList);
        }
        String chapterId = startPlayEvent.getChapterId();
        if (StringUtils4.isNotEmpty(chapterId)) {
            dataMap.put("chapterId", chapterId);
        }
        PlayRecord clientPlayRecord = startPlayEvent.getClientPlayRecord();
        if (clientPlayRecord != null) {
            dataMap.put("clientPlayRecord", clientPlayRecord);
        }
        Integer singleEpub = startPlayEvent.getSingleEpub();
        if (singleEpub != null) {
            dataMap.put("getSingleEpub", singleEpub);
        }
    }

    @Override
    @NonNull
    public StartPlayResp newResponse() {
        return new StartPlayResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readprovisionservice/v1/book/startPlay";
    }
}
