package com.torbedor.iReader.read.Book;

import com.torbedor.iReader.app.PATH;

/**
 * A PDF on the shelf (book type 12). It is opened by the PDF plugin, so here it only carries its
 * shelf record (toBookItem) and where its cover is kept (getCoverPath; the plugin writes the
 * cover there when it first opens the file).
 */
public class Book_PDF {

    public static final int TYPE_PDF = 12;

    public final BookItem mBookItem;

    public Book_PDF(BookItem bookItem) {
        mBookItem = bookItem;
    }

    public Book_PDF(String path) {
        this(new BookItem(path));
        mBookItem.mType = TYPE_PDF;
    }

    public BookItem toBookItem() {
        return mBookItem;
    }

    public String getCoverPath() {
        return PATH.getCoverPathName(mBookItem.mFile);
    }
}
