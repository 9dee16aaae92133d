/*
 * Groups ChapterDetails rows under one title for sectioned display, with selection and
 * all-added-to-download flags that are stored as set, not computed from the chapters.
 */
package com.huawei.reader.content.ui.download.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 按照章节标题区分展示
public class ChapterTitle implements Serializable {

    public static final long serialVersionUID = 8631519445015875410L;

    // 是否选中
    public boolean isSelect;

    // 是否全部加入下载 true是
    public boolean isAllAddDownload;

    public String title;

    /**
     * The field and its accessors are spelled charters. It stays null until setCharters is called.
     */
    public ArrayList<ChapterDetails> charters;

    public boolean isAllAddDownload() {
        return isAllAddDownload;
    }

    public void setAllAddDownload(boolean allAddDownload) {
        isAllAddDownload = allAddDownload;
    }

    public ArrayList<ChapterDetails> getCharters() {
        return charters;
    }

    public void setCharters(ArrayList<ChapterDetails> charters) {
        this.charters = charters;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
