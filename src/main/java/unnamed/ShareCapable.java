/*
 * Marks column content items that can be shared.
 */
package unnamed;

public interface ShareCapable extends ColumnContentItem4 {
}
