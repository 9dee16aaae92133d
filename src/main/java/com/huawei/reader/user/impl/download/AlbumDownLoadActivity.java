/*
 * Hosts the in-progress download page, tagging its fragment "AlbumDownLoadFragment", reporting
 * page id "106" and inflating the loading layout in onCreate.
 */
package com.huawei.reader.user.impl.download;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

/**
 * 下载中界面
 */
public class AlbumDownLoadActivity extends BaseDownLoadActivity {
    @Override
    public String getFragmentTag() {
        return "AlbumDownLoadFragment";
    }

    @Override
    public String getCurrentPageId() {
        return "106";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_download_loading);
    }
}
