package com.torbedor.iReader.JNI.util;

/**
 * Told while folders are scanned for book files: start, each file found, end.
 */
public interface JNIScanDirCallback {
    void onScanStart();

    void onFind(String filePath, String name, String pinyin, int bookType, long modifiedSeconds, long fileSize);

    void onScanEnd();
}
