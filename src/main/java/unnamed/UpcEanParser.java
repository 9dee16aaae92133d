package unnamed;

public final class UpcEanParser extends i10 {
    /**
     * Only UPC-A, UPC-E, EAN-8 and EAN-13 are handled. Other formats return null.
     */
    @Override
    public g10 parse(xz result) {
        kz format = result.getBarcodeFormat();
        if (!(format == kz.UPC_A ||
                format == kz.UPC_E ||
                format == kz.EAN_8 ||
                format == kz.EAN_13)) {
            return null;
        }
        String rawText = c(result);
        if (!d(rawText, rawText.length())) {
            return null;
        }
        String normalizedProductID;
        // Expand UPC-E to UPC-A
        if (format == kz.UPC_E && rawText.length() == 8) {
            normalizedProductID = y40.convertUPCEtoUPCA(rawText);
        } else {
            normalizedProductID = rawText;
        }
        return new g10(rawText, normalizedProductID);
    }
}
