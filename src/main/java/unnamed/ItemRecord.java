/*
 * Plain mutable holder of an index, total, count and label.
 */
package unnamed;

/**
 * 项目记录类
 */
public class ItemRecord {
    public int index;
    public int total;
    public int count;
    public String label;
}
