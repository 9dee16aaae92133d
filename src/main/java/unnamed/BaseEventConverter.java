package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * A content-server request ({@link BaseHttpRequest3}) whose subclass fills the request's data
 * part as {@link RequestParams}, under one of the names fillParams, addParams or
 * fillRequestParams (each subclass overrides one; the others add nothing). Its empty response may
 * also come from createDefaultResponse.
 *
 * @param <E> request event
 * @param <R> response
 */
public abstract class BaseEventConverter<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends BaseHttpRequest3<E, R> {

    @Override
    public void fillRequestData(E event, DataMap data) {
        super.fillRequestData(event, data);
        RequestParams params = new RequestParams(data.getData());
        fillParams(event, params);
        addParams(event, params);
        fillRequestParams(event, params);
    }

    @Override
    public R newResponse() {
        R response = createDefaultResponse();
        return response != null ? response : super.newResponse();
    }

    public R createDefaultResponse() {
        return null;
    }

    public void fillParams(E event, RequestParams params) {
    }

    public void addParams(E event, RequestParams params) {
    }

    public void fillRequestParams(E event, RequestParams params) {
    }
}
