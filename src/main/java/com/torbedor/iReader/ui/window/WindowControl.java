/*
 * Tracks overlay windows (AbsWindow views) shown over an activity or a fragment, keyed by integer
 * id in the order they were opened. show builds a window, and tryOpenWindow then adds it full-size
 * to the fragment's root view or the activity's content and records it in the map under a static
 * lock. Each opened window gets the shared mListenerWindow, whose onClose posts tryCloseWindow to
 * the application handler; that detaches the view, drops the map entry and notifies the window's
 * status listener. Because the map keeps insertion order, its last entry is the most recent
 * window, which back-key handling and the menu check rely on.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class WindowControl implements IWindowControl {

    /**
     * Entries are added only in tryOpenWindow and removed in tryCloseWindow or clear, so the map
     * holds exactly the windows that are still open.
     */
    public LinkedHashMap<Integer, AbsWindow> mLinkedHashMap;

    public Activity mActivity;

    public BaseFragment mFragment;

    /**
     * Static, so every WindowControl instance shares one lock for opening and closing.
     */
    public static final ReentrantLock Lock = new ReentrantLock();

    public FrameLayout.LayoutParams mParams;

    public WindowControl(Activity activity) {
        this(activity, null);
    }

    public WindowControl(BaseFragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    /**
     * With a non-null fragment, windows go into the fragment's root view instead of the activity
     * content.
     */
    public WindowControl(Activity activity, BaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mLinkedHashMap = new LinkedHashMap<>();
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(int id, AbsWindow window) {
        if (window == null) {
            return;
        }
        LOG.I("LOG", "----------show------------");
        // build runs before the duplicate checks in tryOpenWindow, so it also runs for a window
        // that is then rejected.
        window.build(id);
        tryOpenWindow(id, window);
    }


    @Override
    public void showWithoutAnimation(int id, AbsWindow window) {
    }

    @Override
    public void dissmiss(int id) {
        // This searches the activity window even when a fragment hosts the windows. The view found
        // is cast to AbsWindow, so the id must belong to one.
        View view = mActivity.getWindow().findViewById(id);
        if (view == null) {
            return;
        }

        AbsWindow window = (AbsWindow) view;
        // The map is left unchanged here; the entry is removed once the window reports onClose
        // through mListenerWindow.
        window.close();
    }

    @Override
    public void dismissWithoutAnimation(int id) {
        View view = mActivity.getWindow().findViewById(id);
        if (view == null) {
            return;
        }

        AbsWindow window = (AbsWindow) view;
        window.closeWithoutAnimation();
    }


    @Override
    public AbsWindow getWindow(int id) {
        return mLinkedHashMap.get(id);
    }


    @Override
    public boolean canCloseMenu() {
        return isWindowTopMenu();
    }


    /**
     * After the loop, key holds the most recently opened id. An empty map leaves -1, so the result
     * is false.
     */
    public boolean isWindowTopMenu() {
        int key = -1;
        for (Map.Entry<Integer, AbsWindow> entry : mLinkedHashMap.entrySet()) {
            key = entry.getKey();
        }

        // 900000000 is the id that getMenuWindows looks up.
        return key == 900000000;
    }

    @Override
    public boolean canOpenMenu() {
        if (mLinkedHashMap.isEmpty()) {
            return true;
        }

        // For a non-empty map, size() > 0 holds, so this is false; only an empty map gives true.
        return !(mLinkedHashMap.containsKey(900000000) || mLinkedHashMap.size() > 0);
    }

    @Override
    public boolean canShowMenu() {
        // This reduces to mLinkedHashMap.isEmpty(), since an empty map cannot contain the key.
        return !mLinkedHashMap.containsKey(900000000) && (mLinkedHashMap.containsKey(900000000) || mLinkedHashMap.isEmpty());
    }

    @Override
    public boolean hasShowWindow() {
        return mLinkedHashMap.size() != 0;
    }

    @Override
    public boolean hasShowMenu() {
        return mLinkedHashMap.containsKey(900000000);
    }

    /**
     * Synchronizes on this instance, not on the static Lock.
     */
    @Override
    public synchronized boolean isShowing(int id) {
        return mLinkedHashMap.containsKey(id);
    }

    private void tryCloseWindow(final int id) {
        // Removal runs later on the application handler, not inside the caller's stack.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Lock.lock();

                    AbsWindow window = mLinkedHashMap.get(id);
                    // A second close for an id already removed finds no entry, so onClosed fires
                    // once per opened entry.
                    if (window == null) {

                        return;
                    }

                    LOG.I("LOG", "----------tryCloseWindow------------");

                    ViewGroup parent = ((ViewGroup) window.getParent());
                    if (parent != null) {
                        parent.removeView(window);
                    }
                    window.removeAllViewsInLayout();
                    // The entry goes only after the view is detached. onClosed runs last, when the
                    // id is already free for reuse.
                    mLinkedHashMap.remove(id);
                    if (window.getListenerWindowStatus() != null) {
                        window.getListenerWindowStatus().onClosed(id);
                    }


                } catch (Exception e) {
                    // nothing to do
                } finally {
                    Lock.unlock();
                }
            }
        });
    }

    private void tryOpenWindow(int id, AbsWindow window) {
        try {

            Lock.lock();

            // Either a view with this id already in the hierarchy or an existing map entry stops
            // the open, so one id maps to at most one window.
            View rootView = mFragment != null ? mFragment.findViewById(id) : mActivity.getWindow().findViewById(id);
            if (rootView != null) {
                return;
            }

            if (mLinkedHashMap.get(id) != null) {
                return;
            }

            mLinkedHashMap.put(id, window);
            // Attaching the shared listener routes the window's close requests back to
            // tryCloseWindow.
            window.setListenerWindow(mListenerWindow);
            if (mFragment != null) {
                ((ViewGroup) mFragment.getView()).addView(window, mParams);
            } else {
                mActivity.addContentView(window, mParams);
            }

            window.onOpen();

        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Lock.unlock();
        }

    }

    /**
     * One listener instance is given to every window this control opens.
     */
    public ListenerWindow mListenerWindow = new ListenerWindow() {
        @Override
        public void onClose(int id, AbsWindow window) {

            tryCloseWindow(id);
        }

        @Override
        public void onOpen(int id, AbsWindow window) {
            if (window.getListenerWindowStatus() != null) {
                window.getListenerWindowStatus().onOpened(id);
            }
        }
    };

    @Override
    public AbsWindow getMenuWindows() {
        return getWindow(900000000);
    }


    @Override
    public boolean dispathKey(KeyEvent keyCode) {

        if (mLinkedHashMap.isEmpty()) {
            return false;
        }

        // Back (or menu inside a fragment) closes the most recently opened window
        AbsWindow dialog = null;
        // Key-up events and other keys leave dialog null, so the method returns false and the
        // event is not consumed.
        if (keyCode.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode.getKeyCode() == KeyEvent.KEYCODE_BACK
                || (mFragment != null && keyCode.getKeyCode() == KeyEvent.KEYCODE_MENU))) {

            Iterator<Map.Entry<Integer, AbsWindow>> iter = mLinkedHashMap.entrySet().iterator();
            // Walking to the end leaves dialog as the last inserted window. With ids 5 then
            // 900000000 open, Back closes 900000000.
            while (iter.hasNext()) {
                Map.Entry<Integer, AbsWindow> entry = iter.next();
                dialog = entry.getValue();
            }
        }

        if (dialog != null) {
            dialog.close();
            // Returns true at once, although the entry is removed later through the handler.
            return true;
        }

        return false;
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Visits windows in opening order and skips null values.
        for (AbsWindow value : mLinkedHashMap.values()) {
            if (value != null)
                value.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public void resetByMultiWindow(boolean isInMultiWindowMode) {
        for (AbsWindow value : mLinkedHashMap.values()) {
            if (value != null)
                value.resetByMultiWindow(isInMultiWindowMode);
        }
    }

    public void reSize(boolean immersive) {
        // Returns early when the map is null or empty.
        if (mLinkedHashMap == null || mLinkedHashMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, AbsWindow>> iterator = mLinkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AbsWindow> entry = iterator.next();
            AbsWindow value = entry.getValue();
            // Iteration follows opening order. Entries with key 900000004 and WindowAutoScroll
            // windows are skipped; every other window is reset.
            if (entry.getKey() != 900000004 && !(value instanceof WindowAutoScroll)) {
                value.resetImmersive(immersive);
            }

        }
    }

    public void clear() {
        // Only empties the map; views stay attached and no close listeners are called.
        mLinkedHashMap.clear();
    }
}
