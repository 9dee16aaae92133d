package unnamed;

/**
 * One coupon of the purchase coupon list (price coupon or discount coupon): the values the price
 * calculation uses and the texts its list item shows.
 */
public interface VoucherItem {
    Long getId();

    /**
     * The amount taken off (price coupons) or the discount value.
     */
    Long getValue();

    /**
     * The least order amount the coupon applies to.
     */
    Long getMinConsumeAmount();

    /**
     * The expiry line shown under the coupon.
     */
    String getExpireTime();

    CharSequence getTitleText();

    /**
     * The text of the coupon when it is the selected one.
     */
    CharSequence getCurrentText(boolean flag);

    /**
     * View visibility of the coupon's icon.
     */
    int getIconVisibility();

    /**
     * The description read out by the screen reader.
     */
    String getVisuallyImpairedText();
}
