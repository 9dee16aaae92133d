package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The comic helpers under the name the comic reader's head loader and shelf code use: everything
 * is in {@link CartoonUtil}; this adds reading a chapter head from its raw bytes.
 */
public class CartoonHeadUtil extends CartoonUtil {

    /**
     * @param header the chapter head file's bytes, UTF-8 JSON
     * @return the chapter with its pages, or null when it can't be read
     */
    public static CartoonChapter parseHeader(byte[] header) {
        if (header == null || header.length == 0) {
            return null;
        }
        return parseHeader(new String(header, StandardCharsets.UTF_8));
    }
}
