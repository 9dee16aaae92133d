/*
 * Shared base for the download pages. Back presses go first to a fragment that implements
 * BackPressedHandler. On state save it stores the subclass's fragment tag and the current
 * language. On re-creation, if a tag was saved and the language now differs, it removes that
 * fragment and calls recreate so the page is rebuilt in the new language. Subclasses supply only
 * the tag and their layout.
 */
package com.huawei.reader.user.impl.download.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;

import java.util.List;
import java.util.Locale;

import unnamed.BackPressedHandler;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ListenSdkUtils;

/**
 * 下载基础的Activity
 */
public abstract class BaseDownLoadActivity extends BaseSwipeBackActivity {
    /**
     * 按Tag从Activity中移除对应的Fragment
     */
    private void removeFragmentByTag(String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // When no fragment has this tag there is nothing to remove, and the transaction that was
        // begun is never committed.
        Fragment supportFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (supportFragment != null) {
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            transaction.remove(supportFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 具体处理返回键逻辑的地方
     *
     * @return 返回键事件是否被Fragment处理
     */
    private boolean isBackHandledByFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isNotEmpty(fragments)) {
            return false;
        }

        // Only the first BackPressedHandler found decides: if it answers false, the activity
        // handles back, and later fragments are not asked.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackPressedHandler) {
                return ((BackPressedHandler) fragment).canHandleBackPressed();
            }
        }

        return false;
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        if (isBackHandledByFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String keys = savedInstanceState.getString("keys", null);
            // A bundle without a saved language yields null, which never equals the current
            // language, so that case counts as a change.
            boolean languageChanged =
                    !getResources().getConfiguration().locale.getLanguage().equals(savedInstanceState.getString("language"));
            //当语言变更时需要重新recreate Activity
            if (!TextUtils.isEmpty(keys) && languageChanged) {
                removeFragmentByTag(keys);
                recreate();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Locale locale = getResources().getConfiguration().locale;
        //保存Fragment的tag、通过Tag取出对应Fragment
        outState.putString("keys", getFragmentTag());
        //保存语言，主要用于recreate时判断语言是否变更
        outState.putString("language", locale.getLanguage());
    }

    public abstract String getFragmentTag();

    /**
     * 重写父类，Activity不需要适配系统窗口
     *
     * @return 返回boolean是否需要适配系统窗口
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

}
