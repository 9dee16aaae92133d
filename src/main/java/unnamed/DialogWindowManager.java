/*
 * Queues popups and shows at most one at a time on the bookshelf's main tab. postShow adds a popup
 * to mWindowList and shows it at once when nothing is current and the gates in canShowWindow pass.
 * postDismiss removes a popup, dismisses it and clears mCurrentWindow. showWindows and
 * showNextWindow then pick the next popup by priority. A shown popup stays in mWindowList until
 * postDismiss removes it.
 */
package unnamed;

import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogWindowManager {
    public static DialogWindowManager mInstance = new DialogWindowManager();
    /**
     * The popup now shown, or null; while it is non-null, postShow only queues new popups.
     */
    public Popup mCurrentWindow;
    /**
     * Set only through setFreeDailogShow and read only by isShowWindow; the queue gates ignore it.
     */
    public boolean mFreeDailogShow;
    public List<Popup> mWindowList = new ArrayList<>();

    /**
     * A popup without a fragment is dropped from the queue as well as refused. Otherwise it may
     * show only when no global or phone time tip dialog is up, the bookshelf is active, the top
     * cover fragment is a MainTabFragment, the guide count is 0 and the popup's own canShow
     * agrees.
     */
    private boolean canShowWindow(Popup popup) {
        BaseFragment fragment = popup.getFragment();
        if (fragment == null) {
            if (this.mWindowList.contains(popup)) {
                this.mWindowList.remove(popup);
            }
            return false;
        }
        if (!GlobalFieldRely.isShowingGlobalDialog && !PhoneTimeTipDialog.isDialogShowing) {
            if (!MainTabConfig.isInBookShelf()) {
                return false;
            }
            if (!(fragment.getCoverFragmentManager().getTopFragment() instanceof MainTabFragment) || GuideManager.guideCount != 0) {
                return false;
            }
            return popup.canShow();
        }
        return false;
    }

    // A lower priority value means a higher priority.
    private Popup getHighestPriorityWindow() {
        Popup popup = null;
        for (Popup candidate : this.mWindowList) {
            if (popup == null) {
                popup = candidate;
                continue;
            }
            // Strict less-than keeps the earliest queued popup on ties: priorities 2, 1, 1 pick
            // the first popup of priority 1.
            if (candidate.getPriority() < popup.getPriority()) {
                popup = candidate;
            }
        }
        return popup;
    }

    public static DialogWindowManager getInstance() {
        return mInstance;
    }

    /**
     * True whenever the queue is non-empty, which includes a popup that is already being shown.
     */
    public boolean hasWindowShow() {
        return this.mWindowList.size() != 0;
    }

    public boolean isShowWindow() {
        return this.mCurrentWindow != null || this.mFreeDailogShow;
    }

    public void postDismiss(Popup popup) {
        if (popup == null) {
            return;
        }
        if (this.mWindowList.contains(popup)) {
            this.mWindowList.remove(popup);
        }
        popup.dismiss();
        this.mCurrentWindow = null;
    }

    public void postShow(Popup popup) {
        if (popup == null) {
            return;
        }
        if (!this.mWindowList.contains(popup)) {
            this.mWindowList.add(popup);
        }
        if (this.mCurrentWindow != null || !canShowWindow(popup)) {
            return;
        }
        showWindow(popup);
    }

    public void setFreeDailogShow(boolean booleanValue) {
        this.mFreeDailogShow = booleanValue;
    }

    public void showNextWindow() {
        if (this.mWindowList.size() == 0) {
            return;
        }
        // Only the top-priority popup is tried here; if it fails the gates it is removed and
        // nothing else is shown until the next call.
        Popup next = getHighestPriorityWindow();
        if (next != null && canShowWindow(next)) {
            next.show();
            this.mCurrentWindow = next;
        } else {
            if (next != null) {
                this.mWindowList.remove(next);
            }
        }
    }

    public void showWindow(Popup popup) {
        if (popup == null) {
            this.mCurrentWindow = null;
            return;
        }
        popup.show();
        this.mCurrentWindow = popup;
    }

    /**
     * With a current popup that is no longer showing, this shows it again without rechecking the
     * gates.
     */
    public void showWindows() {
        if (this.mCurrentWindow == null) {
            showNextWindow();
        } else if (!this.mCurrentWindow.isShowing()) {
            showWindow(this.mCurrentWindow);
        }
    }
}
