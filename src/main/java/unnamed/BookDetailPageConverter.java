/*
 * Builds the book-detail-page request and turns its JSON reply into a GetBookDetailPageResp.
 * putParams adds the book id, and the ad keyword only when one is set, on top of the base
 * parameters. convert parses the reply and stores the reply's bypass flag in the shared
 * PassFlagManager singleton.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;

import java.io.IOException;

public class BookDetailPageConverter extends CloudRestfulRequest<GetBookDetailPageEvent, GetBookDetailPageResp> {
    @Override
    public GetBookDetailPageResp convert(String resJsonStr) throws IOException {
        GetBookDetailPageResp ret =
            JsonUtil2.fromJson(resJsonStr, GetBookDetailPageResp.class);
        // A null parse result is replaced with an empty response from newResponse(). Without this,
        // the next line would dereference null, and callers would not always get an object.
        if (ret == null) {
            AppLog2.e("Request_GetBookDetailPageConverter", "convert, resp is null");
            ret = newResponse();
        }
        PassFlagManager.getInstance().setPassFlag(ret.getBypassFlag());
        return ret;
    }

    @Override
    public void putParams(GetBookDetailPageEvent event, DataMap dataMap) {
        super.putParams(event, dataMap);
        dataMap.put("bookId", event.getBookId());
        // The keyword is sent only when it is non-blank, so a blank keyword leaves the parameter
        // out entirely.
        if (StringUtils4.isNotBlank(event.getAdKeyWord())) {
            dataMap.put("adKeyWord", event.getAdKeyWord());
        }
    }

    @NonNull
    @Override
    public GetBookDetailPageResp newResponse() {
        return new GetBookDetailPageResp();
    }

    @Override
    public String getInterfaceName() {
        return "/readprovisionservice/v1/book/getBookDetailPage";
    }
}
