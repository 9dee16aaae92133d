/*
 * Hosts the downloaded album chapter list: it tags its fragment "AlbumChapterListFragment",
 * reports page id "77", hides the float bar and inflates the album list layout in onCreate.
 */
package com.huawei.reader.user.impl.download;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

/**
 * 音频专辑下载页面
 */
public class AlbumChapterListActivity extends BaseDownLoadActivity {
    @Override
    public String getFragmentTag() {
        return "AlbumChapterListFragment";
    }

    @Override
    public String getCurrentPageId() {
        return "77";
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_download_albumlist);
    }
}
