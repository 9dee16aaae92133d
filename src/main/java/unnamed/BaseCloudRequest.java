package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * Base of the requests to the reader user message service (/readusermessageservice): the host is
 * the configured user message URL; the data is AuthenticatedRequest's (the access token when one is held,
 * then the subclass's own fields). Subclasses name their empty response createDefaultResponse.
 */
public abstract class BaseCloudRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends AuthenticatedRequest<E, R> {

    @NonNull
    public abstract R createDefaultResponse();

    @NonNull
    @Override
    public R newResponse() {
        return createDefaultResponse();
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReaderUserMessage();
    }
}
