/*
 * Describes a purchase request: product id, price type, developer payload and reserved info are
 * set through setters, and a transaction id is generated when each instance is created. All five
 * fields are @Packed.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.security.SecureRandom;
import java.util.Locale;

public class PurchaseIntentReq implements IMessageEntity {
    @Packed
    public String developerPayload;
    @Packed
    public int priceType;
    @Packed
    public String productId;
    @Packed
    public String reservedInfor;
    @Packed
    public String transactionId = createTransactionId();

    public static String createTransactionId() {
        String currentTime = "" + System.currentTimeMillis();
        // Locale.ENGLISH keeps the digits ASCII, and the random part is zero-padded to six digits,
        // e.g. millis 12345 and draw 42 give "12345000042".
        return currentTime + String.format(Locale.ENGLISH, "%06d", new Object[]{Integer.valueOf(new SecureRandom().nextInt(1000000))});
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    public int getPriceType() {
        return this.priceType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getReservedInfor() {
        return this.reservedInfor;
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
