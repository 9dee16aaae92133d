/*
 * Collects the result of parsing editor content: the text, the books and images found as spans,
 * and extra draft data. Parser code adds each span through addBook or addImg, which create their
 * list on first use. The formatted getters join the collected book ids or saved image URLs into
 * comma-separated strings. The object travels as a Parcelable with a fixed field order.
 */
package com.torbedor.iReader.ui.view.widget.editor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReaderInsertSpan;
import unnamed.UploadImageSpan;

public class ParserResultInfo implements Parcelable {
    public String content;
    public StringBuilder contentBuilder;
    public String draftExt;
    public List<BookInsertInfo> bookList;
    public List<ImgInsertInfo> picList;

    /**
     * Both lists start null and stay null until the first accepted span, so callers must
     * null-check them or use the formatted getters, which return an empty string in that case.
     */
    public ParserResultInfo() {
        content = "";
        contentBuilder = new StringBuilder();
        bookList = null;
        picList = null;

    }

    /**
     * Returns the list size after adding, which is the 1-based position of the new book, or -1
     * when the span or its source is missing or the book id is not positive.
     */
    public int addBook(ReaderInsertSpan span) {
        if (span == null || span.getSource() == null) {
            return -1;
        }
        if (span.getSource().bookId > 0) {
            if (bookList == null) {
                bookList = new ArrayList<BookInsertInfo>();
            }
            bookList.add(span.getSource());
            return bookList.size();
        }
        return -1;

    }

    /**
     * Unlike addBook, any non-null source is accepted; isValid is not consulted here.
     */
    public int addImg(UploadImageSpan span) {
        if (span == null || span.getSource() == null) {
            return -1;
        }
        if (picList == null) {
            picList = new ArrayList<ImgInsertInfo>();
        }
        picList.add(span.getSource());
        return picList.size();

    }

    public String getBooksFormated() {
        String result = "";
        if (bookList != null && bookList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (BookInsertInfo info : bookList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                // Each book becomes "B" plus its id, so ids 12 and 7 give "B12,B7".
                builder.append("B").append(info.bookId);
            }
            result = builder.toString();
        }
        return result;
    }

    public String getImgsFormated() {
        String result = "";
        if (picList != null && picList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImgInsertInfo info : picList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(info.saveImgurl);
            }
            result = builder.toString();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        // The builder goes through Java serialization, and this write order must match the read
        // order in the Parcel constructor.
        dest.writeSerializable(contentBuilder);
        dest.writeTypedList(bookList);
        dest.writeTypedList(picList);
        dest.writeString(draftExt);
    }

    public ParserResultInfo(Parcel src) {
        content = src.readString();
        contentBuilder = (StringBuilder) src.readSerializable();
        // A list written as null comes back as null, so the lazy-creation rule still holds after
        // unparceling.
        bookList = src.createTypedArrayList(BookInsertInfo.CREATOR);
        picList = src.createTypedArrayList(ImgInsertInfo.CREATOR);
        draftExt = src.readString();
    }

    public static final Parcelable.Creator<ParserResultInfo> CREATOR = new Parcelable.Creator<ParserResultInfo>() {
        @Override
        public ParserResultInfo[] newArray(int size) {
            return new ParserResultInfo[size];
        }

        @Override
        public ParserResultInfo createFromParcel(Parcel in) {
            return new ParserResultInfo(in);
        }
    };
}
