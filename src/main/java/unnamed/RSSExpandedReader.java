package unnamed;

/**
 * Reads RSS Expanded (GS1 DataBar Expanded) codes with the zxing core library's reader.
 */
public final class RSSExpandedReader extends ZxingRowReaderAdapter {

    public RSSExpandedReader() {
        super(new com.google.zxing.oned.rss.expanded.RSSExpandedReader());
    }
}
