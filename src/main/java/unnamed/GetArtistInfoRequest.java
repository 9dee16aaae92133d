/*
 * Defines the artist-info endpoint. It turns a GetArtistInfoEvent into query parameters and parses
 * the JSON reply into a GetArtistInfoResp.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.GetArtistInfoEvent;
import com.huawei.reader.http.response.GetArtistInfoResp;

/**
 * 作者信息请求
 *
 */
public class GetArtistInfoRequest extends BaseHttpRequest3<GetArtistInfoEvent, GetArtistInfoResp> {
    
    @Override
    public GetArtistInfoResp convert(String response) {
        GetArtistInfoResp result = JsonUtil2.fromJson(response, GetArtistInfoResp.class);
        // A reply that cannot be parsed falls back to an empty response, so callers never receive
        // null.
        if (result == null) {
            return new GetArtistInfoResp();
        }
        return result;
    }
    
    @Override
    public void addParams(GetArtistInfoEvent event, DataMap map) {
        //必选参数
        map.put("artistId", event.getArtistId());
        //可选参数
        if (event.getCount() > 0) {
            // Paging is sent only when count is positive. A count of 0 omits both offset and
            // count, even when offset is set.
            map.put("offset", event.getOffset());
            map.put("count", event.getCount());
        }
    }
    
    @NonNull
    @Override
    public GetArtistInfoResp emptyResponse() {
        return new GetArtistInfoResp();
    }
    
    @Override
    public String getInterfaceName() {
        return "/readcontentserverservice/v1/content/getArtistInfo";
    }
}
