package unnamed;

/**
 * The common base of list items.
 */
public class BaseItem {
}
