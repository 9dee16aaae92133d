/*
 * Extends the ZXing Writer contract and redeclares both encode overloads: one without hints and
 * one taking an encoding hint map. Each returns a BitMatrix of the requested width and height and
 * may throw WriterException.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter extends Writer {

	BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

	BitMatrix encode(String contents, BarcodeFormat format,  int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;

}
