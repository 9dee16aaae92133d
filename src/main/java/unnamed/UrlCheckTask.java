package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.response.CheckUrlResp;

/**
 * Probes whether a URL answers: a plain GET of it, whose content is not read (any answer counts as
 * reachable).
 */
public class UrlCheckTask implements EventRespConverter<BaseInnerEvent, CheckUrlResp, HttpRequest2, String> {
    public final String url;

    public UrlCheckTask(String url) {
        this.url = url;
    }

    @Override
    public HttpRequest2 convertEvent(BaseInnerEvent event) {
        event.setDomainName(url);
        HttpRequest2 request = new HttpRequest2(HttpMethod.GET, url);
        request.getConfig().setAegisCertificate(true);
        return request;
    }

    @Override
    public CheckUrlResp convertResp(String content) {
        return new CheckUrlResp();
    }

    @Override
    public void checkResp(BaseInnerEvent event, CheckUrlResp response) {
    }
}
