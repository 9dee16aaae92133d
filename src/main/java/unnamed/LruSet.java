/*
 * Keeps a bounded set in least-recently-added order: the HashSet answers membership and size,
 * while the LinkedList holds the order, oldest at the head and newest at the tail. Adding a new
 * item at capacity evicts the head from both structures. add moves an item that is already present
 * to the tail, while addDirectly skips that check. The order list can be written to JSON and
 * rebuilt from it.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LruSet<T> {

    /**
     * iterator walks items, whose order is the HashSet's and not this list's.
     */
    public LinkedList<T> order;

    public HashSet<T> items;

    public int capacity;

    public static final int DEFAULT_CAPACITY = 100;

    public LruSet() {
        this.capacity = DEFAULT_CAPACITY;
        order = new LinkedList<>();
        items = new HashSet<>();
    }

    public LruSet(int capacity) {
        this.capacity = capacity;
        order = new LinkedList<>();
        items = new HashSet<>();
    }

    public Iterator<T> iterator() {
        return items.iterator();
    }

    /**
     * 添加相应元素，当队列满的时候，移除头结点
     *
     * @param item 添加元素
     */
    public void add(T item) {
        if (items.contains(item)) {
            // Example with capacity 3 holding [a, b, c]: add(a) gives [b, c, a], then add(d)
            // evicts b and gives [c, a, d].
            if (item != order.getLast()) {
                order.remove(item);
                order.add(item);
            }
        } else {
            if (order.size() >= capacity) {
                T firstItem = order.removeFirst();
                order.add(item);
                items.remove(firstItem);
                items.add(item);
            } else {
                order.add(item);
                items.add(item);
            }
        }
    }


    /**
     * 直接添加相应元素，不判断是否已经存在
     * 获取列表数据时，不需要移动数据位置，当队列满的时候，移除头结点
     *
     * @param item 添加元素
     */
    public void addDirectly(T item) {
        if (order.size() >= capacity) {
            T firstItem = order.removeFirst();
            order.add(item);
            items.remove(firstItem);
            items.add(item);
        } else {
            order.add(item);
            items.add(item);
        }
    }

    public boolean contains(T object) {
        return items.contains(object);
    }

    /**
     * Returns a read-only view backed by order, so it reflects later changes to the set.
     */
    public List<T> getCapacityList() {
        return Collections.unmodifiableList(order);
    }

    public String getJsonCapacity() {
        return GsonUtils.toJson(order);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * @param item 删除元素
     */
    public void remove(T item) {
        order.remove(item);
        items.remove(item);
    }

    public void removeAll() {
        order.clear();
        items.clear();
    }

    /**
     * 重置队列存放的元素，队列容量不变
     *
     * @param list 元素列表
     */
    public void resetCapacity(List<T> list) {
        // Goes through add, so duplicates collapse and only the last capacity items remain: with
        // capacity 2, [a, b, a, c] gives [b, a] and then [a, c].
        items.clear();
        order.clear();
        for (T item : list) {
            add(item);
        }
    }

    /**
     * 从json字符串更新 lruSet
     * @param jsonString json字符串
     * @param cls cls
     */
    public boolean resetFromJsonString(String jsonString, Class<T> cls) {
        List<T> list = GsonUtils.listFromJson(jsonString, cls);
        // When the parsed list turns out empty, the current contents are kept and false is
        // returned.
        boolean isNeedReset = ArrayUtils2.isNotEmpty(list);
        if (isNeedReset) {
            resetCapacity(list);
        }
        return isNeedReset;
    }


    public int size() {
        return items.size();
    }

}
