/*
 * Wraps an OkHttp response body so that each read from its source reports progress to a listener.
 * source() builds one buffered ForwardingSource over the original source on first use and then
 * reuses it. Every read sends event code 4 with an IntPair holding the body's content length and
 * the bytes read in that call. contentLength and contentType come straight from the wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody              originalBody;
    public final HttpEventListener         listener;
    public       BaseHttpRequest           request;
    public       BufferedSource            source;

    /**
     * Construct a new body.
     *
     * @param responseBody     response body to wrap
     * @param progressListener listener to send progress events to
     * @param request          request that generated the event
     */
    public ProgressResponseBody(ResponseBody responseBody, HttpEventListener progressListener,
                                BaseHttpRequest request) {
        this.originalBody = responseBody;
        this.listener = progressListener;
        this.request = request;
    }

    private Source wrapSource(Source originalSource) {
        return new ForwardingSource(originalSource) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Both values are sent as read: -1 bytes at end of stream and -1 length when it is
                // unknown.
                long originalBytesRead = super.read(sink, byteCount);
                if (listener != null) {
                    IntPair intPair = new IntPair();
                    intPair.first = (int) originalBody.contentLength();
                    intPair.second = (int) originalBytesRead;
                    listener.onHttpEvent(request, 4, intPair);
                }
                return originalBytesRead;
            }
        };
    }

    @Override
    public long contentLength() { return originalBody.contentLength(); }

    @Override
    public MediaType contentType() { return originalBody.contentType(); }

    @Override
    public BufferedSource source() {
        // Cached, so repeated calls return the same buffer and progress is counted over one stream
        // only.
        if (source == null) {
            source = Okio.buffer(wrapSource(originalBody.source()));
        }
        return source;
    }
}
