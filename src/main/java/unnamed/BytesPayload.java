/*
 * Wraps a response code with its raw bytes, decoding the bytes once as UTF-8 text in the
 * constructor; if that decoding throws, the error is logged and text is set to an empty string.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;

public class BytesPayload {
    public int code;
    public byte[] data;
    public String text;

    public BytesPayload(int code, byte[] data) {
        this.code = code;
        this.data = data;
        try {
            this.text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
            this.text = "";
        }
    }

}
