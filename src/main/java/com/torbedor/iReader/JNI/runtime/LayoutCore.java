/*
 * Wraps the core layout engine with Java-side adjustments: it guards chapter queries until the
 * book is marked as opened, and forces certain config flags and page effects for fine books. It
 * also records the effect mode and auto-scroll state, and lazily builds the book's Book_Property.
 * setOpenSuccess and setFineBook must be called by the opener before the guarded and adjusted
 * methods behave accordingly.
 */
package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.read.Config.ConfigMgr;

/*
 * 处理CoreEngine一些必须.java修改的方法，不属于复杂的业务处理
 */
public class LayoutCore extends core {
	public boolean mOpenSuccess;
	public boolean mFineBook;
	public Book_Property mBookProperty = null;
	
	public int currentEffectMode;
	
	
	public boolean mIsAutoScrolling;
	
	/**
	 * Book type 5 goes through appendEpub, which is not given the error object.
	 */
	public boolean appendChap(String path, int bookType, ZLError error) {
		boolean ret = false;
		if (bookType == 5) {
			ret = super.appendEpub(path);
		} else {
			ret = super.appendChap(path, error);
		}
		return ret;
	}
	
	/**
	 * Returns null when no BookInfo can be read for the file.
	 */
	public static Book_Property getFileBookProperty(String filePath) {
		BookInfo bookInfo = getFileBookInfo(filePath);
		Book_Property bookProperty = null;
		if (bookInfo != null) {
			bookProperty = new Book_Property(bookInfo);
		}
		return bookProperty;
	}

	/**
	 * The first non-null result is kept and returned by later calls. While getBookInfo returns
	 * null, each call retries.
	 */
	public Book_Property getBookProperty() {
		if (mBookProperty == null) {
			BookInfo bookInfo = getBookInfo();
			if (bookInfo != null) {
				mBookProperty = new Book_Property(bookInfo);
			}
		}
		return mBookProperty;
	}
	
	@Override
	public float getPageMinPercentInChapter() {
		float ret = 0;
		if (mOpenSuccess) {
			ret = super.getPageMinPercentInChapter();
		}
		return ret;
	}
	
	public String getSafeChapterNameCur() {
		if (mOpenSuccess) {
			return getChapterNameCur();
		} else {
			return "";
		}
	}
	
	public int getcurrentEffectMode() {
	    return currentEffectMode;
	}
	
	public boolean isFineBook(){
	    return mFineBook;
	}

	@Override
	public synchronized void onRefreshPage(boolean isForLeft) {
	    super.onRefreshPage(isForLeft);
	}
	
	@Override
	public boolean isDebugAble() {
		boolean isDebug = false;
		return isDebug;
	}
	
	@Override
    public void setConfigEnableFlag(int enableFlag) {
        if (mFineBook) {
            enableFlag &= ~2;
            enableFlag |= 0x10;
            enableFlag |= 0x20;
        }
        super.setConfigEnableFlag(enableFlag);
    }
	
	@Override
	public void setConfigEffectMode(int effectMode) {
	    if ((mFineBook || ConfigMgr.getInstance().getReadConfig().mIsVLayout) && effectMode == 3) {
	        effectMode = 1;
	    }
	    currentEffectMode = effectMode;
        super.setConfigEffectMode(effectMode);
	}
	
	@Override
	public void onTryStartAutoScroll() {
		// The flag is set before the engine call, so it reads true while the engine starts
		// scrolling.
		mIsAutoScrolling = true;
		super.onTryStartAutoScroll();
	}
	
	@Override
	public void onStopAutoScroll() {
		mIsAutoScrolling = false;
		super.onStopAutoScroll();
	}
	
	public void setFineBook(boolean mFineBook) {
		this.mFineBook = mFineBook;
	}

	public void setOpenSuccess(boolean mOpenSuccess) {
		this.mOpenSuccess = mOpenSuccess;
	}

	/**
	 * The gesture areas are configured once, when the object is constructed.
	 */
	public LayoutCore() {
		setGestureArea(4 , new int[] { 1, 4, 7, 10 },new int[] { 2, 5, 8, 11 }, new int[] { 3, 6, 9, 12 });
	}
}
