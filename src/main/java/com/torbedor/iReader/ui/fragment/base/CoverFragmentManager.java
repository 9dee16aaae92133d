/*
 * Keeps a stack of ChannelFragmentClient entries, bottom at index 0 and top last, and drives each
 * BaseFragment's lifecycle by calling onAttach, onCreate, onCreateView and the rest directly, with
 * no framework fragment manager. The bottom fragment's view sits in mFirstFragmentContainer. Later
 * fragments are wrapped in frame layouts and placed in the FragmentViewContainer. For a
 * full-screen entry animation they go first into a temporary extra window, and their view is moved
 * into the container once drawn. After pushes and pops, checkHasRealseFragment keeps views only
 * for the top entries up to ACTIVE_FRAGMENT_NUMBER full-screen fragments and lets lower ones free
 * memory; restoreFragmentView rebuilds them from saved state. Starts and replacements run on the
 * UI thread, most list access synchronizes on mFragmentListLock, and activity callbacks, keys,
 * touches and results are forwarded to the top fragment.
 */
package com.torbedor.iReader.ui.fragment.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ad.FocusScreen;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.StatusBarHelper;
import unnamed.StatusBarUtil;
import unnamed.ChannelFragmentClient;
import unnamed.PageRouter;

/**
 * Keeps a stack of fragments layered over the activity and drives their lifecycles by hand.
 */
@SuppressLint("InlinedApi")
public class CoverFragmentManager implements OnCoverFragmentSateChange {

    /**
     * Entry stack, index 0 at the bottom and the last element on top. It is created lazily by
     * getFragmentList, so most code reads it through that getter.
     */
    public ArrayList<ChannelFragmentClient> mFragmentList;

    /**
     * Monitor for the list helpers. The range check and the get in each lookup run under it
     * together, so a removal on another thread cannot fall between them.
     */
    public Object mFragmentListLock = new Object();
    /**
     * Container for the bottom fragment, usually the activity's content view. When set, the first
     * fragment's view goes here rather than into mContainer, and finishing the only fragment in it
     * finishes the activity.
     */
    public ViewGroup mFirstFragmentContainer;
    /**
     * Host for stacked fragment views, created in onPostCreate. Many methods use it without a null
     * check, so they only work after onPostCreate has run.
     */
    public FragmentViewContainer mContainer;
    public Activity mActivity;
    /**
     * Set when a window-animated push begins and cleared after removeLastWindow has moved the view
     * and removed the window; while set, further window-animated starts are dropped.
     */
    public boolean mIsInAnimation = false;
    /**
     * Default animation style for extra windows, used by addWindow when it is given 0.
     */
    public static int mWindowAnimations = R.style.coverFragmentAnimation;
    /**
     * Extra windows added by addWindow, newest last. A fragment started while one is open is
     * placed in the newest window, and that window is tagged with it so removeLastWindow moves it
     * out later.
     */
    public ArrayList<FragmentWindowWrapView> mWindowWraps;
    /**
     * Main-looper handler that runs the delayed window removals and post-animation work.
     */
    public Handler mHandler;
    // number of full-screen fragments whose views are kept alive
    public static int ACTIVE_FRAGMENT_NUMBER = 2;

    /**
     * Manager-wide gesture flag set by setGuestureEnable; destroy combines it with the top
     * fragment's own setting when only the first fragment is left.
     */
    public boolean mBaseGuestureEnable = true;


    /**
     * Looked up once, on the first addWindow above API 18, from the class of the window's parent
     * view; sInited stops a second lookup even when the first found nothing.
     */
    public static Method msetDrawDuringWindowsAnimatingMethod;
    public static boolean sInited;
    /**
     * Maps request codes from startActivityForResult to the asking fragment. The weak reference
     * lets a finished fragment be collected, and onActivityResult then falls back to the top
     * fragment.
     */
    public SparseArray<WeakReference<BaseFragment>> mRequstCodeFragmentMap;
    /**
     * Handler read from the decor view's parent in onPostCreate.
     */
    public Handler mViewRootImplHandler;
    public static Method convertFromTranslucentMethod;
    public static Method convertToTranslucentMethod;

