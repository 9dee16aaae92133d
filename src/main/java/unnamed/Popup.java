/*
 * Contract for a popup that callers can rank by priority, check, show, dismiss and link to its
 * fragment.
 */
package unnamed;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public interface Popup {
    /**
     * 弹窗优先级
     */
    int PRIORITY_1 = 1;
    int PRIORITY_2 = 2;
    int PRIORITY_3 = 3;
    int PRIORITY_4 = 4;
    int PRIORITY_5 = 5;
    int PRIORITY_6 = 6;

    int getPriority();

    boolean isShowing();

    boolean canShow();

    void show();

    void dismiss();

    void postShow();

    void postDismiss();

    BaseFragment getFragment();
}
