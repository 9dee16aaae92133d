package unnamed;

/**
 * Reads ITF (interleaved 2 of 5) codes with the zxing core library's reader.
 */
public final class ITFReader extends ZxingRowReaderAdapter {

    public ITFReader() {
        super(new com.google.zxing.oned.ITFReader());
    }
}
