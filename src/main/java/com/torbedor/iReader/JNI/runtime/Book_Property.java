/*
 * Collects a book's metadata from BookInfo into fixed fields and a SparseArray keyed by the
 * PROPERTY_KEY_* constants. Typed getters return the given default when a key is missing or holds
 * another boxed type. The forbidden-features value is read as a bitmask by the can* methods, and
 * the type fields decide the online, cartoon, magazine and fine-book checks.
 */
package com.torbedor.iReader.JNI.runtime;

import android.util.SparseArray;

import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.tools.LOG;

public class Book_Property {
    public static final int PROPERTY_KEY_BOOK_ID = 0;
    public static final int PROPERTY_KEY_BOOK_AUTHOR = 1;
    public static final int PROPERTY_KEY_ZY_EPUB = 2;
    public static final int PROPERTY_KEY_ZY_EPUB_TRAIL = 3;
    public static final int PROPERTY_KEY_MAGAZINE_ID = 4;
    public static final int PROPERTY_KEY_MAGAZINE_NAME = 5;
    public static final int PROPERTY_KEY_CART_CHAP_ID = 6;
    public static final int PROPERTY_KEY_FORBIDEN_FEATURES = 10;
    public static final int PROPERTY_KEY_LAYOUT_TYPE = 11;
	/**不允许TTS*/
	public static final int FORBIDEN_FLAG_TTS = 1 << 0;
	/**不允许繁简转换*/
	public static final int FORBIDEN_FLAG_FJC = 1 << 1;
	/**不允许复制*/
	public static final int FORBIDEN_FLAG_COPY = 1 << 2;
    /**
     * Values are stored as boxed objects with no conversion. For example, an Integer stored under
     * a key read through getPropertyLong yields the default.
     */
    public SparseArray<Object> mPropertyMap = new SparseArray<Object>();
    public String mBookName;
    public int mBookType;
    public int mZYBookType;
    //是否为精排epub 而非ebk3
    public boolean isFineBookNotFromEbk;

    /**
     * isFineBookNotFromEbk is true only for book types 5 and 24 that did not come from an EBK3
     * book.
     */
    public Book_Property(BookInfo book) {
        mBookName = book.mTitle;
        mBookType = book.mBookType;
        mZYBookType = book.mBookProperty;
        setProperty(PROPERTY_KEY_BOOK_AUTHOR, book.mAuthor);
        setProperty(PROPERTY_KEY_BOOK_ID, book.mBookID);
        setProperty(PROPERTY_KEY_ZY_EPUB, book.mIsTorbeDorEpub);
        setProperty(PROPERTY_KEY_ZY_EPUB_TRAIL, book.mIsTrail);
        setProperty(PROPERTY_KEY_MAGAZINE_ID, book.mMagaID);
        setProperty(PROPERTY_KEY_MAGAZINE_NAME, book.mMagaName);
        setProperty(PROPERTY_KEY_FORBIDEN_FEATURES, book.mProhibitFlag);
        LOG.E("book","mProhibitFlag  "+book.mProhibitFlag);
        setProperty(PROPERTY_KEY_LAYOUT_TYPE, book.mLayoutType);
        setProperty(PROPERTY_KEY_CART_CHAP_ID, book.mCartChapID);

        //判断是否为精排
        if(mBookType == 5 || mBookType == 24){
            if(book.mIsFromEBK3Book){
                isFineBookNotFromEbk = false;
            }else{
                isFineBookNotFromEbk = true;
            }
        }else{
            isFineBookNotFromEbk = false;
        }
    }

    public boolean canCopy() {
        // A set bit forbids the feature. For example, flags 5 (TTS | COPY) give canCopy false,
        // canTextToSpeach false and canFanjianConversion true, and a missing flag value (default
        // 0) allows all three.
        return (getPropertyInt(PROPERTY_KEY_FORBIDEN_FEATURES, 0) & FORBIDEN_FLAG_COPY) != FORBIDEN_FLAG_COPY;
    }

    public boolean canFanjianConversion() {
        return (getPropertyInt(PROPERTY_KEY_FORBIDEN_FEATURES, 0) & FORBIDEN_FLAG_FJC) != FORBIDEN_FLAG_FJC;
    }
    
    public boolean canTextToSpeach() {
    	return (getPropertyInt(PROPERTY_KEY_FORBIDEN_FEATURES, 0) & FORBIDEN_FLAG_TTS) != FORBIDEN_FLAG_TTS;
    }

    public String getBookAuthor() {
        return getPropertyString(PROPERTY_KEY_BOOK_AUTHOR, null);
    }

    public int getBookId() {
        return getPropertyInt(PROPERTY_KEY_BOOK_ID, 0);
    }

    public int getBookMagazineId() {
        return getPropertyInt(PROPERTY_KEY_MAGAZINE_ID, 0);
    }

    public String getBookMagazineName() {
        return getPropertyString(PROPERTY_KEY_MAGAZINE_NAME, null);
    }

    public String getBookName() {
        return mBookName;
    }

    public int getBookType() {
        return mBookType;
    }

    public int getCartoonPaintId() {
        return getPropertyInt(PROPERTY_KEY_CART_CHAP_ID, 0);
    }

    public int getLayoutType() {
        return getPropertyInt(PROPERTY_KEY_LAYOUT_TYPE, 0);
    }
    
	public boolean getPropertyBoolean(int key, boolean defaultValue) {
		boolean ret = defaultValue;
		Object obj = mPropertyMap.get(key);
		if (obj != null && obj instanceof Boolean) {
			ret = (Boolean) obj;
		}
		return ret;
	}

    public int getPropertyInt(int key, int defaultValue) {
        int ret = defaultValue;
        Object obj = mPropertyMap.get(key);
        if (obj != null && obj instanceof Integer) {
            ret = ((Integer) obj);
        }
        return ret;
    }

    public long getPropertyLong(int key, long defaultValue) {
        long ret = defaultValue;
        Object obj = mPropertyMap.get(key);
        if (obj != null && obj instanceof Long) {
            ret = ((Long) obj);
        }
        return ret;
    }

    public String getPropertyString(int key, String defValue) {
        Object obj = mPropertyMap.get(key);
        String flag = defValue;
        if (obj != null && obj instanceof String) {
            flag = (String) obj;
        }
        return flag;
    }

    public int getZYBookType() {
        return mZYBookType;
    }

    /**
     * Only book type 10 counts as online.
     */
    public boolean isOnline() {
        return (mBookType == 10);
    }

    /**
     * Cartoon and magazine are read from mZYBookType (2 and 1), not from mBookType.
     */
    public boolean isZYCartoon() {
        return (mZYBookType == 2);
    }

    public boolean isZYEpub() {
        return getPropertyBoolean(PROPERTY_KEY_ZY_EPUB, false);
    }
    
    public boolean isZYEpubTrail() {
        return getPropertyBoolean(PROPERTY_KEY_ZY_EPUB_TRAIL, false);
    }

    public boolean isZYMagazine() {
        return (mZYBookType == 1);
    }

    /**
     * Replaces any earlier value for the key. A stored null reads back as the getter's default.
     */
    public void setProperty(int key, Object obj) {
        mPropertyMap.put(key, obj);
    }

	/**
	 * Leaves the property map empty, so every property getter returns its default and
	 * isFineBookNotFromEbk stays false.
	 */
	public Book_Property(String bookName, int bookType, int AgiBookType) {
		mBookName = bookName;
		mBookType = bookType;
		mZYBookType = AgiBookType;
	}

}
