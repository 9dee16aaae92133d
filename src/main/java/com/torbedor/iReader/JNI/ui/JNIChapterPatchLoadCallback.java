package com.torbedor.iReader.JNI.ui;

import java.util.List;

/**
 * Gives the engine the pages to add after a chapter.
 */
public interface JNIChapterPatchLoadCallback {
    List<JNIChapterPatchItem> loadChapterFooter(int chapterIndex);

    /**
     * The ad items to add after a chapter; none unless the reader gives them this way (chapter-end
     * ads may come as patch items from loadChapterFooter instead).
     */
    default JNIAdItem[] loadChapterFooterAdItem(int chapterIndex) {
        return null;
    }
}
