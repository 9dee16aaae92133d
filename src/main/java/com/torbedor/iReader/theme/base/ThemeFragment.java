/*
 * Lets a fragment take part in day/night theme switching by giving it its own inflater, whose
 * ThemeLayoutFactory records themed views and re-applies their attributes. onAttach builds the
 * inflater and factory, hands them to ThemeUtil and registers with ThemeManager; onDetach
 * unregisters and clears the factory. Theme changes and addThemeView calls are forwarded to the
 * factory, so they need onAttach to have run first.
 */
package com.torbedor.iReader.theme.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;

import unnamed.ThemeLayoutFactory;

public class ThemeFragment extends Fragment implements IAddThemeView, OnThemeChangedListener {

    /**
     * Left as it is by onAttach when setLayoutInflater supplied one earlier.
     */
    public LayoutInflater mInflater;
    public ThemeLayoutFactory mFactory;

    @Override
    public void addThemeView(View view, String attr, int id) {
        mFactory.addThemeView(getActivity(), view, attr, id);
    }

    @Override
    public void addThemeView(OnThemeChangedListener listener) {
        mFactory.addThemeView(listener);
    }

    public LayoutInflater getZyLayoutInflater() {
        return mInflater;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (this.mInflater == null) {
            // Cloning gives the fragment a separate inflater, so the factory is set on this copy
            // instead of on the activity's own.
            this.mInflater = LayoutInflater.from(activity).cloneInContext(activity);
        }
        if (mFactory == null) {
            // Wraps the inflater's existing Factory2 and is reused on a later reattach, since
            // onDetach clears it without dropping it.
            mFactory =
                    new ThemeLayoutFactory(this.mInflater, this.mInflater.getFactory2());
        }
        ThemeUtil.setInflaterFactory(this.mInflater, mFactory);
        ThemeManager.getInstance().attach(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        ThemeManager.getInstance().detach(this);

        mFactory.clear();
    }

    @Override
    public void onThemeChanged(boolean newModeIsDay) {
        mFactory.applyTheme(newModeIsDay);
    }

    public void setLayoutInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }
}
