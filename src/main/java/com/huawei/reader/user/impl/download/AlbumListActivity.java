/*
 * Hosts the download management screen: it sets the download-manage layout on create, reports page
 * id "9" and fragment tag "AlbumListFragment", hides the float bar, and on every resume reapplies
 * the system bar color and the immersive window flag.
 */
package com.huawei.reader.user.impl.download;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.ImmersiveUtils;

public class AlbumListActivity extends BaseDownLoadActivity {
    private static final String PAGE_ID = "9";

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return "AlbumListFragment";
    }

    @Override
    public String getCurrentPageId() {
        return PAGE_ID;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_download_manage);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSystemBarColor();
        ImmersiveUtils.setWindowFlag(this, true);
    }
}
