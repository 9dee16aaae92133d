package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 *
 */
public final class StreamUtils {

    /**
     * Buffer Size.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * Copy InputStream To OutputStream
     *
     * @param input  input stream
     * @param output output stream
     * @throws IOException Exception
     */
    public static long copy(InputStream input, OutputStream output, boolean isCloseOut)
            throws IOException {
        return copy(input, output, isCloseOut, new byte[BUFFER_SIZE]);
    }

    /**
     * Copy InputStream To OutputStream using the given buffer
     */
    public static long copy(InputStream input, OutputStream output, boolean isCloseOut, byte[] buffer)
            throws IOException {
        try {
            long count = 0;
            int numReadBytes;
            while ((numReadBytes = input.read(buffer)) != -1) { // EOF
                if (numReadBytes > 0) {
                    count += numReadBytes;
                    if (output != null) {
                        output.write(buffer, 0, numReadBytes);
                    }
                }
            }

            if (null != output) {
                if (isCloseOut) {
                    output.close();
                } else {
                    output.flush();
                }

                output = null;
            }

            input.close();
            input = null;
            return count;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {

                }
            }

            if (isCloseOut && output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    /**
     * InputStream to String
     *
     * @param input input stream
     * @throws IOException Exception
     */
    public static String asString(InputStream input) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copy(input, os, true);
        return os.toString();
    }

    /**
     * InputStream to String in the given charset
     *
     * @param input input stream
     * @throws IOException Exception
     */
    public static String asString(InputStream input, String charSet)
            throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copy(input, os, true);
        return os.toString(charSet);
    }

    /**
     * filename check
     */
    public static String checkFileName(String strFileName) {
        if (strFileName == null) {
            return strFileName;
        }
        if (strFileName.indexOf('\u0000') == -1) {
            return strFileName;
        }
        StringBuilder strBuilder = new StringBuilder();
        for (int index = 0; index < strFileName.length(); index++) {
            char tempChar = strFileName.charAt(index);
            if (tempChar != '\u0000') {
                strBuilder.append(tempChar);
            } else {
                strBuilder.append("\\0");
            }
        }
        return strBuilder.toString();
    }
}
