/*
 * Pairs one group item with its list of sub-items, both kept as given and exposed unchanged.
 */
package unnamed;

import java.util.List;

public class ItemGroup2<K, V> {
    public K groupItem;
    public List<V> subItems;

    public ItemGroup2(K groupItem, List<V> subItems) {
        this.groupItem = groupItem;
        this.subItems = subItems;
    }

    public K getGroupItem() {
        return groupItem;
    }

    public List<V> getSubItem() {
        return subItems;
    }
}
