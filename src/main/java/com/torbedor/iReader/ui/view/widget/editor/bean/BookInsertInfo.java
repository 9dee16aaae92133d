package com.torbedor.iReader.ui.view.widget.editor.bean;

/**
 * A book card inserted into a comment: id, name, author and cover picture.
 */
public class BookInsertInfo {
    public int bookId;
    public String bookName;
    public String author;
    public String pic;
}
