/*
 * Holds the HTTPS scheme prefix as a shared static string.
 */
package unnamed;

public class UrlConstants2 {

    public static String httpsPrefix = "https://";

}
