/*
 * Worker thread that drains the request queue of an HttpClientHolder using its own
 * DefaultHttpClient. It loops while the holder reports running and waits on the queue whenever it
 * is empty. Each time, it takes the head task, skips the task if inactive, executes the request,
 * and passes the body text to HttpClientHolder.deliverResult. The body is gunzipped when the
 * response declares gzip. When a request fails, null is delivered for that task instead.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public final class HttpRequestThread extends Thread {


    public HttpClientHolder owner = null;
    public HttpClient httpClient = null;
    public HttpRequestTask currentRequest = null;

    public HttpRequestThread(HttpClientHolder owner) {
        this.owner = owner;
        httpClient = new DefaultHttpClient();
        // Sets a 5000 ms limit both for connecting and for waiting on socket data.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
    }

    @Override
    public final void run() {
        while (HttpClientHolder.isRunning(owner)) {
            // The queue object is both the lock and the wait/notify monitor. Because the request
            // executes while this lock is held, other threads synchronizing on the queue wait
            // until it completes.
            synchronized (HttpClientHolder.getRequestQueue(owner)) {
                if (HttpClientHolder.getRequestQueue(owner).size() <= 0) {
                    try {
                        // Releases the queue lock until notified; the continue then rechecks
                        // isRunning and the queue size.
                        HttpClientHolder.getRequestQueue(owner).wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                currentRequest = (HttpRequestTask) HttpClientHolder.getRequestQueue(owner).remove(0);
                // Inactive tasks have already been removed from the queue and are dropped without
                // being executed.
                if (!currentRequest.active) {
                    continue;
                }
                try {
                    currentRequest.response = httpClient.execute(currentRequest.request);
                    String contentEncoding = null;
                    Header[] encodingHeaders = currentRequest.response.getHeaders("Content-Encoding");
                    // Only the first Content-Encoding header is consulted, and a missing header
                    // leaves contentEncoding null.
                    if ((encodingHeaders.length > 0)
                            && ("Content-Encoding".equals(encodingHeaders[0].getName())))
                        contentEncoding = encodingHeaders[0].getValue();
                    // With Content-Encoding: gzip, the entity stream is wrapped in a
                    // GZIPInputStream before reading. Any other or missing encoding is read raw,
                    // and the continue skips the raw read.
                    if ("gzip".equals(contentEncoding)) {
                        HttpClientHolder.deliverResult(owner, HttpClientHolder.readString(new GZIPInputStream(currentRequest.response
                                .getEntity().getContent())), currentRequest);
                        continue;
                    }
                    HttpClientHolder.deliverResult(owner, HttpClientHolder.readString(currentRequest.response.getEntity().getContent()),
                            currentRequest);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    HttpClientHolder.deliverResult(owner, null, currentRequest);
                } catch (IOException e) {
                    e.printStackTrace();
                    HttpClientHolder.deliverResult(owner, null, currentRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpClientHolder.deliverResult(owner, null, currentRequest);
                }
            }
        }
    }
}
