/*
 * Models one local bookshelf entry built from a database row. Identity rests on the numeric book
 * id alone, while the name, pinyin and file path are filled in lazily. buildByCursor copies the
 * row and then settles which file the book points at. Type 1 records whose file is gone are
 * redirected to a serialized .zyepub path. Serialized records fall back to a same-named .epub in
 * the book directory when one exists. Each lazy getter computes its value only while the field is
 * null or empty, then keeps it.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.tools.FILE;

import java.io.Serializable;

public class BookRecord extends BookItem2 implements Serializable {
    public String mFilePath;
    public int mDownStatus = 0;
    public String mBookName;

    public String mFileName;
    public int mStatus;
    public int mBookId;
    public int mResType;
    public int mLastestCid;
    public String mAuthor;
    public long mUpdateTime;
    /**
     * Only the value 1 marks a serialized epub (.zyepub); isEpubSerial treats every other value as
     * not serialized.
     */
    public int mEpubSerial;
    public int mRelEbkId;
    public int mIsAsset;
    public String mPinYin;
    public String mPinYinAll;

    public static BookRecord buildByCursor(Cursor c) {
        BookRecord book = new BookRecord();

        book.mBookId = c.getInt(c.getColumnIndex("bookid"));
        book.mAuthor = c.getString(c.getColumnIndex("author"));
        book.mLastestCid = c.getInt(c.getColumnIndex("lastestcid"));
        book.mResType = c.getInt(c.getColumnIndex("type"));
        book.mUpdateTime = c.getLong(c.getColumnIndex("updatetime"));
        book.setBookName(c.getString(c.getColumnIndex("name")));
        book.setPinYinAll(c.getString(c.getColumnIndex("pinyinall")));
        book.mEpubSerial = c.getInt(c.getColumnIndex("ext_txt1"));
        book.mIsAsset = c.getInt(c.getColumnIndex("ext_txt2"));

        String path = c.getString(c.getColumnIndex("path"));
        // Example: type 1, serial 0 and a missing path "/books/a.epub" give serial 1 and the
        // book's serialized directory plus "a.zyepub".
        if (book.mResType == 1 && !book.isEpubSerial() && !FILE.isExist(path)) {
            // 如果不是串行化的epub文件并且路径不存在, 那么将它改为串行化文件
            book.mEpubSerial = 1;
            path = PATH.getSerializedEpubBookDir(book.mBookId) + FILE.getNameNoPostfix(path) + ".zyepub";
        }
        // Runs after the redirect above, so a record just switched to serialized switches back if
        // a.epub exists in the book directory.
        if (book.isEpubSerial()) {
            // 如果是串行化的文件, 首先判断是否有同名的epub文件存在
            String file = PATH.getBookDir() + FILE.getNameNoPostfix(path) + ".epub";
            if (FILE.isExist(file)) {
                book.mEpubSerial = 0;
                path = file;
            }
        }
        book.setFilePath(path);

        return book;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Needs an exact class match, so subclass instances never compare equal; records with the
        // same id are equal whatever their other fields hold.
        if (o == null || BookRecord.class != o.getClass()) {
            return false;
        }
        BookRecord item = (BookRecord) o;
        return (this.mBookId == item.mBookId);
    }

    @Override
    public int hashCode() {
        return this.mBookId;
    }

    public boolean isEpubSerial() {
        return mEpubSerial == 1;
    }

    @Override
    public String getBookId() {
        return String.valueOf(mBookId);
    }

    @Override
    public String getBookName() {
        if (mBookName == null || "".equals(mBookName)) {
            // Falls back to the file name, or to the path when there is no file name, with the
            // extension removed and passed through getBookNameNoQuotation.
            mBookName = PATH.getBookNameNoQuotation(FILE.getNameNoPostfix(mFileName != null ? mFileName : mFilePath));
        }
        return mBookName;
    }

    public void setBookName(String name) {
        mBookName = name;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String getPinYin() {
        if (mPinYin == null || mPinYin.equals("")) {
            mPinYin = core.getPinYinStr(getBookName());
        }
        return mPinYin;
    }

    public String getFilePath() {
        if (mFilePath == null || "".equals(mFilePath)) {
            // Cartoon resources get a path built from the book id and latest chapter id, not from
            // mFileName.
            if (CartoonUtil.isResCartoon(mResType)) {
                mFilePath = PATH.getPaintPath(String.valueOf(this.mBookId), String.valueOf(this.mLastestCid));
            } else {
                if (isEpubSerial()) {
                    mFilePath = PATH.getSerializedEpubBookDir(mBookId) + mFileName;
                    if (mFilePath.endsWith(".epub")) {
                        mFilePath = mFilePath.replace(".epub", ".zyepub");
                    }
                    if (mFilePath.endsWith(".ebk3")) {
                        mFilePath = mFilePath.replace(".ebk3", ".zyepub");
                    }
                } else {
                    mFilePath = PATH.getBookDir() + mFileName;
                }
            }
        }
        return mFilePath;
    }

    public void setPinYinAll(String pinYinAll) {
        mPinYinAll = pinYinAll;
    }

    public String getPinYinALL() {
        // Any exception from the pinyin lookup is swallowed, so the result may still be null or
        // empty.
        try {
            if (mPinYinAll == null || mPinYinAll.equals("")) {
                mPinYinAll = SearchLocalBookUtil.getPinYin(getBookName());
            }
        } catch (Exception e) {
            // ignore
        }
        return mPinYinAll;
    }

}
