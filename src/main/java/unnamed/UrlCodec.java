package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decoding of encoded text: URL-encoded values (decode) and RFC 2047 encoded words such as
 * "=?UTF-8?B?...?=" in header parameters (decodeText).
 */
public final class UrlCodec {
    private static final String WORD_START = "=?";

    private static final String WORD_END = "?=";

    private UrlCodec() {
    }

    /**
     * URL-decodes the value with the charset; a value that cannot be decoded is returned as is.
     */
    public static String decode(String value, String charset) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Decodes the RFC 2047 encoded words of the text (B = base64, Q = quoted-printable); text
     * outside encoded words, and the blanks between two encoded words, stay as they are.
     *
     * @throws UnsupportedEncodingException when an encoded word names an unknown charset
     */
    public static String decodeText(String text) throws UnsupportedEncodingException {
        if (text == null || !text.contains(WORD_START)) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf(WORD_START, pos);
            if (start < 0) {
                out.append(text, pos, text.length());
                break;
            }
            int charsetEnd = text.indexOf('?', start + 2);
            int encodingEnd = charsetEnd < 0 ? -1 : text.indexOf('?', charsetEnd + 1);
            int end = encodingEnd < 0 ? -1 : text.indexOf(WORD_END, encodingEnd + 1);
            if (end < 0 || encodingEnd != charsetEnd + 2) {
                out.append(text, pos, text.length());
                break;
            }
            out.append(text, pos, start);
            String charset = text.substring(start + 2, charsetEnd);
            char encoding = Character.toUpperCase(text.charAt(charsetEnd + 1));
            String encoded = text.substring(encodingEnd + 1, end);
            byte[] bytes;
            if (encoding == 'B') {
                bytes = Base64.decode(encoded, Base64.DEFAULT);
            } else if (encoding == 'Q') {
                bytes = decodeQ(encoded);
            } else {
                throw new UnsupportedEncodingException("unknown encoding: " + encoding);
            }
            out.append(new String(bytes, charset));
            pos = end + 2;
            // Blanks between two adjacent encoded words are dropped.
            int next = pos;
            while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
                next++;
            }
            if (text.startsWith(WORD_START, next)) {
                pos = next;
            }
        }
        return out.toString();
    }

    private static byte[] decodeQ(String encoded) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            if (c == '_') {
                bytes.write(' ');
            } else if (c == '=' && i + 2 < encoded.length()) {
                int hi = Character.digit(encoded.charAt(i + 1), 16);
                int lo = Character.digit(encoded.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) {
                    bytes.write(c);
                } else {
                    bytes.write((hi << 4) | lo);
                    i += 2;
                }
            } else {
                bytes.write(c);
            }
        }
        return bytes.toByteArray();
    }
}
