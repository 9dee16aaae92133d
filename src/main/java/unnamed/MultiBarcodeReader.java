/*
 * Contract for decoders that return several results from one bitmap, optionally guided by decode
 * hints, throwing NotFoundException on failure.
 */
package unnamed;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;

import com.google.zxing.NotFoundException;

import java.util.Map;

public interface MultiBarcodeReader {

  Result2[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

  Result2[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException;

}
