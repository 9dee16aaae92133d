package unnamed;

/**
 * Outcome of opening a book: the failure code and message that the reader shows and reports
 * (BookBrowserFragment.finishWithOpenFail / showOpenBookError), and for page books the start
 * page url with the scroll offsets to restore (ChmBook, message 401).
 */
public class OpenResult {
    public int code;
    public String message;
    public String url;
    public float offsetX;
    public float offsetY;
}
