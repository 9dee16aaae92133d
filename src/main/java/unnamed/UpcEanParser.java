/*
 * Turns a UPC-A, UPC-E, EAN-8 or EAN-13 scan into a product result holding the raw digits and a
 * normalised ID. Other formats or non-digit text give null.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;

public final class UpcEanParser extends AbstractUrlParser {
    @Override
    public ProductParsedResult parse(Result2 result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (!(format == BarcodeFormat.UPC_A ||
                format == BarcodeFormat.UPC_E ||
                format == BarcodeFormat.EAN_8 ||
                format == BarcodeFormat.EAN_13)) {
            return null;
        }
        String rawText = extractText(result);
        if (!isStringOfDigits(rawText, rawText.length())) {
            return null;
        }
        String normalizedProductID;
        // Expand UPC-E to UPC-A
        if (format == BarcodeFormat.UPC_E && rawText.length() == 8) {
            // Only an 8-digit UPC-E is expanded; any other length or format keeps the raw text as
            // its ID.
            normalizedProductID = UpcEReader.convertUPCEtoUPCA(rawText);
        } else {
            normalizedProductID = rawText;
        }
        return new ProductParsedResult(rawText, normalizedProductID);
    }
}
