package unnamed;

/**
 * The item holder type of ItemClickListener's callbacks. Nothing in the code implements or calls
 * those callbacks, so it has no members yet.
 */
public class ItemHolder {
}
