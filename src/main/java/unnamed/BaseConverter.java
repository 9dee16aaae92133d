package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * Base of the requests to the reader user server service (/readuserserverservice): the host is the
 * configured user server URL; the data is AuthenticatedRequest's (the access token when one is
 * held, then the subclass's own fields). Subclasses name their empty response createEmptyResponse.
 */
public abstract class BaseConverter<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends AuthenticatedRequest<E, R> {

    @NonNull
    public abstract R createEmptyResponse();

    @NonNull
    @Override
    public R newResponse() {
        return createEmptyResponse();
    }

    @Override
    public String getHost() {
        return HrRequestSdk.getCloudRequestConfig().getUrlReadUserServer();
    }
}
