package com.torbedor.iReader.JNI.ui;

import java.util.List;

/**
 * Gives the engine the pages to add after a chapter.
 */
public interface JNIChapterPatchLoadCallback {
    List<JNIChapterPatchItem> loadChapterFooter(int chapterIndex);
}
