/*
 * Gathers named multipart parts in a map and posts them in one blocking call through a
 * Retrofit-style service created for the base URL. The add methods keep only the name, the value
 * or file, and the headers. execute3 reads the whole body into bytes and collects the response
 * headers into a map. It returns the status code with them, and on failure also uses any status
 * code the exception carries.
 */
package unnamed;

import com.bytedance.apm.impl.DefaultTTNetImpl;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.services.apm.api.HttpResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultipartRequest implements MultipartRequestSpec {

    public String baseUrl;
    /**
     * Keyed by part name, so adding a second part with the same name replaces the first; HashMap
     * also leaves the order of parts in the request unset.
     */
    public Map<String, TypedOutput> parts = new HashMap();

    public MultipartRequest(String baseUrl, String charsetName, boolean reportLog) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void addStringPart(String name, String value) {
        this.parts.put(name, new TypedString(value));
    }

    @Override
    public void addFilePart(String name, File file, String contentType, Map<String, String> headers) {
        this.parts.put(name, new FileBodyWithHeaders(headers, new TypedFile(null, file)));
    }

    @Override
    public void addFilePart(String name, File file, String filename, String contentType, Map<String, String> headers) {
        this.parts.put(name, new FileBodyWithHeaders(headers, new TypedFile(null, file)));
    }

    @Override
    public void addFileOrStringPart(final String partName, final String value, String mediaType, Map<String, String> headers) {
        this.parts.put(partName, new StringBodyWithHeaders(value, mediaType, headers));
    }

    @Override
    public void addFileOrStringPart(String partName, final String value, String mediaType, String charset, Map<String, String> headers) {
        this.parts.put(partName, new StringBodyWithHeaders(value, mediaType, headers));
    }

    /**
     * Blocks until the request finishes. On an exception that is neither HttpResponseException nor
     * CronetIOException, the response has status 0, no headers and a null body. Response headers
     * sharing a name keep only the last value.
     */
    @Override
    public HttpResponse execute3() {
        String url = this.baseUrl;
        Map parts = this.parts;
        MultipartService multipartService = (MultipartService) RetrofitUtils.createSsService(url, MultipartService.class);
        HashMap<String, String> hashMap = new HashMap<>();
        int i = 0;
        byte[] data = null;
        try {
            SsResponse<TypedInput> postParts = multipartService.postParts(url, parts).execute();
            data = DefaultTTNetImpl.toByteArray((postParts.body()).in());
            List headers = postParts.headers();
            if (!CollectionUtils3.isEmpty(headers)) {
                for (Header header : (List<Header>) headers) {
                    hashMap.put(header.getName(), header.getValue());
                }
            }
            i = postParts.code();
        } catch (Throwable th) {
            th.printStackTrace();
            if (th instanceof HttpResponseException) {
                i = (( HttpResponseException) th).getStatusCode();
            }
            if (th instanceof CronetIOException) {
                i = (( CronetIOException) th).getStatusCode();
            }
        }
        return new HttpResponse(i, hashMap, data);
    }
}
