/*
 * Base activity for download screens that lets a child fragment intercept Back and, on restore,
 * drops the saved fragment when the UI language has changed. onSaveInstanceState stores the
 * subclass's fragment tag and the current language. onCreate reads both back and, if the tag is
 * non-empty and the language differs, removes that fragment and recreates the activity.
 * onBackPressed first asks a BackPressHandler fragment and falls back to the default handling.
 */
package com.huawei.reader.user.impl.download;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import java.util.List;
import java.util.Locale;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.BackPressHandler;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BaseDownLoadActivity extends BaseSwipeBackActivity {
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs when the handler fragment returns false or when no fragment
        // implements BackPressHandler.
        if (!handleFragmentBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isSameLanguage = true;
            String fragmentTag = savedInstanceState.getString("keys", null);
            String prevLanguage = savedInstanceState.getString("language");
            String locale = getResources().getConfiguration().locale.getLanguage();
            // A missing saved language reads as null, which never equals the current one, so it
            // counts as changed. Example: saved tag "x" and "en", current "zh", gives a removal
            // and recreate. An empty or missing tag skips this even if the language differs.
            if (!TextUtils.isEmpty(fragmentTag) && !locale.equals(prevLanguage)) {
                isSameLanguage = false;
            }
            if (!TextUtils.isEmpty(fragmentTag) && !isSameLanguage) {
                // 调用recreate之前，需要先remove不是本语言的元fragment
                AppLog2.info3("User_BaseDownLoadActivity", "fragmentTag is not empty, and equals == false ");
                // The fragment is removed before recreate() so the tagged fragment from the old
                // language is not restored again.
                removeFragmentByTag(fragmentTag);
                recreate();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Locale locale = getResources().getConfiguration().locale;
        // Written under "keys", the same key onCreate reads the tag back from.
        outState.putString("keys", getFragmentTag());
        outState.putString("language", locale.getLanguage());
    }

    public abstract String getFragmentTag();

    /**
     * Does nothing when no fragment has the tag. commitAllowingStateLoss lets the removal commit
     * even if the state has already been saved.
     */
    private void removeFragmentByTag(String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
        }
    }

    private boolean handleFragmentBack() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isNotEmpty(fragments)) {
            // The loop returns on the first BackPressHandler in manager order, so later handlers
            // are never asked.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BackPressHandler) {
                    return ((BackPressHandler) fragment).canHandleBackPressed();
                }
            }
        } else {
            AppLog2.info3("User_BaseDownLoadActivity", "handleFragmentBack, List<Fragment> is empty!");
        }

        // Returns false both for an empty fragment list and when no fragment implements
        // BackPressHandler.
        return false;
    }
}
