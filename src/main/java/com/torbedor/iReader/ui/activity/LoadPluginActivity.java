/*
 * Shows a LoadPluginFragment built from the launching intent's extras, which may be null, in the
 * viewroot container of pluginactivity_layout. It does this through a support fragment
 * transaction.
 */
package com.torbedor.iReader.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.LoadPluginFragment;

@SuppressLint("Registered")
public class LoadPluginActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pluginactivity_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = getSafeIntent().getExtras();

        LoadPluginFragment pluginFragment = LoadPluginFragment.newInstance(bundle);
        // Using replace, not add, means a fragment restored into viewroot on recreation is swapped
        // out rather than stacked.
        fragmentTransaction.replace(R.id.viewroot, pluginFragment);
        fragmentTransaction.commit();

    }
}
