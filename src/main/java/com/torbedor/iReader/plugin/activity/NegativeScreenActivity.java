/*
 * Forwards a search query to the search plugin and closes itself. When unShowPrivacyDialog returns
 * false, it only runs the base onCreate and finishes. Otherwise it reads the query extra from the
 * intent and hands it to launchSearch, which starts the plugin and then finishes.
 */
package com.torbedor.iReader.plugin.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.LOG;

import unnamed.PrivacyDialogHelper;
import unnamed.RemotePluginManager;
import unnamed.StatusBarHelper;

public class NegativeScreenActivity extends ActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must still run before finish, because Android throws if an Activity's
        // onCreate never calls through to the base class.
        if (!PrivacyDialogHelper.unShowPrivacyDialog()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        } else {
            try {
                RemotePluginManager.getInstance().maxInstallPluginsVersion();
            } catch (Exception e) {
            }
        }
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarMode(this, isDarkStatus());
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        String query = "";
        Intent intent = getSafeIntent();
        if (intent != null) {
            try {
                // A missing extra gives null rather than the empty default, so launchSearch can
                // receive null.
                query = intent.getStringExtra("suggest_intent_query");
            } catch (Throwable throwable) {
                LOG.e(throwable);
            }
        }
        launchSearch(query);
    }
    private void launchSearch(String word) {
        PluginFactory.launchSearchPlugin(this, word, 7, true);
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
