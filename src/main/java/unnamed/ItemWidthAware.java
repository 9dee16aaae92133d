/*
 * Column content item that also reports the width of the item.
 */
package unnamed;

public interface ItemWidthAware extends ColumnContentItem4 {
    int getItemWidth();
}
