/*
 * Wraps a second Fragment built by DFFMHelper, forwarding the host's lifecycle callbacks to it and
 * returning its view as this fragment's own view. newInstance creates the inner fragment up front.
 * onCreateView then inflates it, pulls its RecyclerView out by reflection into recycleView, and
 * reports the starting offset and each later scroll to the DFFMViewListener. getCustomOffsetY
 * measures scroll against the first non-zero offset it sees. onAttach(Activity) gives the inner
 * fragment a host callback tied to the activity, and onDestroy drops the inner fragment so later
 * callbacks skip it.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.listener.DFFMViewListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.DFFMHelper;

/**
 * Hosts a fragment obtained from DFFMHelper and drives it by hand: every lifecycle callback
 * runs this fragment's super first, then repeats the call on pluginFragment while it is non-null.
 */
public class DFFHomeFragment extends BaseFragment {
	public  static final String          DEFAULT_TAG = "YS_xiangting";
    /**
     * Inner fragment that receives the forwarded callbacks; null until initPluginFragment runs,
     * and set back to null by onDestroy.
     */
    public Fragment                      pluginFragment;
    public RecyclerView                  recycleView;
    public DFFMViewListener              listener;
    public String                        channelName;
    public String                        key;
    /**
     * Tab position from the arguments, -1 when the key is absent; setDynamicSensorPageInfo reports
     * it one-based.
     */
    public int                           position;
    /**
     * Baseline for getCustomOffsetY: the first non-zero vertical scroll offset observed, 0 until
     * one is seen.
     */
    public int                           firstNot0Int;

