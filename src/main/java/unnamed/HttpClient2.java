package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Posts an upload to the log agent: the body is the length-prefixed header "topic=T&messageSHA256=H"
 * followed by the length-prefixed data, as the other log uploaders send it. Request events go to the
 * given listener.
 */
public class HttpClient2 extends CachedHttpRequest {

    public void openUrl(String topic, String url, byte[] data, HttpEventListener listener) throws IOException {
        setOnHttpEventListener(listener);
        String header = "topic=" + topic + "&messageSHA256=" + Sha256Util2.getSHA256(data);
        byte[] headerBytes = header.getBytes();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(toBigEndianBytes(headerBytes.length));
        body.write(headerBytes);
        body.write(toBigEndianBytes(data.length));
        body.write(data);
        getUrlString(url, body.toByteArray());
    }

    private static byte[] toBigEndianBytes(int length) {
        return new byte[] {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
    }
}
