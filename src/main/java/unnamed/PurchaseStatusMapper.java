/*
 * Converts between pass-type codes and purchase-status codes; the two switches mirror each other
 * for six pairs. For example, 10 maps to 1 and back.
 */
package unnamed;

/**
 * 权益枚举映射
 *
 */
public class PurchaseStatusMapper {
    public static int passType2PruchaseStatus(Integer passType) {
        // A null or unlisted pass type maps to 5.
        if (passType == null) {
            return 5;
        }
        switch (passType) {
            case 0:
                return 6;
            case 10:
                return 1;
            case 20:
                return 8;
            case 30:
                return 7;
            case 40:
                return 3;
            case 50:
                return 2;
            default:
                return 5;
        }
    }

    public static int purchaseStatus2PassType(int purchaseStatus) {
        switch (purchaseStatus) {
            case 6:
                return 0;
            case 1:
                return 10;
            case 8:
                return 20;
            case 7:
                return 30;
            case 3:
                return 40;
            case 2:
                return 50;
            default:
                // Status 5 and any other unlisted status give -1, so 5 does not map back to a pass
                // type.
                return -1;
        }
    }
}
