/*
 * Declares three POST calls for the HMS restclient. Each takes the target URL, a header map and a
 * record map, and returns a Submit for the ResponseBody.
 */
package unnamed;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.FieldMap;
import com.huawei.hms.framework.network.restclient.annotate.FormUrlEncoded;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.RecordMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.util.Map;

public interface HttpPostApi {
    /**
     * Sends fields as a form-encoded request body.
     */
    @FormUrlEncoded
    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields, @RecordMap Map<String, String> records);

    /**
     * Sends body as the raw request body instead of form fields.
     */
    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body, @RecordMap Map<String, String> records);

    /**
     * Same as the raw-body call, plus a ClientConfiguration passed with this one request.
     */
    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body, @ClientConfig ClientConfiguration clientConfiguration, @RecordMap Map<String, String> records);
}
