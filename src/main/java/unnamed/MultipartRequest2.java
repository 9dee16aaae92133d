/*
 * Collects a multipart form body in memory and posts it when finished. The constructor sets the
 * headers and picks a gzip or plain stream over the shared buffer. finish then posts the buffered
 * bytes to url.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.services.apm.api.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class MultipartRequest2 extends MultipartFormWriter {

    public final String url;

    public final ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8192);

    public final Map<String, String> headers = new HashMap<>();

    public MultipartRequest2(String url, String encoding, Map<String, String> headers, boolean compress) throws IOException {
        super(encoding, compress);
        this.url = url;
        if (headers != null && !headers.isEmpty()) {
            this.headers.putAll(headers);
        }
        this.headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The aid and token headers are added only when an app name is set, and the token value is
        // that app name.
        if(!TextUtils.isEmpty(GlobalConfig.getAppName())){
            this.headers.put("aid", GlobalConfig.getAid());
            this.headers.put("x-auth-token", GlobalConfig.getAppName());
        }

        // With compress set, the body is gzipped into the buffer and the request declares gzip
        // encoding.
        if (compress) {
            gzipStream = new GZIPOutputStream(byteStream);
            this.headers.put("Content-Encoding", "gzip");
        } else {
            plainStream = new DataOutputStream(byteStream);
        }
    }

    @Override
    public HttpResponse finish() throws IOException {
        // super.finish() runs first, so everything it writes is in the buffer before the buffer is
        // read.
        super.finish();
        try {
            return GlobalConfig.httpService.doPost(url, byteStream.toByteArray(), headers);
        } catch (Exception e) {
            // Any exception from the post yields null; the buffer is closed in either case.
            return null;
        } finally {
            CollectionUtils3.close(byteStream);
        }
    }

}
