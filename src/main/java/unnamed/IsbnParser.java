/*
 * Recognizes ISBN-13 barcodes: an EAN-13 result whose extracted text is exactly 13 characters and
 * starts with 978 or 979 yields an IsbnResult, and anything else returns null.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

/**
 * 识别国际标准书号
 */
public final class IsbnParser extends AbstractUrlParser {

    @Override
    public IsbnResult parse(Result2 rawResult) {
        // ISBN13 属于 EAN13 条码，只有 978 和 979 开头
        if (rawResult.getBarcodeFormat() != BarcodeFormat.EAN_13) {
            return null;
        }
        String rawText = AbstractUrlParser.extractText(rawResult);
        if (rawText.length() != 13) {
            return null;
        }
        if (!rawText.startsWith("978") && !rawText.startsWith("979")) {
            return null;
        }
        return new IsbnResult(rawText);
    }
}
