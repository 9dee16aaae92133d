package unnamed;

import com.huawei.reader.http.base.bean.AppInfo;
import com.huawei.reader.http.base.bean.DeviceInfo;
import com.huawei.reader.http.base.bean.UserInfo;

import java.util.Map;

/**
 * The whole JSON body of a content-server request as CloudRequest builds it (deviceInfo, appInfo,
 * userInfo, data, reqTimestamp). A request's sortParam parses the body into it, sets data again
 * from its sorted business parameters (null leaves data out) and writes it back to JSON.
 */
public class RequestBodyParams {
    public DeviceInfo deviceInfo;

    public AppInfo appInfo;

    public UserInfo userInfo;

    public Map<String, Object> data;

    public String reqTimestamp;

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setReqTimestamp(String reqTimestamp) {
        this.reqTimestamp = reqTimestamp;
    }
}
