/*
 * Value object for a list of ParamKey items with a count and an expanded flag; the constructor
 * copies the list, so later changes to the caller's list do not reach the group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {

    public final List<ParamKey> items;
    public final int count;
    public final boolean expanded;

    public ItemGroup(List<ParamKey> items, int count, boolean expanded) {
        this.items = new ArrayList<>(items);
        this.count = count;
        this.expanded = expanded;

    }

    public List<ParamKey> getItems() {
        return this.items;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * List.equals is order-sensitive: the same elements in another order do not match.
     */
    public boolean hasSameItems(List<ParamKey> items) {
        return this.items.equals(items);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only items and expanded take part; count is ignored, so groups that differ only in count are
     * equal, and hashCode leaves it out as well to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemGroup)) {
            return false;
        }
        ItemGroup group = (ItemGroup) obj;
        return this.items.equals(group.getItems()) && this.expanded == group.expanded;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.expanded).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + this.items + " }";
    }
}
