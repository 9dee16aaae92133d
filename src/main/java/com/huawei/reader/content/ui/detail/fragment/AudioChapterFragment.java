/*
 * Sound-chapter list for audio detail pages; BaseSoundChapterFragment does the work and this class
 * supplies a tag name.
 */
package com.huawei.reader.content.ui.detail.fragment;

import com.huawei.reader.content.ui.detail.fragment.base.BaseSoundChapterFragment;

/**
 * 有声章节
 *
 */
public class AudioChapterFragment extends BaseSoundChapterFragment {
    @Override
    public String getTagName() {
        return "Content_AudioChapterFragment";
    }

    @Override
    public void scrollToTop() {

    }
}
