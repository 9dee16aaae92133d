/*
 * Helps follow HTTP redirects by hand. isRedirectCode tells whether a status is 301, 302 or 307.
 * getRedirectUrl reads the target from the Location header and makes it absolute against the old
 * URL. readStreamToString reads a response body as UTF-8 text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * http重定向工具类
 **/
public class HttpRedirectUtil {
    /**
     * HttpURLConnection has no constant for 307, so it is defined here.
     */
    public static final int HTTP_TEMPORARY_REDIRECT = 307;

    /**
     * 判断code值
     *
     * @param code code值
     * @return 结果
     */
    public static boolean isRedirectCode(int code) {
        return code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HTTP_TEMPORARY_REDIRECT;
    }

    /**
     * 获取重定向后的url
     *
     * @param connection 链接
     * @param oldUrl 老的url
     * @return 重定向后的url
     * @throws MalformedURLException 异常
     */
    public static String getRedirectUrl(HttpURLConnection connection, String oldUrl) throws MalformedURLException {
        // Null means no redirect target: a missing connection, an empty old URL, or no Location
        // header.
        if (connection == null || TextUtils.isEmpty(oldUrl)) {
            return null;
        }
        String location = connection.getHeaderField("Location");
        if (TextUtils.isEmpty(location)) {
            // The header is looked up by the exact name first, with the lower-case spelling as a
            // second try.
            location = connection.getHeaderField("location");
        }
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        // A target without an http or https prefix is taken as relative and resolved against the
        // old URL. For example, "/b/c" keeps the old URL's scheme and host with path /b/c. An
        // unparsable old URL throws MalformedURLException.
        if (!(location.startsWith("http://") || location.startsWith("https://"))) {
            URL originalURL = new URL(oldUrl);
            location = new URL(originalURL, location).toString();
        }
        return location;
    }

    /**
     * 将流转化为String
     *
     * @param in 流
     * @return String
     */
    public static String readStreamToString(InputStream in) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder strB = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets "\n" appended, so line endings come out as "\n" and non-empty
                // text always ends with one.
                strB.append(line).append("\n");
            }
            in.close();
            return strB.toString();
        } catch (Exception e) {
            // Any failure is printed and falls through to return an empty string, so a failed read
            // looks the same as an empty body.
            ErrorPrinter.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ErrorPrinter.printStackTrace(e);
                }
            }

            // The stream is closed here too, covering the paths where reading failed before the
            // close in the try.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorPrinter.printStackTrace(e);
                }
            }
        }
        return "";
    }
}
