/*
 * Sends an artist-info query through the inherited BaseRequest flow, passing the listener given at
 * construction to BaseRequest and supplying GetArtistInfoRequest as the HTTP task built for each
 * request.
 */
package unnamed;

import com.huawei.reader.http.base.BaseRequest;

import com.huawei.reader.http.event.GetArtistInfoEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取艺人信息
 */
public class ArtistInfoRequest extends BaseRequest {
    /**
     * Tag
     */
    public static final String TAG = "Request_GetArtistInfoReq";

    /**
     * 默认构造函数
     *
     * @param listener RequestCallback
     */
    public ArtistInfoRequest(RequestCallback listener) {
        super(listener);
    }

    /**
     * 获取艺人信息
     *
     * @param event 请求事件
     */
    public void getArtistInfo(GetArtistInfoEvent event) {
        // A null event is logged and dropped, so send is not reached and nothing goes out.
        if (event == null) {
            Logger.w(TAG, "AddCollectionEvent is null.");
            return;
        }
        send(event);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public ResponseParser createHttpTask() {
        return new GetArtistInfoRequest();
    }
}
