/*
 * Sends a marketing-login event through the base request class, with replies going to the listener
 * given to the constructor.
 */
package unnamed;

import com.huawei.reader.http.event.CampaignLoginEvent;
import com.huawei.reader.http.response.CampaignLoginResp;

/**
 * 营销登录 请求类
 *
 */
public class CampaignLoginRequest extends BaseRequest2<CampaignLoginEvent, CampaignLoginResp> {
    public static final String TAG20 = "Request_CampaignLoginReq";

    /**
     * 构造函数
     *
     * @param callBack 回调监听
     */
    public CampaignLoginRequest(InnerEventListener<CampaignLoginEvent, CampaignLoginResp> callBack) {
        super(callBack);
    }

    /**
     * 营销登录
     *
     * @param event 请求事件实体类
     */
    public void campaignLogin(CampaignLoginEvent event) {
        // A null event is logged as a warning and dropped, so nothing is sent for it.
        if (event == null) {
            AppLog2.warn3(TAG20, "campaignLoginEvent is null!");
            return;
        }

        send(event);
    }

    /**
     * Each call returns a new converter object for the base class to use.
     */
    @Override
    public EventRespConverter<CampaignLoginEvent, CampaignLoginResp, HttpRequest2, String> createHttpTask() {
        return new CampaignLoginRequest2();
    }

    @Override
    public String getLogTag() {
        return TAG20;
    }
}
