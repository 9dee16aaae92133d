package unnamed;

/**
 * Reads Code 128 codes with the zxing core library's reader.
 */
public final class Code128Reader extends ZxingRowReaderAdapter {

    public Code128Reader() {
        super(new com.google.zxing.oned.Code128Reader());
    }
}
