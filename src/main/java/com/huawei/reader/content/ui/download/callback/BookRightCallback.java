package com.huawei.reader.content.ui.download.callback;

import unnamed.BookRightListener;

/**
 * Told when the book's rights are loaded: BookRightListener under the name that its callers use.
 */
public interface BookRightCallback extends BookRightListener {
}
