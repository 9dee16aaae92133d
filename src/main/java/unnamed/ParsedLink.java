package unnamed;

/**
 * A scanned link: its address and its title (for a custom "urlto:" link, its scheme).
 */
public final class ParsedLink extends ParsedResult {
    private final String uri;

    private final String title;

    public ParsedLink(String uri, String title) {
        super(QrContentType.URI);
        this.uri = uri;
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(30);
        maybeAppend(title, result);
        maybeAppend(uri, result);
        return result.toString();
    }
}
