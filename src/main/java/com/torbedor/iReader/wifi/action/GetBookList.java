/*
 * Answers a request for the book list by walking the book directory tree and collecting every
 * non-hidden file whose extension matches one of FileTypeFilter.documentExtensions. scanBooks
 * recurses through subdirectories and appends to the books field. doAction then returns that list,
 * or code -1 when nothing was found.
 */
package com.torbedor.iReader.wifi.action;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import unnamed.FileTypeFilter;
import unnamed.HttpResponseWrapper;
import unnamed.HttpSession;

public class GetBookList extends AbsAction {

    /**
     * Accumulates matches across the whole recursive walk and is created lazily on the first
     * match, so it stays null when no file qualifies.
     */
    public ArrayList<WifiBook> books;

    public static class WifiBook implements Serializable {

        @JSONField(name = "bookName")
        public String bookName;

        @JSONField(name = "bookSize")
        public long bookSize;
    }

    /**
     * Returns the shared books field rather than a fresh list, which is why the recursive call can
     * ignore its own return value.
     */
    private ArrayList<WifiBook> scanBooks(File fileDir) {

        File[] fileList = fileDir.listFiles();

        if (fileList != null) {

            for (int i = 0; i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    // Results from the subdirectory land in the same books field, so nested books
                    // appear in the list after the entries found before them.
                    scanBooks(fileList[i]);
                } else {

                    if (!fileList[i].isHidden()) {

                        String fileName = fileList[i].getName();
                        String fileSuffix = FILE.getExt(fileName);

                        // The suffix is compared case-insensitively, so "TXT" matches "txt"; the
                        // break stops one file from being added twice when the extension table
                        // holds duplicates.
                        for (int j = 0; j < FileTypeFilter.documentExtensions.length; j++) {
                            if (fileSuffix.equalsIgnoreCase(FileTypeFilter.documentExtensions[j])) {
                                WifiBook wifiBook = new WifiBook();
                                wifiBook.bookName = fileName;
                                wifiBook.bookSize = fileList[i].length();
                                if (books == null) {
                                    books = new ArrayList<>();
                                }
                                books.add(wifiBook);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return books;
    }

    @Override
    public HttpResponseWrapper doAction(String actionStr, HttpSession httpSession) {

        HttpResponseWrapper responseWrapper = new HttpResponseWrapper<>();
        File fileDir = new File(PATH.getBookDir());

        ArrayList<WifiBook> books = scanBooks(fileDir);

        // Both a null list (no match at all, or an unreadable directory) and an empty one yield
        // the "no books found" answer with code -1 and no body.
        if (books == null || books.size() == 0) {
            responseWrapper.code = -1;
            responseWrapper.body = null;
            responseWrapper.msg = "未找到书籍";
        } else {
            responseWrapper.code = statusCode;
            responseWrapper.body = books;
            responseWrapper.msg = statusMessage;
        }

        return responseWrapper;
    }
}
