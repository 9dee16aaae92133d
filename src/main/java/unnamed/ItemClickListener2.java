/*
 * Callback invoked with the element of type T that was clicked.
 */
package unnamed;

public interface ItemClickListener2<T>{
    void onItemClick(T element);
}
