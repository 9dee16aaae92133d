/*
 * Lets an action report failure or success, handing back the same kind of data either way.
 */
package unnamed;

public interface ActionCallback<T> {
    void onActionFailed(T data);
    void onActionSuccess(T data);
}
