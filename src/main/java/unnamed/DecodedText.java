/*
 * Holds a numeric code with raw bytes and their UTF-8 text; if UTF-8 is reported unsupported, text
 * becomes an empty string instead.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class DecodedText {
    public int code;
    public String text;
    public byte[] bytes;

    public DecodedText(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
        try {
            this.text = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorPrinter.printStackTrace(e);
            this.text = "";
        }
    }


}
