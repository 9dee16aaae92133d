package unnamed;

/**
 * Status code and body bytes of a response of the small HTTP clients ({@link HttpClient4},
 * {@link HttpClientImpl}).
 */
public class HttpResponse4 {
    public final int statusCode;
    public final byte[] responseBytes;

    public HttpResponse4(int statusCode, byte[] responseBytes) {
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }
}
