/*
 * Adds, deletes or removes Disposable entries, and each call returns a boolean result.
 */
package unnamed;

public interface ItemCollection {
    boolean add(Disposable disposable);

    boolean delete(Disposable disposable);

    boolean remove(Disposable disposable);
}
