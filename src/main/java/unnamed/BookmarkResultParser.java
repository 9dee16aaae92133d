/*
 * Turns scanned text that starts with MEBKM: into a ParsedLink built from its TITLE: and URL:
 * fields. It returns null for any other prefix, a missing URL, or a URL that UrlUtils rejects.
 */
package unnamed;

/**
 * Parses a "MEBKM:" bookmark string into a {@link ParsedLink}.
 *
 */
public final class BookmarkResultParser extends SemicolonStrings {
    @Override
    public ParsedLink parse(Result2 result) {
        String text = result.getText();

        if (!text.startsWith("MEBKM:")) {
            return null;
        }
        String title = splitBySemicolonFlagged("TITLE:", text, true);
        String[] urlString = splitBySemicolon("URL:", text, true);
        if (urlString == null) {
            return null;
        }
        // Only the first URL: value is used; later ones are ignored.
        String url = urlString[0];
        return UrlUtils.isUrl(url) ? new ParsedLink(url, title) : null;
    }

}
