/*
 * Base for POST requests to the statement sign-up URL taken from the TMS request config;
 * subclasses fill the body and name the event.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.io.IOException;

/**
 * 签署声明请求
 *
 */
public abstract class SignUpRequest<E extends BaseInnerEvent, R extends HttpResponse3>
        extends BaseResponseConverter<E, R> {

    @Override
    public HttpRequest2 convertEvent(E event) {
        // The same URL is stored on the event as its domain name and used as the request target.
        String interfaceUrl = getSignUpUrl();
        event.setDomainName(interfaceUrl);
        HttpRequest2 request = new HttpRequest2(HttpMethod.POST, interfaceUrl);
        fillRequestBody(event, request);
        // The form-encoded content type is set after the subclass has filled the body.
        request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        request.getConfig().setAegisCertificate(true);
        return request;
    }

    public String getSignUpUrl() {
        return HrRequestSdk.getTmsRequestConfig().getUrlStatementSignUp();
    }

    @Override
    public R parseResponse(Object body) throws IOException {
        // Returns null for every body, and checkResp below performs no check.
        return null;
    }

    @Override
    public void checkResp(E event, R response) {

    }

    public abstract void fillRequestBody(E event, HttpRequest2 request);

    public abstract String getEventName();
}
