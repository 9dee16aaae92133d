package com.huawei.reader.user.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import unnamed.BaseService;

/**
 * 用户笔记服务。
 *
 */
public interface IUserNoteService extends BaseService {
    /**
     * 打开笔记页面。
     *
     * @param context 上下文
     * @param fromClass 从哪个类入口进来
     */
    void launchUserNoteActivity(Context context, boolean fromClass);

    /**
     * 获取笔记的Fragment
     *
     * @return return
     */
    Fragment getNoteFragment();
}
