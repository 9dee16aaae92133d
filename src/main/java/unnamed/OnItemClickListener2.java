/*
 * Generic click callback passing two values of caller-chosen types.
 */
package unnamed;

public interface OnItemClickListener2<E, T> {
    void onItemClick(E t1, T t2);

}
