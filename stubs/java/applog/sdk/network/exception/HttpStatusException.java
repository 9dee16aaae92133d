// Stand-in for the event-log SDK's HttpStatusException (applog.sdk.network.exception): a reply whose HTTP
// status is not 200, carrying that status for the callers (HttpUtils) that pick their result code from it.
package applog.sdk.network.exception;

public class HttpStatusException extends Exception {
    public final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
