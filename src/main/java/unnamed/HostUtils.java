package unnamed;

/**
 * URL host checks under the name the detail pages and web holders use; they are those of
 * {@link UrlWhitelistUtil} (the host of a URL, and whether it is one of a whitelist's hosts).
 */
public class HostUtils extends UrlWhitelistUtil {
}
