/*
 * Turns a delete-play-record event into a call to the user-behaviour service path and turns its
 * JSON reply into a DelPlayRecordResp. fillRequestParams copies the records and access token into
 * the request map, getInterfaceName supplies the endpoint path, and convert parses the body.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.event.DelPlayRecordEvent;
import com.huawei.reader.http.response.DelPlayRecordResp;

/**
 * 删除播放记录服务，接口响应数据转换器
 */
public class DelPlayRecordConverter extends UserBehaviorBaseRequest<DelPlayRecordEvent, DelPlayRecordResp> {
    private static final String TAG = "Request_PlayRecordManageConverter";

    @Override
    public void fillRequestParams(DelPlayRecordEvent content, DataMap params) {
        params.put("records", content.getRecords());
        params.put("accessToken", content.getAccessToken());
    }

    @Override
    public String getInterfaceName() {
        return "/readuserbehaviorservice/v1/record/delPlayRecord";
    }

    /**
     * 将源头数据按对应业务，转为对应数据对象的方法
     *
     * @param data 源头数据
     * @return 业务数据对象
     */
    @Override
    public DelPlayRecordResp convert(String data) {
        // convert never returns null. A null body, or one for which JsonUtil2.fromJson returns
        // null, yields a fresh empty response, so callers must judge failure by the response's
        // contents.
        if (data == null) {
            AppLog2.w(TAG, "convert resp is null");
            return new DelPlayRecordResp();
        }
        DelPlayRecordResp response = JsonUtil2.fromJson(data, DelPlayRecordResp.class);
        if (response == null) {
            AppLog2.e(TAG, "PlayRecordManageResp == null");
            return new DelPlayRecordResp();
        }
        return response;
    }

    @NonNull
    @Override
    public DelPlayRecordResp newResponse() {
        return new DelPlayRecordResp();
    }
}
