package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;

import java.util.Map;

/**
 * A {@link BarcodeReader} that hands the image to a reader of the zxing core library and returns
 * its result as a {@link Result2}.
 */
public class ZxingReaderAdapter implements BarcodeReader {

    public final Reader delegate;

    public ZxingReaderAdapter(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result2 decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result2 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return ZxingBridge.toResult2(delegate.decode(image, ZxingBridge.toZxingHints(hints)));
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
