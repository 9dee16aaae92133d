package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * Request of the reader content server (/readcontentserverservice/...): a signed JSON POST built by
 * {@link CloudRequest}, whose data part a subclass fills and whose data answer it parses in
 * convert(String).
 * <p>
 * The subclasses name their two hooks in several ways: the data filler is one of fillParams,
 * fillRequestParams, fillRequestBody, putParams, setRequestParams, addParams, addRequestParams,
 * addAuthHeader, onRequestEvent or beforeRequest; the empty-response maker is one of createResponse,
 * createEmptyResponse, createEmptyResp, createEmptyResult, createEmpty, emptyResponse, emptyResult,
 * newEmptyResponse or generateEmptyResp. This base calls every filler (each subclass overrides one,
 * the others add nothing) and takes the first empty response that one of the makers gives.
 *
 * @param <E> request event
 * @param <R> response
 */
public abstract class BaseHttpRequest3<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CloudRequest<E, R> {

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderContent();
    }

    /**
     * @param event the request event
     * @return the URL the request goes to: host and interface name
     */
    public String buildUrl(E event) {
        return getHost() + getInterfaceName();
    }

    @Override
    public HttpRequest2 convertEvent(E event) {
        HttpRequest2 request = super.convertEvent(event);
        String url = buildUrl(event);
        if (url != null && !url.equals(request.getUrl())) {
            request.setUrl(url);
        }
        configureRequest(request);
        configure(request);
        return request;
    }

    /**
     * Lets a subclass change the built request (timeouts, retries); nothing to change here.
     */
    public void configureRequest(HttpRequest2 request) {
    }

    /**
     * Same hook as {@link #configureRequest(HttpRequest2)}, under the other name that subclasses use.
     */
    public void configure(HttpRequest2 request) {
    }

    @Override
    public void fillRequestData(E event, DataMap data) {
        fillParams(event, data);
        fillRequestParams(event, data);
        fillRequestBody(event, data);
        putParams(event, data);
        setRequestParams(event, data);
        addParams(event, data);
        addRequestParams(event, data);
        addAuthHeader(event, data);
        onRequestEvent(event, data);
        beforeRequest(event, data);
    }

    public void fillParams(E event, DataMap data) {
    }

    public void fillRequestParams(E event, DataMap data) {
    }

    public void fillRequestBody(E event, DataMap data) {
    }

    public void putParams(E event, DataMap data) {
    }

    public void setRequestParams(E event, DataMap data) {
    }

    public void addParams(E event, DataMap data) {
    }

    public void addRequestParams(E event, DataMap data) {
    }

    public void addAuthHeader(E event, DataMap data) {
    }

    public void onRequestEvent(E event, DataMap data) {
    }

    public void beforeRequest(E event, DataMap data) {
    }

    @Override
    public R newResponse() {
        R response = createResponse();
        if (response == null) {
            response = createEmptyResponse();
        }
        if (response == null) {
            response = createEmptyResp();
        }
        if (response == null) {
            response = createEmptyResult();
        }
        if (response == null) {
            response = createEmpty();
        }
        if (response == null) {
            response = emptyResponse();
        }
        if (response == null) {
            response = emptyResult();
        }
        if (response == null) {
            response = newEmptyResponse();
        }
        if (response == null) {
            response = generateEmptyResp();
        }
        return response;
    }

    public R createResponse() {
        return null;
    }

    public R createEmptyResponse() {
        return null;
    }

    public R createEmptyResp() {
        return null;
    }

    public R createEmptyResult() {
        return null;
    }

    public R createEmpty() {
        return null;
    }

    public R emptyResponse() {
        return null;
    }

    public R emptyResult() {
        return null;
    }

    public R newEmptyResponse() {
        return null;
    }

    public R generateEmptyResp() {
        return null;
    }
}
