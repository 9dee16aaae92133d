/*
 * Adds a mutable integer count to BaseItem, with a getter and setter.
 */
package unnamed;

public class CountedItem extends BaseItem {
    public int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
