package com.torbedor.iReader.Platform.Share;

/**
 * The user's text and picture of a share being edited.
 */
public interface IShareEdit {
    void onEdit(String text, String filePath);
}
