package unnamed;

/**
 * Scanned product code (UPC/EAN); productID is the text as scanned, normalizedProductID the same
 * code with a UPC-E expanded to UPC-A. Its display text is the scanned code.
 */
public final class ProductParsedResult extends ParsedResult {
    public final String productID;
    public final String normalizedProductID;

    public ProductParsedResult(String productID, String normalizedProductID) {
        super(QrContentType.PRODUCT);
        this.productID = productID;
        this.normalizedProductID = normalizedProductID;
    }

    @Override
    public String getDisplayResult() {
        return productID;
    }
}
