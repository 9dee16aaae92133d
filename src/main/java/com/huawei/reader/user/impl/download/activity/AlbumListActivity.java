/*
 * Shows the download management page for audiobooks and audio collections with the manage layout,
 * and gives the base activity the tag it saves to rebuild the page after a language change.
 */
package com.huawei.reader.user.impl.download.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.reader.user.impl.R;

/**
 * 有声书、音频合集下载管理Activity
 *
 */
public class AlbumListActivity extends BaseDownLoadActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_download_manage);
    }

    /**
     * 获取加载Fragment的Tag
     *
     * @return 加载Fragment的Tag
     */
    @Override
    public String getFragmentTag() {
        return "AlbumListFragment";
    }

    /**
     * 此页面无需滑动到顶部
     */
    @Override
    public void scrollToTop() {

    }

}
