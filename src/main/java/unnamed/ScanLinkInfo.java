package unnamed;

/**
 * The link of a scanned QR code (its LinkInfo): the URL and where it opens ("inside" the app's
 * web page, which is the default, or outside in the browser).
 */
public class ScanLinkInfo {
    public String linkType;

    public String url;
}
