/*
 * Base for popups bound to a fragment, holding it only through a weak reference so a queued popup
 * does not keep it alive, and handing postShow and postDismiss to the shared DialogWindowManager
 * with the task itself; subclasses supply show, dismiss, state, eligibility and priority.
 */
package unnamed;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;

public abstract class FragmentPopupTask<T extends BaseFragment> implements Popup {

    public WeakReference<BaseFragment> fragmentRef;

    public FragmentPopupTask(T fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getFragment() {
        // Yields null once the fragment has been garbage collected, so callers must check it.
        return fragmentRef == null ? null : (T) fragmentRef.get();
    }

    @Override
    public void postShow() {
        DialogWindowManager.getInstance().postShow(this);
    }

    @Override
    public void postDismiss() {
        DialogWindowManager.getInstance().postDismiss(this);
    }

    @Override
    public abstract void show();

    @Override
    public abstract void dismiss();

    @Override
    public abstract boolean isShowing();

    @Override
    public abstract boolean canShow();

    @Override
    public abstract int getPriority();
}
