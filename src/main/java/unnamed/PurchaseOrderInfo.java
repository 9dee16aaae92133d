/*
 * Serializable holder for purchase order fields: developer payload, price type, product ID and
 * reserved info, set and read through plain accessors with no checks.
 */
package unnamed;

import java.io.Serializable;

public class PurchaseOrderInfo implements Serializable {
    /**
     * Fixed so serialized instances still deserialize after compatible class changes, rather than
     * depending on a computed ID.
     */
    public static final long serialVersionUID = 5785228391337158797L;

    public String developerPayload;
    public int priceType;
    public String productId;

    public String reservedInfor;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductId() {
        return productId;
    }

    public String getReservedInfor() {
        return reservedInfor;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReservedInfor(String reservedInfor) {
        this.reservedInfor = reservedInfor;
    }
}
