package com.torbedor.iReader.DB;

import android.os.Environment;
import android.text.TextUtils;

import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.Book_PDF;
import com.torbedor.iReader.tools.LOG;

/**
 * Puts local PDF files on the shelf (the importer hands them here instead of inserting them
 * itself). A PDF is known by its path ("file identity"). Added books get type 12, source 4
 * (local import) and the current time; with bookStore, a file in a sub-folder of the storage
 * root goes into a shelf folder named after its parent folder, as the importer does for other
 * books; otherwise into the shelf ("书架").
 */
public final class PDFBooksAdapter {

    public static final String DEFAULT_CLASS = "书架";

    private static final PDFBooksAdapter INSTANCE = new PDFBooksAdapter();

    private PDFBooksAdapter() {
    }

    public static PDFBooksAdapter getInstance() {
        return INSTANCE;
    }

    public boolean isFileIdentityExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            return DBAdapter.getInstance().queryBook(path) != null;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Adds the PDF to the shelf (or returns the existing record) and gives it as a Book_PDF.
     */
    public Book_PDF addBookToLocalBookStore(String path, boolean bookStore) {
        DBAdapter db = DBAdapter.getInstance();
        BookItem existing = db.queryBook(path);
        if (existing != null) {
            return new Book_PDF(existing);
        }
        Book_PDF pdf = new Book_PDF(path);
        BookItem book = pdf.toBookItem();
        book.mType = Book_PDF.TYPE_PDF;
        book.mBookSrc = 4;
        book.mReadTime = System.currentTimeMillis();
        book.mClass = DEFAULT_CLASS;
        String folder = bookStore ? shelfFolderOf(path) : null;
        if (folder != null) {
            book.mClass = folder;
            book.mID = db.localInsertBook(book, 3);
        } else {
            book.mID = db.insertBook(book);
        }
        return pdf;
    }

    /** the parent folder's name when the file is not directly in the storage root, else null */
    private static String shelfFolderOf(String path) {
        String[] parts = path.split("/");
        if (parts.length < 2) {
            return null;
        }
        String storage = Environment.getExternalStorageDirectory().getPath();
        String[] storageParts = storage.split("/");
        String storageName = storageParts.length > 0 ? storageParts[storageParts.length - 1] : "0";
        String parent = parts[parts.length - 2];
        return storageName.equals(parent) || parent.length() == 0 ? null : parent;
    }
}
