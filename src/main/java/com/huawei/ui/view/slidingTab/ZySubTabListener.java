package com.huawei.ui.view.slidingTab;

/**
 * Callbacks for sub-tab selection changes, each giving a tab's CharSequence tag (or null) and
 * position.
 */
public interface ZySubTabListener {

    void onSubTabReselected(final CharSequence tabId, final int position);

    void onSubTabSelected(final CharSequence tabId, final int position);

    void onSubTabUnselected(final CharSequence tabId, final int position);
}
