// Stand-in for the EMUI widget interface ScrollCallback: a view that can scroll back to its top.
package huawei.android.widget;

public interface ScrollCallback {
    void scrollToTop();
}
