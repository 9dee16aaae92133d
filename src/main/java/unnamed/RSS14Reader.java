package unnamed;

/**
 * Reads RSS-14 (GS1 DataBar) codes with the zxing core library's reader.
 */
public final class RSS14Reader extends ZxingRowReaderAdapter {

    public RSS14Reader() {
        super(new com.google.zxing.oned.rss.RSS14Reader());
    }
}