    /**
     * Only stores the activity and a main-thread handler; the view container is created later, in
     * onPostCreate.
     */
    public CoverFragmentManager(Activity activity) {
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Returns the fragment at a position counted from the bottom, or null when the index is out of
     * range. It can also be null when that entry has released its fragment.
     */
    public BaseFragment getFragmentByIndex(int index) {
        synchronized (mFragmentListLock) {
            int size = getFragmentList().size();
            if (index >= 0 && index < size) {
                return getFragmentClient(index).getFragment();
            }
        }
        return null;
    }

    @Override
    public BaseFragment getFragmentByLastIndex(int index) {
        synchronized (mFragmentListLock) {
            int size = getFragmentList().size();
            if (index >= 0 && index < size) {
                return getFragmentClient(size - 1 - index).getFragment();
            }
        }
        return null;
    }

    /**
     * Same range check as getFragmentByIndex, but returns the entry, which stays in the list after
     * its fragment is released.
     */
    public ChannelFragmentClient getFragmentClientByIndex(int index) {
        synchronized (mFragmentListLock) {
            int size = getFragmentList().size();
            if (index >= 0 && index < size) {
                return getFragmentClient(index);
            }
        }
        return null;
    }

    public ChannelFragmentClient getFragmentClientByLastIndex(int index) {
        synchronized (mFragmentListLock) {
            int size = getFragmentList().size();
            if (index >= 0 && index < size) {
                return getFragmentClient(size - 1 - index);
            }
        }
        return null;
    }

    @Override
    public BaseFragment getTopFragment() {
        return getFragmentByLastIndex(0);
    }

    @Override
    public int getFragmentCount() {
        return getFragmentList().size();
    }

    /**
     * Compares the entry's fragment field by identity. Returns -1 when nothing matches, which
     * includes entries whose fragment was released.
     */
    public int indexOfFragment(BaseFragment fragment) {
        synchronized (mFragmentListLock) {
            int size = getFragmentList().size();
            for (int i = 0; i < size; i++) {
                if (getFragmentClient(i).fragment == fragment) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Swaps oldFragment for newFragment on the UI thread. A child of another BaseFragment is
     * handed to that parent. The sole bottom fragment is replaced in place inside the first
     * container. Any other case pushes newFragment like a new page and then finishes oldFragment.
     */
    public void replaceFragment(final BaseFragment oldFragment, final BaseFragment newFragment) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A nested fragment is replaced by its parent fragment, so this manager's stack is
                // not touched.
                if (oldFragment.getParentFragment() != null && oldFragment.getParentFragment() instanceof BaseFragment) {
                    ((BaseFragment) oldFragment.getParentFragment()).replaceFragment(oldFragment, newFragment);
                    return;
                }

                newFragment.setCoverFragmentManager(CoverFragmentManager.this);
                // A host callback with a null host gives the fragment a context and handler. It is
                // set on both the fragment and its child fragment manager before onAttach, so
                // child fragments can be used.
                FragmentHostCallback fragmentHostCallback = new FragmentHostCallback(getContext(), getHandler(), 0) {
                    @Override
                    public Object onGetHost() {
                        return null;
                    }
                };
                Util.setField(newFragment, "mHost", fragmentHostCallback);
                Util.setField(newFragment.getChildFragmentManager(), "mHost", fragmentHostCallback);
                Util.setFragmentManagerViewModel(newFragment.getChildFragmentManager());
                newFragment.onAttach(mActivity);
                newFragment.onCreate(null);
                // The in-place path is taken only when oldFragment is the one and only entry and
                // the first container already has children.
                if (mFirstFragmentContainer != null && mFirstFragmentContainer.getChildCount() > 0 && getFragmentCount() == 1 && oldFragment == getFragmentByIndex(0)) {
                    ViewGroup viewGroup = mFirstFragmentContainer;
                    View view = newFragment.onCreateView(newFragment.getZyLayoutInflater(), viewGroup, null);
                    // A view the fragment did not attach itself is wrapped in a
                    // WrapNoSaveStateFrameLayout, and mView then holds the wrapper.
                    if (view.getParent() == null) {
                        view = WrapNoSaveStateFrameLayout.wrap(view);
                    }

                    Util.setField(newFragment, "mView", view);
                    // If the fragment attached its view itself, it is left where it is. Otherwise
                    // the status bar is reset and the old view is swapped for the new one.
                    if (view.getParent() == null) {
                        if (mFirstFragmentContainer.getContext() instanceof ActivityBase) {
                            ((ActivityBase) mFirstFragmentContainer.getContext()).resetStatusBar();
                        }
                        mFirstFragmentContainer.removeView(oldFragment.getView());
                        mFirstFragmentContainer.addView(view);
                    }

                    newFragment.onViewCreated(view, null);
                    newFragment.onActivityCreated(null);
                    // The new entry is appended first, so onHide(1) pauses and stops the old
                    // fragment and onShow(0) starts the new one. Only then is the old one
                    // destroyed and removed, which leaves the new entry at index 0.
                    addFragmentClient(new ChannelFragmentClient(newFragment));
                    onHide(1);
                    onShow(0);
                    oldFragment.onDestroyView();
                    oldFragment.onDestroy();
                    oldFragment.onDetach();
                    removeFragment(oldFragment);
                } else {
                    // The new view goes into a fresh wrapper inside mContainer, or inside the
                    // newest extra window if one is still open. With no container, the method
                    // returns before any entry is added, leaving newFragment attached and created
                    // but not stacked.
                    ViewGroup parent = new WrapNoSaveStateFrameLayout(mActivity);
                    if (newFragment.needsetFitsSystemWindows()) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            StatusBarUtil.setStatusBarLightMode(parent, true);
                        }
                    }
                    ViewGroup current = mContainer;
                    if (mWindowWraps != null && mWindowWraps.size() > 0) {
                        current = mWindowWraps.get(mWindowWraps.size() - 1);
                        current.setTag(newFragment);
                    }

                    if (current == null) {
                        return;
                    }

                    View view = newFragment.onCreateView(newFragment.getZyLayoutInflater(), parent, null);
                    if (view.getParent() == null) {
                        parent.addView(view);
                    }

                    // mView is the wrapper rather than the inflated view, so getView returns the
                    // wrapper and later removals take both off together.
                    Util.setField(newFragment, "mView", parent);


                    if (parent.getParent() == null) {
                        current.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    newFragment.onViewCreated(parent, null);
                    newFragment.onActivityCreated(null);
                    addFragmentClient(new ChannelFragmentClient(newFragment));
                    onHide(1);
                    onShow(0);
                    // finishFragment runs after the new entry is on top. Removing the old entry
                    // from below can then pass its result to the fragment under it when a request
                    // or result code is set.
                    finishFragment(oldFragment);
                }


            }
        });
    }

    /**
     * Ends one fragment without animation. If its view is inside the first container and it is the
     * only entry, the activity is finished instead, passing on the fragment's result when a
     * request or result code is set. Otherwise the view is detached, the entry removed, and the
     * fragment taken through onDestroyView, onDestroy and onDetach.
     */
    public void finishFragment(final BaseFragment fragment) {
        View v = fragment.getView();
        int windowIndex = containsView(v);
        // the view lives in the first (activity) container
        if (windowIndex > -1) {
            if (getFragmentCount() == 1) {
                if (fragment.getRequestCode() != 0 || fragment.getResultCode() != 0) {
                    fragment.getActivity().setResult(fragment.getResultCode(), fragment.getResultData());
                }
                fragment.getActivity().finish();
            } else {
                ((ViewGroup) v.getParent()).removeView(v);
                removeFragment(fragment);
                fragment.onDestroyView();
                fragment.onDestroy();
                fragment.onDetach();
            }

            return;
        }
        // For views in mContainer or a window, removeViewInLayout skips the immediate relayout,
        // and requestLayout then asks the parent for one pass.
        if (v != null) {
            ViewParent viewParent = v.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeViewInLayout(v);
                viewParent.requestLayout();
            }
        }

        // On this path, a fragment that is no longer in the list is not destroyed a second time.
        if (indexOfFragment(fragment) > -1) {
            removeFragment(fragment);
            fragment.onDestroyView();
            fragment.onDestroy();
            fragment.onDetach();

            if (mContainer != null) {
                mContainer.addOtherFragment();
            }
        }
    }

    /**
     * Toggles scrolling on mContainer only. Unlike setGuestureEnable, it leaves
     * mBaseGuestureEnable unchanged.
     */
    public void setGuestEnable(boolean enable) {
        if (mContainer != null) {
            mContainer.setCanScroll(enable);
        }
    }

    /**
     * If the view is a direct child of mContainer and belongs to the top fragment, the container's
     * own back handling removes it. Every other case falls back to finishFragment with no
     * animation.
     */
    public void finishFragmentWithAnimation(final BaseFragment fragment) {
        View myView = fragment.getView();
        if (mContainer != null && myView != null && mContainer.indexOfChild(myView) > -1) {
            if (getTopFragment() == fragment) {
                mContainer.onBackPress();
            } else {
                finishFragment(fragment);
            }

            return;
        }
        finishFragment(fragment);
    }


    /**
     * @param view view to look for
     * @return 0 if the view sits inside the first fragment container, -1 otherwise
     */
    private int containsView(View view) {
        if (mFirstFragmentContainer == null || view == null) {
            return -1;
        }
        View parent = view;
        // Walks up through the parents. A parent that is not a View, such as the view root, ends
        // the search with -1.
        while (parent.getParent() != null) {
            if (parent.getParent() == mFirstFragmentContainer) {
                return 0;
            }
            if (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        return -1;
    }


    /**
     * @param windowAnimations window animation style, 0 for the default
     * @return the wrapper view added as a new window
     * @throws Exception when the window cannot be added
     */

    private ViewGroup addWindow(int windowAnimations) throws Exception {
        // Window-level wrapper that holds the fragment while its entry animation plays.
        final FragmentWindowWrapView frameLayout = new FragmentWindowWrapView(mActivity);
        // Swipe scrolling on mContainer stays off until the window is taken down; the pre-draw
        // callback below turns it back on, and so does the failure path.
        if (mContainer != null)
            mContainer.setCanScroll(false);
        // 0 means no style was given, so the current mWindowAnimations is used.
        if (windowAnimations == 0) {
            windowAnimations = mWindowAnimations;
        }
        final WindowManager.LayoutParams windowAttributes = new WindowManager.LayoutParams();
        // FLAG_NOT_FOCUSABLE keeps key input and the soft keyboard with the activity window, and
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        windowAttributes.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // In multi-window mode the window is laid out in-screen only when the activity is not in
        // landscape; outside multi-window mode it always is.
        if (APP.isInMultiWindowMode) {
            if (mActivity != null && APP.isInMultiWindowMode && mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                windowAttributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }
        } else {
            windowAttributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            windowAttributes.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        windowAttributes.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowAttributes.windowAnimations = windowAnimations;
        // TRANSLUCENT format lets the activity window show through wherever the fragment does not
        // paint.
        windowAttributes.format = PixelFormat.TRANSLUCENT;
        // When the container's first child has a size, the window is sized and placed exactly over
        // it. For example, a 1080 by 2000 child at window position (0, 80) gives a window 1080
        // wide and 2000 high at x 0, y 80; otherwise width, height and position are left at their
        // defaults.
        if (mContainer.getChildAt(0).getHeight() != 0 && mContainer.getChildAt(0).getWidth() != 0) {
            windowAttributes.height = mContainer.getChildAt(0).getHeight();
            windowAttributes.width = mContainer.getChildAt(0).getWidth();
            int[] xy = new int[2];
            mContainer.getChildAt(0).getLocationInWindow(xy);
            windowAttributes.x = xy[0];
            windowAttributes.y = xy[1];
        }

        windowAttributes.gravity = Gravity.LEFT | Gravity.TOP;
        try {
            // If adding fails, the crash is reported, the half-added window is torn down and
            // scrolling is restored. The exception is then rethrown, so startFragmentInner clears
            // mIsInAnimation and gives up.
            mActivity.getWindowManager().addView(frameLayout, windowAttributes);
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
            try {
                frameLayout.resetIsAddedInViewrootImplClass();
                mActivity.getWindowManager().removeView(frameLayout);
                frameLayout.removeAllViews();
                mContainer.setCanScroll(true);
            } catch (Throwable e2) {
                LOG.e(e2);
            }
            throw e;
        }

        // The window is recorded only after addView succeeded, so a window that failed to attach
        // never enters mWindowWraps.
        if (mWindowWraps == null)
            mWindowWraps = new ArrayList<FragmentWindowWrapView>();
        mWindowWraps.add(frameLayout);
        setStatusBarMode(ThemeUtil.needAddStatusCover());

        // Above API 18, the window's parent view is asked through setDrawDuringWindowsAnimating to
        // keep drawing during the window animation. When the method was not found, this step is
        // skipped.
        if (Build.VERSION.SDK_INT > 18) {
            if (!sInited) {
                msetDrawDuringWindowsAnimatingMethod = Util.getMethod(frameLayout.getParent().getClass(), "setDrawDuringWindowsAnimating", new Class[]{boolean.class});
                sInited = true;
            }
            if (msetDrawDuringWindowsAnimatingMethod != null) {
                try {
                    msetDrawDuringWindowsAnimatingMethod.invoke(frameLayout.getParent(), true);
                } catch (IllegalAccessException e) {
                    LOG.e(e);
                } catch (InvocationTargetException e) {
                    LOG.e(e);
                }
            }
        }

        // On the first pre-draw, the listener removes itself. 500 ms later, scrolling is
        // re-enabled and removeLastWindow moves the view into mContainer and takes the window
        // down.
        frameLayout.setOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                frameLayout.setOnPreDrawListener(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.setCanScroll(true);
                        removeLastWindow(frameLayout);
                    }
                }, 500);

                return false;
            }
        });
        return frameLayout;
    }

    @Override
    public void onHide(int index) {
        ChannelFragmentClient client = getFragmentClientByLastIndex(index);
        if (client != null && client.getFragment() != null) {
            recursionTravelView(client.getFragment().getView(), false);
            client.getFragment().onPause();
            client.getFragment().onStop();
            client.setInitialSavedState(client.getFragment());
        }

    }

    @Override
    public boolean isContainTopFragment() {
        if (mWindowWraps == null || mWindowWraps.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getFragmentView(int index) {
        ChannelFragmentClient channelFragmentClient = getFragmentClientByLastIndex(index);
        return channelFragmentClient == null ? null : restoreFragmentView(channelFragmentClient);
    }

    @Override
    public int getFragmentIndexByLast(View view) {
        int count = getFragmentCount() - 1;
        while (count > 0) {
            Fragment f = getFragmentByLastIndex(count);
            if (f != null && f.getView() == view) {
                return count;
            }
            count--;
        }
        return -1;
    }

    @Override
    public void onShow(int index) {
        BaseFragment fragment = getFragmentByLastIndex(index);
        if (fragment != null) {
            recursionTravelView(fragment.getView(), true);
            fragment.onStart();
            fragment.onResume();

            mActivity.getWindow().setSoftInputMode(fragment.getInputMode());

            if (mActivity instanceof ActivityBase) {
                ActivityBase theActivity = (ActivityBase) mActivity;
                if (theActivity.isChangeNavigationBarColor()) {
                    theActivity.changeNavigationBarColor(fragment.getNavigationBarColor());
                }
            }

        }
    }

    /**
     * Marks the children of a view as important or not for accessibility, depending on
     * whether its fragment is shown. Image views without a description stay unimportant.
     */
    public void recursionTravelView(View view, boolean isShow) {
        // Without accessibility enabled nothing is changed, so the whole tree walk is skipped.
        if (!Util.isAccessibilityEnabled(getContext())) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            // Each child is set before its own children are visited, so hiding a fragment marks
            // its whole subtree unimportant.
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (isShow) {
                    if (child instanceof ImageView) {
                        int importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
                        if (!TextUtils.isEmpty(child.getContentDescription())) {
                            importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                        }
                        child.setImportantForAccessibility(importance);
                    } else {
                        child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                } else {
                    child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                recursionTravelView(child, isShow);
            }
        }
    }

    @Override
    public void onDestroy(int index) {
        ChannelFragmentClient client = getFragmentClientByLastIndex(index);
        if (client == null) return;

        BaseFragment fragment = client.getFragment();
        if (fragment != null) {
            fragment.onDestroyView();
            fragment.onDestroy();
            fragment.onDetach();
        }

        removeFragmentClient(client);
    }

    @Override
    public void onDestroy(View view) {
        int index = destroy(view);
        if (index == 0) {
            InputMethodManager inputMM = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMM.isActive()) {
                if (mContainer != null) {
                    inputMM.hideSoftInputFromWindow(mContainer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            onShow(0);
        }
        if (getFragmentCount() == 0) {
            if (mFirstFragmentContainer != null || index < 0) {
                mActivity.finish();
                Util.overridePendingTransition(mActivity, 0, 0);
            }
        }
    }

    @Override
    public boolean isContainerNull() {
        return mFirstFragmentContainer == null;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Returns a view for the entry, building a new fragment from its class and saved state when
     * the entry has released its fragment. The bottom entry goes back into
     * mFirstFragmentContainer. Any other entry gets a new wrapper that is measured and laid out at
     * once to the size of mContainer's first child.
     */
    public View restoreFragmentView(final ChannelFragmentClient client) {
        ViewGroup fragmentContainer = null;
        BaseFragment fragment = client.getFragment();

        // fragment still alive: only put the first fragment's view back if it was detached
        if (fragment != null) {
            View view = fragment.getView();
            // A live bottom fragment whose view was detached by checkHasRealseFragment is put back
            // here. Other live fragments are returned without being attached.
            if (mFirstFragmentContainer != null && view != null && view.getParent() == null && client == getFragmentClientByIndex(0)) {
                mFirstFragmentContainer.addView(view);
            }
            return view;
        }

        try {
            // The stored class object is used if the entry kept one; otherwise the class is loaded
            // by name. Any failure reports a crash, removes the entry and returns null.
            Class<BaseFragment> clazz = (Class<BaseFragment>) client.getFragmentClass();
            if (clazz == null) {
                clazz = (Class<BaseFragment>) getContext().getClassLoader().loadClass(client.getFragmentClassNameString());
            }
            fragment = clazz.newInstance();
        } catch (Throwable e) {
            LOG.e(e);
            CrashHandler.throwCustomCrash(e);
            removeFragment(client);
            return null;
        }
        // The rebuilt fragment gets the entry's arguments and saved state, plus the same null-host
        // setup used for a new start.
        fragment.setCoverFragmentManager(this);
        fragment.setArguments(client.getArgument());
        FragmentHostCallback fragmentHostCallback = new FragmentHostCallback(getContext(), getHandler(), 0) {
            @Override
            public Object onGetHost() {
                return null;
            }
        };
        Util.setField(fragment, "mHost", fragmentHostCallback);
        Util.setField(fragment.getChildFragmentManager(), "mHost", fragmentHostCallback);
        Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
        fragment.onAttach((Activity) getContext());
        fragment.onCreate(client.getSaveState());

        // the first fragment goes back into the first container
        if (mFirstFragmentContainer != null && client == getFragmentClientByIndex(0)) {
            View contentView = fragment.onCreateView(fragment.getZyLayoutInflater(), mFirstFragmentContainer, client.getSaveState());
            Util.setField(fragment, "mView", contentView);
            fragment.onViewCreated(contentView, client.getSaveState());
            fragment.onActivityCreated(client.getSaveState());
            client.setfragment(fragment);
            fragmentContainer = mFirstFragmentContainer;
            // A view the fragment already attached to the container is not added a second time.
            if (contentView.getParent() == null) fragmentContainer.addView(contentView);
        } else {
            fragmentContainer = new WrapNoSaveStateFrameLayout(mActivity);
            View contentView = fragment.onCreateView(fragment.getZyLayoutInflater(), fragmentContainer, client.getSaveState());
            // If onCreateView returned the wrapper itself, the wrapper is not added into itself.
            if (contentView != fragmentContainer) {
                fragmentContainer.addView(contentView);
            }
            Util.setField(fragment, "mView", fragmentContainer);
            fragment.onViewCreated(fragmentContainer, client.getSaveState());
            fragment.onActivityCreated(client.getSaveState());
            client.setfragment(fragment);
            if (fragment.needsetFitsSystemWindows()) {
                if (Build.VERSION.SDK_INT >= 14) {
                    StatusBarUtil.setStatusBarLightMode(fragmentContainer, true);
                }
            }
        }

        try {
            // mContainer's first child gives the reference size, and the bottom entry keeps
            // MATCH_PARENT height. For a 1080 by 1920 child, another entry's wrapper gets width
            // 1080 and height 1920, is measured EXACTLY at those sizes and is laid out at (0, 0,
            // 1080, 1920). A failure here, such as an empty or missing container, is reported and
            // the view is returned unmeasured.
            View temp = mContainer.getChildAt(0);
            int width = View.MeasureSpec.makeMeasureSpec(temp.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(temp.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = fragmentContainer.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(temp.getMeasuredWidth(), temp.getMeasuredHeight());
            }
            lp.width = temp.getMeasuredWidth();
            if (mContainer != null && client == getFragmentClientByIndex(0)) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = temp.getMeasuredHeight();
            }
            fragmentContainer.setLayoutParams(lp);
            fragmentContainer.measure(width, height);
            fragmentContainer.layout(0, 0, fragmentContainer.getMeasuredWidth(), fragmentContainer.getMeasuredHeight());

        } catch (Throwable e) {
            CrashHandler.throwCustomCrash(e);
        }

        // The bundle gets the fragment's class loader before onViewStateRestored reads it, so
        // parcelables of the fragment's own classes can be unpacked.
        if (client.getSaveState() != null) {
            client.getSaveState().setClassLoader(fragment.getClass().getClassLoader());
        }
        fragment.onViewStateRestored(client.getSaveState());

        return fragmentContainer;
    }

    private void addFragmentClient(ChannelFragmentClient client) {
        synchronized (mFragmentListLock) {
            getFragmentList().add(client);
        }
    }

    private ChannelFragmentClient getFragmentClient(int index) {
        synchronized (mFragmentListLock) {
            return getFragmentList().get(index);
        }
    }

    private ChannelFragmentClient removeFragmentClient(int index) {
        synchronized (mFragmentListLock) {
            return getFragmentList().remove(index);
        }
    }

    private boolean removeFragmentClient(ChannelFragmentClient client) {
        synchronized (mFragmentListLock) {
            return getFragmentList().remove(client);
        }
    }

    /**
     * Creates the list on first use. The getter itself does not lock; most callers hold
     * mFragmentListLock.
     */
    public ArrayList<ChannelFragmentClient> getFragmentList() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<ChannelFragmentClient>();
        }
        return mFragmentList;
    }

    /**
     * Restores views from the top down until enough full-screen fragments are active.
     *
     * @return how many fragments from the top are kept active
     */
    private int checkActiveFragmentCount() {
        int count = getFragmentCount();
        int result = 0;
        int activeCount = 0;
        // Walks from the top, restoring each entry first so that every entry counted has a
        // fragment and view.
        for (int i = 0; i < count; i++) {
            ChannelFragmentClient client = getFragmentClientByLastIndex(i);
            restoreFragmentView(client);
            // A failed restore has removed the entry, so the loop repeats the same index with one
            // fewer entry.
            if (client.getFragment() == null) {
                count--;
                i--;
                continue;
            }
            // result counts the entries kept from the top. With ACTIVE_FRAGMENT_NUMBER 2 and, from
            // the top, a non-full-screen, a full-screen, a non-full-screen and a full-screen
            // fragment, the loop stops at i = 3 and returns 4. With fewer full-screen fragments it
            // covers the whole list.
            result = i + 1;
            if (client.getFragment().isFullScreen()) {
                activeCount++;
                if (activeCount == ACTIVE_FRAGMENT_NUMBER) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes every extra window added for fragment animations.
     */
    private void clearAllWindows() {
        if (mWindowWraps != null) {
            for (FragmentWindowWrapView container : mWindowWraps) {
                try {
                    // Each removal is tried on its own, so one failure does not leave the others
                    // attached; the list is cleared afterwards either way.
                    container.resetIsAddedInViewrootImplClass();
                    mActivity.getWindowManager().removeView(container);
                } catch (Throwable e) {
                    // continue
                }
            }
            mWindowWraps.clear();
        }
    }


    /**
     * Moves the fragment view from the animation window into the container and then removes the window.
     *
     * @param container the animation window
     */
    private void removeLastWindow(final FragmentWindowWrapView container) {
        // The tag is the fragment placed in this window last, by startFragmentInner or
        // replaceFragment. With no tag, nothing is moved and the window stays.
        BaseFragment fragment = (BaseFragment) container.getTag();
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        // The window leaves the list first, so starts from here on target mContainer.
        if (mWindowWraps != null && mWindowWraps.size() > 0) {
            mWindowWraps.remove(container);
        }
        if (view != null) {
            if (view.getParent() instanceof FragmentWindowWrapView) {
                FragmentWindowWrapView tempWindow = (FragmentWindowWrapView) view.getParent();
                // The window drops its children through detachAllViewsFromParentExt before the
                // view is added to mContainer. When the view needs no layout, addViewInLayout
                // avoids another layout request.
                tempWindow.detachAllViewsFromParentExt();
                if (view.isLayoutRequested()) {
                    mContainer.addView(view);
                } else {
                    mContainer.addViewInLayout(view, -1, view.getLayoutParams(), true);
                }
                // Focus is requested only when nothing inside the view holds it.
                if (!view.hasFocus()) {
                    if (view.findFocus() == null) {
                        view.requestFocus();
                    }
                }
                // ViewPagers inside the moved view are marked as past their first layout.
                setViewPagerNotFirstLayout(view);
            }

        }
        if (getTopFragment() != null) {
            mContainer.enableGesture(getTopFragment().enableGesture());
        }
        // Once mContainer draws with the view in place, the window is removed 20 ms later. If
        // removeView throws, removeViewImmediate is tried 20 ms after that. mIsInAnimation is then
        // cleared and lower fragments are released.
        mContainer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            container.resetIsAddedInViewrootImplClass();
                            mActivity.getWindowManager().removeView(container);
                        } catch (Throwable e) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        container.resetIsAddedInViewrootImplClass();
                                        mActivity.getWindowManager().removeViewImmediate(container);
                                    } catch (Throwable e) {
                                        // continue
                                    }
                                }
                            }, 20);
                        }
                        mIsInAnimation = false;
                        checkHasRealseFragment();
                    }
                }, 20);


                return false;
            }
        });
        // Requests a redraw of mContainer so the pre-draw callback above fires.
        ViewCompat.postInvalidateOnAnimation(mContainer);

    }

    /**
     * Depth-first search for ViewPagers, visiting children from last to first. Each ViewPager
     * found has mFirstLayout set to false through Util.setField, and its own children are not
     * searched.
     */
    public static void setViewPagerNotFirstLayout(View v) {
        if (v != null && Util.instanceOfClass(v.getClass(), ViewGroup.class)) {
            if (Util.instanceOfClass(v.getClass(), ViewPager.class)) {
                Util.setField(v, "mFirstLayout", false);
            } else {
                ViewGroup vg = (ViewGroup) v;
                int count = vg.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    setViewPagerNotFirstLayout(vg.getChildAt(i));
                }
            }
        }
    }

    public boolean isCoverViewShow() {
        // True when at least one fragment is stacked above the bottom one.
        return getFragmentList().size() > 1;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startFragmentInner(final boolean isUseAnim, final BaseFragment originFragment, final boolean useWinowAnimation, final boolean fromDync, final Bundle bundle) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseFragment fragment;
                if (originFragment == null) {
                    return;
                }
                // Origin information from the activity is added to the arguments before the router
                // lookup reads them.
                originFragment.setArguments(Util.addFromInfoToBundle(originFragment.getArguments(), originFragment.getActivity()));
                if (!fromDync) {
                    fragment = PageRouter.getPluginFragment(PageRouter.makePageUrl(originFragment.getClass().getName()), originFragment.getArguments());
                    if (fragment == null) {
                        fragment = originFragment;
                    }
                } else {
                    fragment = originFragment;
                }
                fragment.setCoverFragmentManager(CoverFragmentManager.this);
                FragmentHostCallback fragmentHostCallback = new FragmentHostCallback(getContext(), getHandler(), 0) {
                    @Override
                    public Object onGetHost() {
                        return null;
                    }
                };
                // The fragment becomes the app-wide current fragment before it is attached.
                APP.setCurrentFragment(fragment);
                Util.setField(fragment, "mHost", fragmentHostCallback);
                Util.setField(fragment.getChildFragmentManager(), "mHost", fragmentHostCallback);
                Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
                fragment.onAttach(mActivity);
                fragment.onCreate(null);
                // the first fragment goes straight into the first container
                if (mFirstFragmentContainer != null && getFragmentCount() == 0) {
                    View contentView = fragment.onCreateView(fragment.getZyLayoutInflater(), mFirstFragmentContainer, null);
                    // A null view cancels the start and clears mFirstFragmentContainer, so a later
                    // start takes the stacked path. The fragment is not added to the list.
                    if (contentView == null) {
                        mFirstFragmentContainer = null;
                        mIsInAnimation = false;
                        return;
                    }
                    // An unattached view is wrapped and added. If the fragment attached it itself,
                    // the container's parent becomes the first container instead.
                    if (contentView.getParent() == null) {
                        contentView = WrapNoSaveStateFrameLayout.wrap(contentView);
                        mFirstFragmentContainer.addView(contentView);
                    } else {
                        mFirstFragmentContainer = (ViewGroup) mFirstFragmentContainer.getParent();
                    }
                    Util.setField(fragment, "mView", contentView);
                    fragment.onViewCreated(contentView, null);
                    fragment.onActivityCreated(null);
                    addFragmentClient(new ChannelFragmentClient(fragment));

                    checkHasRealseFragment();
                } else {

                    // While a window animation is running, another window-animated start is
                    // dropped, not queued.
                    if (mIsInAnimation && useWinowAnimation) {
                        return;
                    }

                    ViewGroup current = null;
                    boolean needAddAnimation = false;
                    // Only a full-screen fragment started with both animation flags gets its own
                    // window, animated with the style from onCreateAnimation(true), or
                    // mWindowAnimations when that is 0. No view animation is played in that case.
                    if (isUseAnim && useWinowAnimation && fragment.isFullScreen()) {
                        // full-screen fragments are animated in a separate window
                        mIsInAnimation = true;
                        needAddAnimation = false;
                        try {
                            current = addWindow(fragment.onCreateAnimation(true));
                            current.setTag(fragment);
                        } catch (Exception e) {
                            mIsInAnimation = false;
                            LOG.e(e);
                            return;
                        }
                    } else {
                        current = mContainer;
                        // While an earlier window is still open, the new fragment joins that
                        // window and is tagged so it moves into mContainer with it. No view
                        // animation is played.
                        if (mWindowWraps != null && mWindowWraps.size() > 0) {
                            current = mWindowWraps.get(mWindowWraps.size() - 1);
                            current.setTag(fragment);
                        } else {
                            if (isUseAnim) {
                                needAddAnimation = true;
                            } else {
                                needAddAnimation = false;
                            }
                        }
                    }

                    ViewGroup parent = new WrapNoSaveStateFrameLayout(mActivity);
                    if (fragment.needsetFitsSystemWindows()) {
                        if (Build.VERSION.SDK_INT >= 14) {
                            StatusBarUtil.setStatusBarLightMode(parent, true);
                        }
                    }
                    // A null view stops the start; the fragment stays attached and created but is
                    // not listed.
                    View view = fragment.onCreateView(fragment.getZyLayoutInflater(), parent, null);
                    if (view == null) {
                        mIsInAnimation = false;
                        return;
                    }
                    if (view.getParent() == null) {
                        parent.addView(view);
                    }
                    Util.setField(fragment, "mView", parent);

                    // When there is no target, or the view is already attached elsewhere, no view
                    // animation runs.
                    if (current != null && parent.getParent() == null) {
                        current.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    } else {
                        needAddAnimation = false;
                    }
                    if (needAddAnimation) {
                        try {
                            // 0 from onCreateAnimation means the default push_left_in, and a
                            // negative value turns the animation off. If the resource fails to
                            // load, push_left_in is used instead.
                            int anim = fragment.onCreateAnimation(true);
                            if (anim == 0) {
                                anim = R.anim.push_left_in;
                            }
                            if (anim > 0) {
                                Animation animation = null;
                                try {
                                    animation = AnimationUtils.loadAnimation(mActivity, anim);
                                } catch (Throwable e) {
                                    animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);
                                }
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkHasRealseFragment();
                                                if (getTopFragment() != null) {
                                                    mContainer.enableGesture(getTopFragment().enableGesture());
                                                }
                                            }
                                        });
                                    }
                                });
                                parent.startAnimation(animation);
                            }
                        } catch (Throwable e) {
                            CrashHandler.throwCustomCrash(e);
                        }
                    }

                    // The entry is added only after onViewCreated and onActivityCreated, so during
                    // those calls the previous fragment is still the top.
                    fragment.onViewCreated(parent, null);
                    fragment.onActivityCreated(null);
                    addFragmentClient(new ChannelFragmentClient(fragment));

                }
                // Both paths end here. The old top, now at position 1, is paused and stopped, and
                // the new top is started and resumed. With a single entry, onHide(1) does nothing.
                onHide(1);
                onShow(0);
                if (mActivity instanceof ActivityBase) {
                    ActivityBase activity = (ActivityBase) mActivity;
                    activity.dismissShareDialog();
                }

            }
        });


    }

    /**
     * Keeps the top entries counted by checkActiveFragmentCount attached. For every entry below
     * them, it detaches the view and frees memory when the fragment allows recycling. With five
     * entries and a count of 2, list positions 2, 1 and 0 are processed.
     */
    public void checkHasRealseFragment() {
        int index = checkActiveFragmentCount();
        if (getFragmentCount() > index) {
            for (int i = getFragmentCount() - 1 - index; i >= 0; i--) {
                ChannelFragmentClient c = getFragmentClientByIndex(i);
                if (c == null) continue;
                if (c.fragment != null) {
                    // detach views of fragments below the active ones
                    if (c.fragment.getView() != null && c.fragment.getView().getParent() != null) {
                        ((ViewGroup) c.fragment.getView().getParent()).removeView(c.fragment.getView());
                    }

                    if (c.fragment.canRecyle()) {
                        c.realseMemory();
                    }
                }
            }
        }
    }

    /**
     * Finishes the fragment whose view is, or contains, the given view.
     *
     * @return index from the top of the destroyed fragment, -1 if none matched
     */
    private int destroy(View view) {
        int index = -1;
        for (int i = 0; i < getFragmentList().size(); i++) {
            ChannelFragmentClient client = getFragmentClientByLastIndex(i);
            if (client == null) continue;
            BaseFragment fragment = client.getFragment();
            // Matches the fragment whose view is the given view, or, when the given view is a
            // group, one whose view lies inside it. The search starts from the top, so the highest
            // match wins.
            if (fragment != null && (fragment.getView() == view
                    || view instanceof ViewGroup && Util.containView((ViewGroup) view, fragment.getView()))) {
                // The fragment is flagged as finishing, then paused, stopped and torn down. The
                // client overload of removeFragment then rebuilds the fragment below if needed and
                // hands it this fragment's result.
                fragment.setIsFinishing(true);
                fragment.onPause();
                fragment.onStop();
                fragment.onDestroyView();
                fragment.onDestroy();
                fragment.onDetach();
                removeFragment(client);
                index = i;
                break;
            }
        }
        // Views are restored from the top down, so the new top entries have views again.
        checkActiveFragmentCount();
        if (mContainer != null) {
            if (getTopFragment() != null) {
                // When only the first fragment is left, gestures are enabled only if both the
                // manager-wide flag and the fragment allow them. With no fragment left, the
                // manager-wide flag alone decides.
                if (getFragmentCount() == 1 && mFirstFragmentContainer != null) {
                    mContainer.enableGesture(mBaseGuestureEnable & getTopFragment().enableGesture());
                } else {
                    mContainer.enableGesture(getTopFragment().enableGesture());
                }
            } else {
                mContainer.enableGesture(mBaseGuestureEnable);
            }
        }
        return index;
    }

    public void startFragment(BaseFragment originFragment) {
        startFragmentForResult(originFragment, 0);
    }

    public void startFragmentForResult(BaseFragment originFragment, int requstCode) {
        // Stores the request code on the fragment. When the fragment is removed, its result goes
        // to the fragment below if the request or result code is non-zero.
        originFragment.setRequestCode(requstCode);
        startFragmentInner(originFragment, true, false);
    }

    public void startFragmentWithAnimation(BaseFragment originFragment, int anim) {
        int tempAnim = mWindowAnimations;
        mWindowAnimations = anim;
        startFragmentInner(originFragment, true, false);
        mWindowAnimations = tempAnim;
    }

    private void startFragmentInner(BaseFragment originFragment, boolean useWinowAnimation, boolean fromDync) {
        startFragmentInner(true, originFragment, useWinowAnimation, fromDync, null);
    }

    public void startFragment(BaseFragment originFragment, Activity mActivity) {
        // The activity passed in only supplies its content view as the first container; the
        // manager keeps its own activity.
        ViewGroup mFirstFragmentContainer = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        startFragment(originFragment, mFirstFragmentContainer);
    }

    /**
     * Detaches the view, removes the entry with result passing and tears the fragment down. Unlike
     * finishFragment, it never finishes the activity.
     */
    public void removePageFragment(final BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        removeFragment(fragment);

        fragment.onDestroyView();
        fragment.onDestroy();
        fragment.onDetach();
    }

    /**
     * Starts a fragment without the plugin lookup.
     *
     * @param isUseAnim      whether to animate
     * @param originFragment fragment to start
     * @param requstCode     request code
     */
    public void startDyncFragmentForResult(boolean isUseAnim, BaseFragment originFragment, int requstCode) {
        if (originFragment != null) {
            originFragment.setRequestCode(requstCode);
        }
        // A null fragment still reaches startFragmentInner, which returns at once on the UI
        // thread.
        startFragmentInner(isUseAnim, originFragment, true, true, null);
    }

    /**
     * Starts a fragment without the plugin lookup.
     *
     * @param isUseAnim      whether to animate
     * @param originFragment fragment to start
     * @param requstCode     request code
     */
    public void startDyncFragmentForResult(boolean isUseAnim, BaseFragment originFragment, int requstCode, Bundle bundle) {
        if (originFragment != null) {
            originFragment.setRequestCode(requstCode);
        }
        startFragmentInner(isUseAnim, originFragment, true, true, bundle);
    }

    /**
     * Starts a fragment without the plugin lookup.
     *
     * @param originFragment fragment to start
     * @param requstCode     request code
     */
    public void startDyncFragmentForResult(BaseFragment originFragment, int requstCode) {
        startDyncFragmentForResult(true, originFragment, requstCode);
    }

    /**
     * @param originFragment fragment to start
     * @param c              container that hosts the first fragment
     */
    public void startFragment(BaseFragment originFragment, ViewGroup c) {
        // With no entries yet, startFragmentInner puts the fragment into this container. With
        // entries already present, the container is stored but the fragment is stacked as usual.
        mFirstFragmentContainer = c;
        startFragmentForResult(originFragment, 0);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void startFragment(BaseFragment originFragment, Bundle arg) {
        // Replaces any arguments the fragment had with arg before starting it.
        originFragment.setArguments(arg);
        startFragmentInner(originFragment, true, false);
    }

    public void onResume() {
        APP.resumeWebViewTimers();


        // Only the top fragment is resumed; the ones below stay paused and stopped from onHide.
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onResume();
        }
    }

    public void setStatusBarMode(boolean isWhiteMode) {
        // Skipped unless the device is a pad or the FocusScreen view is not shown.
        if (mActivity != null && (HwPadHelper.IS_PAD || !FocusScreen.isShown())) {
            StatusBarHelper.setStatusBarMode(mActivity, isWhiteMode);
        }
    }

    public void setStatusBarMode(BaseFragment fragment, boolean isWhiteMode) {

        // Only the top fragment may change the status bar, and a white-mode request becomes false
        // when the theme needs no status cover.
        if (getTopFragment() != fragment) {
            return;
        }

        if (!ThemeUtil.needAddStatusCover() && isWhiteMode) {
            isWhiteMode = false;
        }

        StatusBarHelper.setStatusBarMode(mActivity, isWhiteMode);
    }

    public void onPause() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onPause();
        }
    }

    public void onStop() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onStop();
        }
    }

    public void onStart() {
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.onStart();
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (getTopFragment() != null) {
            getTopFragment().onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    /**
     * Activity teardown. It resumes the image loader and web view timers that setAnimating may
     * have paused, removes all extra windows, then destroys entries from the top down, each
     * flagged as finishing. No results are passed down, and an exception is logged and stops the
     * loop.
     */
    public void onDestroy() {
        if (VolleyLoader.getInstance().getImageLoader() != null) {
            VolleyLoader.getInstance().getImageLoader().resume();
        }
        APP.resumeWebViewTimers();
        clearAllWindows();
        try {
            for (int index = getFragmentList().size() - 1; index >= 0; index--) {
                ChannelFragmentClient childClient = removeFragmentClient(index);
                BaseFragment child = childClient.getFragment();
                if (child != null) {
                    child.setIsFinishing(true);
                    child.onDestroyView();
                    child.onDestroy();
                    child.onDetach();
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public boolean onBackPress() {
        InputMethodManager inputMM = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMM.isActive()) {
            if (mContainer != null) {
                inputMM.hideSoftInputFromWindow(mContainer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        BaseFragment fragment = getTopFragment();
        if (fragment != null && fragment.onBackPress()) {
            return true;
        }
        if (fragment != null && mContainer != null) {
            return mContainer.onBackPress();
        }


        return false;
    }

    public void clearTop() {
        if (mContainer != null) {
            mContainer.clearTop();
        }
    }

    @Override
    public void setAnimating(boolean animating) {
        if (animating) {
            if (VolleyLoader.getInstance().getImageLoader() != null) {
                VolleyLoader.getInstance().getImageLoader().pause();
            }
            APP.pauseWebViewTimers();

        } else {
            if (VolleyLoader.getInstance().getImageLoader() != null) {
                VolleyLoader.getInstance().getImageLoader().resume();
            }
            APP.resumeWebViewTimers();
        }

        if (getTopFragment() != null) {
            if (getTopFragment().isAnimating() != animating) {
                getTopFragment().setIsAnimating(animating);
            }
        }
        BaseFragment fragment = getFragmentByLastIndex(1);
        if (fragment != null && fragment.isAnimating() != animating) {
            fragment.setIsAnimating(animating);
        }

    }

    /**
     * Removes the first entry holding this fragment and, if one is below it, hands that fragment
     * the result when the request or result code is non-zero. Unlike the client overload, it does
     * not rebuild a released lower fragment first.
     */
    private void removeFragment(BaseFragment fragment) {
        synchronized (mFragmentListLock) {
            int count = getFragmentList().size();
            for (int index = 0; index < count; index++) {
                if (getFragmentClient(index).getFragment() == fragment) {
                    removeFragmentClient(index);
                    // After the removal, index - 1 is the entry that was directly below.
                    if (index > 0) {
                        BaseFragment preFragment = getFragmentClient(index - 1).getFragment();
                        if (fragment != null && preFragment != null &&
                                (fragment.getRequestCode() != 0 || fragment.getResultCode() != 0)) {
                            preFragment.onFragmentResult(fragment.getRequestCode(), fragment.getResultCode(), fragment.getResultData());
                        }

                    }
                    return;
                }
            }
        }
    }

    /**
     * The position is read before removal so the entry below can be found. That entry's view is
     * rebuilt first, so a released fragment is recreated and still receives the result.
     */
    private void removeFragment(ChannelFragmentClient client) {
        BaseFragment fragment = client.getFragment();
        int index = mFragmentList.indexOf(client);
        if (removeFragmentClient(client) && index > 0 && fragment != null) {
            ChannelFragmentClient preClient = getFragmentClient(index - 1);
            restoreFragmentView(preClient);
            BaseFragment preFragment = preClient.getFragment();
            if (preFragment != null &&
                    (fragment.getRequestCode() != 0 || fragment.getResultCode() != 0)) {
                preFragment.onFragmentResult(fragment.getRequestCode(), fragment.getResultCode(), fragment.getResultData());
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getTopFragment() != null) {
            return getTopFragment().onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getTopFragment() != null) {
            return getTopFragment().onKeyUp(keyCode, event);
        }
        return false;
    }


    /**
     * Remembers which fragment asked for reqCode, adds origin information to the intent extras,
     * and starts the activity from the host activity. Reusing a request code replaces the fragment
     * mapped earlier.
     */
    public void startActivityForResult(BaseFragment baseFragment, Intent intent, int reqCode) {

        if (mRequstCodeFragmentMap == null) {
            mRequstCodeFragmentMap = new SparseArray<WeakReference<BaseFragment>>();
        }
        mRequstCodeFragmentMap.put(reqCode, new WeakReference<BaseFragment>(baseFragment));
        Bundle extras = intent.getExtras();
        Bundle result = Util.addFromInfoToBundle(extras, baseFragment.getActivity());
        if (result != null)
            intent.putExtras(result);

        mActivity.startActivityForResult(intent, reqCode);

    }

    /**
     * Delivers an activity result to the fragment that asked for it, or to the top fragment.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        BaseFragment targetFragment = null;
        if (mRequstCodeFragmentMap != null) {
            WeakReference<BaseFragment> weakReference = mRequstCodeFragmentMap.get(requestCode);
            if (weakReference != null) {
                targetFragment = weakReference.get();
            }
            // Each mapping is used once and then removed. An unknown code, or a fragment already
            // collected, sends the result to the top fragment.
            mRequstCodeFragmentMap.remove(requestCode);
        }
        if (targetFragment == null) {
            targetFragment = getTopFragment();
        }
        if (targetFragment != null) {
            targetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Makes the window background transparent, creates mContainer and attaches it to the activity,
     * and reads the view root's handler. Stacked fragments need the container this creates.
     */
    public void onPostCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Up to API 28, the decor view's own background is cleared as well.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        mContainer = new FragmentViewContainer(mActivity);
        mContainer.enableGesture(mBaseGuestureEnable);
        mContainer.setOnCoverFragmentSateChange(this);
        mContainer.attachToActivity(mActivity);
        if (Build.VERSION.SDK_INT >= 16 && mViewRootImplHandler == null) {
            mViewRootImplHandler = (Handler) Util.getField(mActivity.getWindow().getDecorView().getParent(), "mHandler");
        }
    }

    /**
     * Stores the manager-wide gesture flag that destroy uses and applies it to the container now.
     */
    public void setGuestureEnable(boolean enabled) {
        mBaseGuestureEnable = enabled;
        if (mContainer != null) {
            mContainer.enableGesture(enabled);
        }
    }

    public void setNightView(View view) {
        mContainer.setNightView(view);
    }

    /**
     * Casts the activity to ActivityBase; any other activity type makes this throw.
     */
    public Handler getHandler() {
        return ((ActivityBase) mActivity).getHandler();
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(mActivity).cloneInContext(mActivity);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events go only to the top fragment; the result is false when the stack is empty or
        // the top fragment was released.
        if (getTopFragment() != null) {
            return getTopFragment().dispatchTouchEvent(ev);
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (getTopFragment() != null) {
            return getTopFragment().dispatchKeyEvent(ev);
        }
        return false;

    }

    /**
     * Lets an object hand out its manager.
     */
    public interface CoverFragmentManagerDelegate {
        CoverFragmentManager getCoverFragmentManager();
    }


    /**
     * Returns true unconditionally.
     */
    public boolean isEnableAddLayer() {
        return true;
    }

}
