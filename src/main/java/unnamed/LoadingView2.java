/*
 * Lets a view be told to show or clear a loading indicator.
 */
package unnamed;

public interface LoadingView2 {
    void showLoading();
    void clearLoading();
}
