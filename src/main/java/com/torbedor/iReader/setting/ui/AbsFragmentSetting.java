/*
 * Base PreferenceFragment for settings screens. It forwards each lifecycle callback to an optional
 * presenter and owns a HandlerMessageHelper whose messages go first to the presenter, then to the
 * host activity, which is held weakly. It also inflates views through a ThemeLayoutFactory
 * registered with ThemeManager, and offers helpers that add or remove preferences. Setup runs in
 * order: onAttach prepares the inflater, theme factory, callback and helper, onActivityCreated
 * recreates the helper, and onViewCreated styles the list and builds the toolbar. setPresenter
 * must be called before these callbacks for the presenter to receive them.
 */
package com.torbedor.iReader.setting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.HandlerMessageHelper;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BaseView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.lang.ref.WeakReference;

import unnamed.FragmentToolbarHelper;
import unnamed.SettingHelper;
import unnamed.ThemeLayoutFactory;

public abstract class AbsFragmentSetting<P extends FragmentPresenter> extends PreferenceFragment implements Handler.Callback, BaseView<P>,
        OnThemeChangedListener, IAddThemeView, IToolbar {
    /**
     * Created in onAttach and replaced in onActivityCreated; onPause, onResume, onStop and
     * onDestroy use it without a null check, so they rely on onAttach having run.
     */
    public HandlerMessageHelper messageHelper = null;
    public SettingHelper helper;
    public TitleBar titleBar;
    public P presenter;
    public ListView listView;
    public LayoutInflater inflater;
    /**
     * Because the activity is held through a WeakReference, this fragment does not keep the
     * activity reachable.
     */
    public WeakReference<Handler.Callback> callbackRef;
    public ThemeLayoutFactory themeFactory;

    /**
     * Returns the preference already registered under key. Otherwise it creates a
     * PreferenceRightIcon with that title and key and appends it to the root screen. A repeated
     * call returns the same object and does not change its title.
     */
    public Preference findOrAddPreference(String key, String title) {
        Preference preference = findPreference(key);
        if (preference == null) {
            preference = new PreferenceRightIcon(getActivity());
            preference.setTitle(title);
            preference.setKey(key);
            getPreferenceScreen().addPreference(preference);
        }
        return preference;
    }

    /**
     * Nests a new sub-screen under the group named key, but only when no preference with screenKey
     * exists yet. findPreference searches the whole hierarchy, so a repeated call adds nothing;
     * key must name an existing PreferenceGroup.
     */
    public void addPreferenceScreen(String key, String screenKey, String screenTitle) {
        Preference preference = findPreference(screenKey);
        PreferenceGroup group = (PreferenceGroup) findPreference(key);
        if (preference == null) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
            screen.setTitle(screenTitle);
            screen.setKey(screenKey);
            group.addPreference(screen);
        }
    }

    public void setupToolbar(View toolBarParentView) {
        FragmentToolbarHelper toolbarHelper = new FragmentToolbarHelper();
        titleBar = toolbarHelper.createFragmentToolbar(this, toolBarParentView);
        // When the helper returns no title bar, toolbar setup and theming are skipped, and
        // titleBar stays null.
        if (titleBar == null)
            return;
        toolbarHelper.initToolbar(true);
        addThemeView(titleBar);
    }

    public HandlerMessageHelper createMessageHelper() {
        return new HandlerMessageHelper(getActivity(), this, this);
    }

    public void removePreferenceByKey(String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            getPreferenceScreen().removePreference(preference);
        }
    }

    /**
     * Returns null until onAttach has created the helper.
     */
    public Handler getHandler() {
        if (messageHelper != null) {
            return messageHelper.getHandler();
        }
        return null;
    }

    /**
     * The presenter gets the first chance, and returning true stops there. Otherwise the message
     * goes to the host activity if it implements Handler.Callback and is still reachable; false
     * means nobody handled it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        //  Presenter 处理后就不再有逻辑进行处理了
        if (presenter != null) {
            boolean presenterHandle = presenter.handleMessage(msg);

            if (presenterHandle) {
                return true;
            }

        }

        if (callbackRef != null && callbackRef.get() != null) {
            return callbackRef.get().handleMessage(msg);
        }
        return false;
    }

    public void hideProgressDialog() {
        ((ActivityBase) getActivity()).hideProgressDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This replaces the helper created in onAttach, so the helper used afterwards is bound to
        // the attached activity.
        messageHelper = createMessageHelper();

        if (presenter != null) {
            presenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (inflater == null) {
            // The inflater is cloned once and reused on re-attach, so the theme factory is
            // installed on an inflater this fragment owns, not on the activity's.
            inflater = LayoutInflater.from(activity).cloneInContext(activity);
        }
        if (themeFactory == null) {
            themeFactory = new ThemeLayoutFactory(inflater, inflater.getFactory2());
        }
        ThemeUtil.setInflaterFactory(inflater, themeFactory);
        // Registers for theme change callbacks; onDestroy detaches again.
        ThemeManager.getInstance().attach(this);

        // The callback is kept only when the activity implements Handler.Callback; otherwise
        // handleMessage stops after the presenter.
        if (activity instanceof Handler.Callback) {
            callbackRef = new WeakReference<>((Handler.Callback) activity);
        }
        if (presenter != null) {
            presenter.onAttach(activity);
        }
        if (messageHelper == null) {
            messageHelper = createMessageHelper();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SettingHelper();
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().detach(this);
        themeFactory.clear();
        messageHelper.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter.destroyUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Returning the themed inflater makes views inflated for this fragment pass through
        // themeFactory.
        return inflater;
    }


    @Override
    public void onPause() {
        super.onPause();
        messageHelper.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageHelper.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (listView != null) {
            // Any background on the list is cleared each time the fragment resumes.
            listView.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        messageHelper.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void addThemeView(View view, String tag, int plugin) {
        themeFactory.addThemeView(getActivity(), view, tag, plugin);
    }

    @Override
    public void addThemeView(OnThemeChangedListener themeView) {
        themeFactory.addThemeView(themeView);
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        // Re-applies colours to every registered view, then resets the selector and rebinds the
        // rows so list items pick up the new theme's drawables. The adapter is assumed to be a
        // BaseAdapter.
        themeFactory.applyTheme(isNight);
        if (listView != null) {
            if (listView.getAdapter() != null) {
                listView.setSelector(Util.getDrawable(R.drawable.bg_setting_item));
                BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // android.R.id.list is the ListView in the PreferenceFragment layout; it is null if a
        // custom layout lacks it.
        listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(false);
            listView.setPadding(0, 0, 0, 0);
            listView.setSelector(Util.getDrawable(R.drawable.bg_setting_item));
        }
        // The toolbar is built from the fragment's root view after the list is styled, and the
        // presenter's onViewCreated runs last.
        setupToolbar(getView());

        if (presenter != null) {
            presenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }


    /**
     * These IToolbar callbacks are empty; returning false from onToolMenuItemClick means menu
     * clicks are not consumed here.
     */
    @Override
    public void onNavigationClick(View v) {

    }

    @Override
    public void assembleToolbar() {

    }

    @Override
    public boolean onToolMenuItemClick(MenuItem arg0) {
        return false;
    }

    public void showProgressDialog(String msg) {
        ((ActivityBase) getActivity()).showProgressDialog(msg);
    }

    public void showProgressDialog(String msg, APP.MessageCallback cancelCallback, Object cancelMsgObj) {
        ((ActivityBase) getActivity()).showProgressDialog(msg, cancelCallback, cancelMsgObj);
    }
}
