/*
 * Wraps a list of SelectableMedia in an android.os.Binder, so the list can be passed wherever an
 * IBinder object is accepted.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import android.os.Binder;

import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;

import java.util.ArrayList;

/**
 * 文件列表绑定
 */
public class FileListBinder extends Binder {
    public ArrayList<SelectableMedia> media;

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show
     * through getMedia.
     */
    public FileListBinder(ArrayList<SelectableMedia> media) {
        this.media = media;
    }

    public ArrayList<SelectableMedia> getMedia() {
        return media;
    }
}
