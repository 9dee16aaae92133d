package unnamed;

import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter {

	BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

	/**
	 * Same as the overload above but takes encoding hints keyed by EncodeHintType.
	 */
	BitMatrix encode(String contents, BarcodeFormat format,  int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;

}
