package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

/**
 * Decode failures come as the three exceptions, not as a null result. Callers scanning frame by
 * frame must catch all three and try the next frame.
 */
public interface BarcodeReader {

    /**
     * Locates and decodes a barcode in some format within an image. This method should be
     * called repeatedly for image frames, and is only guaranteed to return a value if a
     * barcode was found in the image. If this method returns non-null, the implementation
     * should reset itself, freeing up resources used decoding this image.
     * 
     * @param image image to decode
     * @return {@link Result2} encapsulating the result of decoding a barcode in the image
     * @throws NotFoundException if no potential barcode is found
     * @throws ChecksumException if a potential barcode is found but does not pass its checksum
     * @throws FormatException if a potential barcode is found but format is invalid
     */
    Result2 decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;

    /**
     * Locates and decodes a barcode in some format within an image. This method should be
     * called repeatedly for image frames, and is only guaranteed to return a value if a
     * barcode was found in the image. If this method returns non-null, the implementation
     * should reset itself, freeing up resources used decoding this image.
     * 
     * @param image image to decode
     * @param hints passed as a {@link Map} from {@link DecodeHintType}
     * to arbitrary data. The
     * meaning of the data depends upon the hint type. The implementation may or may not do
     * anything with these hints.
     * @return {@link Result2} encapsulating the result of decoding a barcode in the image
     * @throws NotFoundException if no potential barcode is found
     * @throws ChecksumException if a potential barcode is found but does not pass its checksum
     * @throws FormatException if a potential barcode is found but format is invalid
     */
    Result2 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
        throws NotFoundException, ChecksumException, FormatException;

    /**
     * Resets any internal state the implementation has after a decode, to prepare it
     * for reuse.
     */
    void reset();

}
