package unnamed;

/**
 * What a single order is for, as a web page (JS bridge), a deep link or the listen SDK asks the
 * order service for it: the order type, the item (book) id and the product id. The type values
 * are those of OrderType; "1" (whole book) is the one that deep links pass.
 */
public class SingleOrderParams {
    /**
     * The kinds of order that the purchase bridge accepts.
     */
    public enum OrderType {
        TYPE_WHOLE_BOOK("1"),
        TYPE_BY_CHAPTER("2"),
        TYPE_RECHARGE("3"),
        TYPE_VIP("4"),
        TYPE_PACKAGE_BUY("5");

        private final String type;

        OrderType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The item kinds of a book order (same values as OrderType).
     */
    public enum ItemType {
        TYPE_WHOLE_BOOK(OrderType.TYPE_WHOLE_BOOK.getType());

        private final String type;

        ItemType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The payment kinds of a recharge order (same values as OrderType).
     */
    public enum PaymentType {
        TYPE_RECHARGE(OrderType.TYPE_RECHARGE.getType());

        private final String type;

        PaymentType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private String type;

    private String itemId;

    private String productId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
