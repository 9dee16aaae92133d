/*
 * Builds form-encoded POST requests for the consent service user API. convertEvent writes the
 * target URL into the event, then sends nsp_svc, access_token and request form fields. Subclasses
 * supply the service name in getNspService and the request body in getRequestContent. Two 10000 ms
 * multi-call timeouts are set.
 */
package unnamed;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.reader.http.event.RecommendOperationEvent;

import java.io.IOException;

public abstract class ConsentServiceRequest<E extends RecommendOperationEvent, R extends HttpResponse3>
    extends BaseResponseConverter<E, R> {

    public abstract String getRequestContent(E event);

    public abstract String getNspService();

    /**
     * Appends the fixed user API path to the consent service base URL from the request
     * configuration.
     */
    public String getServiceUrl() {
        return HrRequestSdk.getTmsRequestConfig().getTmsConsentServiceUrl() + "/consentservice/user/api";
    }

    @Override
    public HttpRequest2 convertEvent(E event) throws IOException, ParameterException {
        String url = getServiceUrl();
        event.setDomainName(url);
        HttpRequest2 httpRequest = new HttpRequest2(HttpMethod.POST, url);
        httpRequest.addForm("nsp_svc", getNspService());
        httpRequest.addForm("access_token", event.getAccessToken());
        httpRequest.addForm("request", getRequestContent(event));
        httpRequest.addHeader("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");
        httpRequest.getConfig().setAegisCertificate(true);
        httpRequest.getConfig().setMultiCallTimeout(new int[]{10000, 10000});
        return httpRequest;
    }

    @Override
    public void checkResp(E event, R response) {

    }
}
