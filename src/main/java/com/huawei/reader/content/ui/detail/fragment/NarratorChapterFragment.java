/*
 * Sound-chapter list for narrator pages; BaseSoundChapterFragment does the work and this class
 * supplies a tag name.
 */
package com.huawei.reader.content.ui.detail.fragment;

import com.huawei.reader.content.ui.detail.fragment.base.BaseSoundChapterFragment;

/**
 * 主播章节
 *
 */
public class NarratorChapterFragment extends BaseSoundChapterFragment {
    @Override
    public String getTagName() {
        return "Content_NarratorChapterFragment";
    }

    @Override
    public void scrollToTop() {

    }
}
