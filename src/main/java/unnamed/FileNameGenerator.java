/*
 * Turns a path or cache key into a file name. The usual path hashes the key with SHA-256 and
 * hex-encodes the UTF-8 bytes of the resulting string. If hashing yields an empty result, it falls
 * back to a timestamp-based name instead.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class FileNameGenerator {

    /**
     * 根据文件路径名，获取对应的文件名
     *
     * @param fileName 文件全路径名
     * @return 文件名
     */
    public static String timestampedName(String fileName) {
        // An extension counts only if the last dot lies after the last slash. "dir/a.mp3" gives
        // the current millis followed by "mp3", with no dot between them. "d.x/file" gives "".
        int dadPos = fileName.lastIndexOf('.');
        int dirPos = fileName.lastIndexOf('/');
        return dadPos != -1 && dadPos > dirPos
                ? System.currentTimeMillis() + fileName.substring(dadPos + 1, fileName.length())
                : "";
    }

    public static String toHexString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (byte value : b) {
            // Each byte becomes two characters, so the output is twice as long as the input array.
            ret.append(StringUtils4.formatByUSLocale("%02x", value));
        }
        return ret.toString();
    }

    public static String hashToFileName(String fileName) {
        String hashVal = CryptoUtils.sha256Encrypt(fileName);
        String targetName;
        if (!StringUtils4.isEmpty(hashVal)) {
            // This hex-encodes the characters of the hash string rather than raw digest bytes, so
            // a 64-character hash string would give a 128-character name.
            targetName = toHexString(hashVal.getBytes(StandardCharsets.UTF_8));
        } else {
            AppLog2.e("ReaderCommon_Audio_Player_FileNameGenerator", "do hash Key error");
            // The fallback name is time-based, so repeated calls with one key can give different
            // names, or "" when there is no extension.
            targetName = timestampedName(fileName);
        }
        return targetName;
    }

    /**
     * generate
     *
     * @param cacheKey String
     * @return String
     */
    public static String generate(String cacheKey) {
        return hashToFileName(cacheKey);
    }

}