    public DFFHomeFragment() {

    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public boolean enableGesture() {
        return false;
    }

    /**
     * The scroll listener reads the listener through this on each event, so a listener later
     * replaced through setDFFMViewListener gets the scrolls that follow.
     */
    public static DFFMViewListener getDFFMViewListener(DFFHomeFragment instance) {
        return instance.listener;
    }

    /**
     * Creates the inner fragment at most once and registers it with PluginRely for both gesture
     * hooks. The listener passed along is whatever the field holds at that moment, which is null
     * when this is called from newInstance.
     */
    private void initPluginFragment() {
        if (pluginFragment == null) {
            pluginFragment = DFFMHelper.getInstance().getDFFMHomeFragment(listener);
            PluginRely.setQtFragmentGestureListener(pluginFragment);
            PluginRely.setQtFragmentReadBarGestureListener(pluginFragment);
        }
    }

    /**
     * Needs both a listener and a RecyclerView, so getRecycleView must run first. It reports the
     * current offset once, then adds a new scroll listener on each call.
     */
    private void bindScrollListener() {
        if (listener != null && recycleView != null) {
            listener.onViewCreated(recycleView, getCustomOffsetY());
            recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (DFFHomeFragment.getDFFMViewListener(DFFHomeFragment.this) != null) {
                        DFFHomeFragment.getDFFMViewListener(DFFHomeFragment.this).onScrollChanged(recyclerView, dx, dy);
                    }
                }
            });
        }
    }

    public static DFFHomeFragment newInstance() {
        DFFHomeFragment fragment = new DFFHomeFragment();
        fragment.initPluginFragment();
        return fragment;
    }

    /**
     * Returns the scroll offset minus the first non-zero offset seen. If the first non-zero
     * reading is 120 and a later one is 300, the result is 180. Before any scroll it returns 0,
     * and it also returns 0 when there is no RecyclerView.
     */
    public int getCustomOffsetY() {
        if (recycleView != null) {
            int tmp = recycleView.computeVerticalScrollOffset();
            // Runs at most once in total: after the assignment firstNot0Int is non-zero, so the
            // condition fails and the baseline never moves.
            while (firstNot0Int == 0 && tmp != 0) {
                firstNot0Int = tmp;
            }
            tmp = tmp - firstNot0Int;
            return tmp;
        }
        return 0;
    }

    public int getFirstNot0Int() {
        return firstNot0Int;
    }

    /**
     * Only handles inner fragments whose class name contains CatalogInfoFragment. It reaches the
     * RecyclerView through getPullLoadMoreRecycleLayout and then getRecyclerView by reflection,
     * and on success also caches the view in recycleView.
     */
    public RecyclerView getRecycleView() {
        if (pluginFragment != null && pluginFragment.getClass().getName().contains("CatalogInfoFragment")) {
            Method getPullLoadMoreRecycleLayout = null;
            Method getRecyclerView = null;
            Object pullloadRecyclerView = null;
            Object recyclerView = null;
            getPullLoadMoreRecycleLayout = Util.getMethod(pluginFragment.getClass(), "getPullLoadMoreRecycleLayout");

            // Anything thrown inside this block, including a null layout or an Error, is logged.
            // The method then falls through to return null and leaves recycleView as it was.
            try {
                pullloadRecyclerView = getPullLoadMoreRecycleLayout.invoke(pluginFragment);
                getRecyclerView = Util.getMethod(pullloadRecyclerView.getClass(), "getRecyclerView");
                recyclerView = getRecyclerView.invoke(pullloadRecyclerView);
                if (recyclerView instanceof RecyclerView) {
                    recycleView = (RecyclerView) recyclerView;
                    return (RecyclerView) recyclerView;
                }
            } catch (IllegalAccessException e) {
                LOG.e(e);
            } catch (InvocationTargetException e) {
                LOG.e(e);
            } catch (Error e) {
                LOG.e(e);
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (pluginFragment != null) {
            pluginFragment.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginFragment != null) {
            pluginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (pluginFragment != null) {
            pluginFragment.onAttach(context);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginFragment != null) {
            pluginFragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pluginFragment != null) {
            pluginFragment.onCreate(savedInstanceState);
        }
        Bundle arguments = getArguments(); //取得Bundle
        if(arguments != null) {
            // With no arguments bundle the fields keep the Java defaults (null, null, 0). A bundle
            // without these keys gives none, none and -1.
            channelName = arguments.getString("channelName", "none");
            key = arguments.getString("key", "none");
            position = arguments.getInt("position", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without an inner fragment the base class supplies the view and no scroll tracking is set
        // up.
        if (pluginFragment != null)
        {
            // The inner view is cast to ViewGroup, so an inner fragment returning another View
            // type throws here. getRecycleView must come before bindScrollListener because it
            // fills the field that method checks.
            ViewGroup pluginView = (ViewGroup) pluginFragment.onCreateView(inflater, container, savedInstanceState);
            getRecycleView();
            bindScrollListener();
            return pluginView;
        }
        else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pluginFragment != null) {
            pluginFragment.onDestroy();
            // Clearing the reference makes onDetach, which the framework calls after onDestroy,
            // skip the inner fragment.
            pluginFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pluginFragment != null) {
            pluginFragment.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pluginFragment != null) {
            pluginFragment.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pluginFragment != null) {
            pluginFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pluginFragment != null) {
            pluginFragment.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pluginFragment != null) {
            pluginFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pluginFragment != null) {
            pluginFragment.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pluginFragment != null) {
            pluginFragment.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pluginFragment != null) {
            pluginFragment.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (pluginFragment != null) {
            pluginFragment.onViewStateRestored(savedInstanceState);
        }
    }

    public void setDFFMViewListener(DFFMViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDynamicSensorPageInfo() {
        // Position is sent one-based: 0 becomes 1, and the default -1 becomes 0.
        super.setDynamicSensorPageInfo(channelName,"freq",key,String.valueOf(position+1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pluginFragment != null) {
            pluginFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pluginFragment != null) {
            pluginFragment.onAttach(activity);
			// Host callback bound to the activity and this fragment's handler, with 0 window
			// animations; onGetHost returns null.
			FragmentHostCallback fragmentHostCallback = new FragmentHostCallback(activity, getHandler(), 0) {
				@Override
				public Object onGetHost() {
					return null;
				}
			};
			// Writes the same callback into the mHost field of the inner fragment and of its child
			// FragmentManager. Only after both writes does the child manager get its view model
			// set.
			Util.setField(pluginFragment, "mHost", fragmentHostCallback);
			Util.setField(pluginFragment.getChildFragmentManager(), "mHost", fragmentHostCallback);
			Util.setFragmentManagerViewModel(pluginFragment.getChildFragmentManager());
        }
    }
}
