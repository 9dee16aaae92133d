package unnamed;

/**
 * One coupon of the purchase coupon list: the values the price calculation uses and the texts its
 * list item shows: RewardItem under the name that its callers use.
 */
public interface VoucherItem extends RewardItem {
}
