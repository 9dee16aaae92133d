package unnamed;

/**
 * Outcome of opening a book: the failure code and message that the reader shows and reports
 * (BookBrowserFragment.finishWithOpenFail / showOpenBookError), and for page books the start
 * page url with the scroll offsets to restore (ChmBook posts it with message 401, which
 * Activity_BookBrowser_HTML opens).
 */
public class OpenResult {
    public int code;
    public String message;
    public String url;
    public float offsetX;
    public float offsetY;
}
