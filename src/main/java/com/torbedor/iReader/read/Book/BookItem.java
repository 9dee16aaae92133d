/*
 * Holds one bookshelf entry's metadata, reading progress, download state and shelf state as public
 * fields, and maps it to and from database rows. buildByCursor fills a new instance from a Cursor
 * row by column name. toContentValue and the shorter toBookListContentValues turn an instance back
 * into ContentValues for writing. The download URL is passed through URL.appendURLParam on load,
 * and through AppSecurityUtils.removeParam only in toContentValue. Pinyin fields are computed
 * lazily from mName and cached, and setFileName derives mName from a file path.
 */
package com.torbedor.iReader.read.Book;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.tools.LOG;

import java.util.Calendar;

import unnamed.AppSecurityUtils;
import unnamed.JsonUtils;

public class BookItem
{
    /**
     * Row id read from the "id" column. Neither ContentValues builder writes it back, and the path
     * constructor sets it to -1.
     */
    public long mID;

    /** 书名 **/
    public String mName;
    /** 字符编码 **/
    public String mCharset;
    /** 书名拼音 **/
    public String mPinYin;
    /** 书名 拼音**/
    public String mPinYinAll;
    /** 作者 **/
    public String mAuthor;
    /** 出版社 **/
    public String mPublisher;
    /** 出品日期 **/
    public String mDRMToken;
    /** 类型 **/
    public String mClass = "\u4e66\u67b6";
    public String mTags;
    /** 已读完章节数目 **/
    public int chapterCount;
    /** 本书的总的读过的时间 **/
    public int mReadTotalTime;

    /**
     * Stored in the "type" column; this class never interprets its values.
     */
    public int mType;

    /**
     * Compared against 1 by isMagazine and 2 by isCartoon. It is neither read from nor written to
     * a cursor here.
     */
    public int mResourceType;

    public int mResourceVersion;

    public int mResourceId;

    public int mBookID;

    /**
     * Persisted in the generic "ext_int1" column, and only by toContentValue.
     */
    public int mBookSrc;

    public String mResourceName;
    /** 书的存放路径 **/
    public String mFile;
    /** 书的封面存放路径 **/
    public String mCoverPath;
    /** 是否用户自己替换通 **/
    public boolean mIsUserDefCover;
    /** ISBN **/
    public String mISBN;
    /** 书架封面uri */
    public String mPicUrl;

    /**----------阅读相关字段-----------**/
    /** 上次阅读时间 **/
    public long mReadTime;
    /** 上次阅读开章节内位置 **/
    public String mReadPosition;
    /** 上次阅读百分比 **/
    public float mReadPercent;
    /** 上次阅读缩放比 **/
    public int mReadZoom;
    /** 上次阅读x坐标 **/
    public float mReadOffsetX;
    /** 上次阅读y坐标 **/
    public float mReadOffsetY;
    /** 上次阅读文字摘要 **/
    public String mReadSumary;
    /** 上次阅读章节名 **/
    public String mLastPageTitle;

    /**
     * Set to the current time in milliseconds by setLastDate; the mappers here do not persist it.
     */
    public long mLastDate;
    public long mLastUpdateDate;
    public String mLastRestoreDate;
    public String mLastUploadDate;

    /**----------列表信息相关字段-----------**/
    /** 下载状态 **/
    public int mDownStatus;
    /** 下载总尺寸 **/
    public int mDownTotalSize;
    /** 下载地址 **/
    public String mDownUrl;
    /** 是否可以删除 **/
    public boolean mIsDeleteable;

    /** 权重 **/
    public int mShelfOrderWeight;
    /** 是否是隐藏书 **/
    public boolean mShelfHide;

    /**----------统计卡信息-----------**/
    /** 阅读总百分比 **/
    public float totalPercent;

    /** 书笔记数 **/
    public int mBookNoteNum = 0;
    /** 书签数  **/
    public int mBookMarkNum = 0;
    public int mBookCloudStatus = 0;

    /** 最后服务器返回的更新章节数 **/
    public int mNewChapCount;
    /**自动订阅**/
    public int mAutoOrder;
    /** 书的更新状态 **/
    public int mBookOverStatus;
    /**
     * Kept in "ext_book_int4", and mCreatetime in "ext_book_int5"; only toContentValue writes
     * them.
     */
    public long mExpirationTime;
    public long mCreatetime;

    public BookItem()
    {
    }


    /**
     * Derives mName from the path through setFileName; mID becomes -1 instead of the default 0.
     */
    public BookItem(String fileName)
    {
        mID = -1L;
        setFileName(fileName);
    }

    /**
     * 书的更新状态
     *
     * @return true为已经更新完成，否则未更新完成
     */
    public boolean isEnd()
    {
        // Any status other than exactly 1, including the default 0, counts as not finished.
        return mBookOverStatus == 1;
    }

    /**
     * Returns the text between the first 《 and the last 》 when both exist in that order; otherwise
     * the input comes back unchanged. For example "abc《Title》def" gives "Title", while "》x《" stays
     * as it is because the closing mark comes first. A null argument throws.
     */
    public String replaceBookTitle(String strTitle)
    {
        String pStart = "《";
        String pEnd = "》";
        int i = 0;
        int s = strTitle.indexOf(pStart);
        int e = strTitle.lastIndexOf(pEnd);
        if ( s != -1 && e != -1 && s < e ){
            i = s + 1;
            if( i<= strTitle.length() )
                strTitle = strTitle.substring(i,e);
        }
        return strTitle;
    }

    /**
     * Keeps the path in mFile and builds mName from the last path segment minus its final
     * extension, then applies replaceBookTitle. For "/sdcard/books/《Foo》.txt" this gives
     * "《Foo》.txt", then "《Foo》", then "Foo".
     */
    public void setFileName(String fileName)
    {
        // Any exception, such as the one from a null path, is only logged. mFile is already
        // assigned by then, so mName may keep an earlier value.
        try
        {
            int iIndex = 0;
            mFile = fileName;
            iIndex = mFile.lastIndexOf('/');
            if (-1 != iIndex)
            {
                mName = mFile.substring(iIndex + 1, mFile.length());
            }
            else
            {
                mName = mFile;
            }

            // Only the last dot is cut, so "a.b.txt" becomes "a.b"; a name with no dot is kept
            // whole.
            iIndex = mName.lastIndexOf(".");
            if (-1 != iIndex)
            {
                mName = mName.substring(0, iIndex);
            }
            mName = replaceBookTitle(mName);
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    /**
     * Computes pinyin from mName only when the cache is null or empty and mName is set, then
     * stores it in mPinYin so later calls reuse it. With no name it returns the null or empty
     * cache.
     */
    public String getPinYin()
    {
        if (mPinYin == null || mPinYin.equals(""))
        {
            LOG.I("LOG", "getPinYin:" + mPinYin);
            if (mName != null)
                mPinYin = core.getPinYinStr(mName);
        }
        return mPinYin;
    }

    /**
     * Lazily fills mPinYinAll from mName in the same way, but any exception from the lookup is
     * swallowed, leaving the field null or empty.
     */
    public String getPinYinALL()
    {
        try{
            if (mPinYinAll == null || mPinYinAll.equals(""))
            {
                mPinYinAll = SearchLocalBookUtil.getPinYin(mName);
            }
        } catch (Exception e){
            // a missing full pinyin is tolerated
        }
        return mPinYinAll;
    }

    public boolean isMagazine()
    {
        return mResourceType == 1;
    }

    public boolean isCartoon()
    {
        return mResourceType == 2;
    }

    /**
     * Stores the current wall-clock time as milliseconds since the epoch.
     */
    public final void setLastDate()
    {
        mLastDate = Calendar.getInstance().getTimeInMillis();
    }

    public String toJson()
    {
        return JsonUtils.toJSONString(this);
    }


    /**
     * Builds a new item from the cursor's current row, looking up each column by name, so the
     * query must select every column used here; getColumnIndex returns -1 for a missing one. The
     * integer columns coverusedef, shelfcandel and shelfhide become true only when greater than 0.
     * Fields without a column here, such as mResourceType or mLastDate, stay at their defaults,
     * and mClass is overwritten with the stored value.
     */
    public static BookItem buildByCursor(Cursor cursor){
        BookItem book=new BookItem();
        book.mID = cursor.getInt(cursor
                .getColumnIndex("id"));
        book.mName = cursor.getString(cursor
                .getColumnIndex("name"));
        book.mFile = cursor.getString(cursor
                .getColumnIndex("path"));

        book.mType = cursor.getInt(cursor
                .getColumnIndex("type"));

        book.mCoverPath = cursor.getString(cursor
                .getColumnIndex("coverpath"));
        boolean isUserDef = cursor.getInt(cursor
                .getColumnIndex("coverusedef")) > 0 ? true : false;
        book.mIsUserDefCover = isUserDef;

        book.mCharset = cursor.getString(cursor
                .getColumnIndex("charset"));
        book.mPinYin = cursor.getString(cursor
                .getColumnIndex("pinyin"));

        book.mReadPosition = cursor.getString(cursor
                .getColumnIndex("readposition"));
        book.mReadPercent = cursor.getFloat(cursor
                .getColumnIndex("readpercent"));

        book.mReadSumary = cursor.getString(cursor
                .getColumnIndex("readsummary"));
        book.mReadTime = cursor.getLong(cursor
                .getColumnIndex(("readlasttime")));
        book.mReadTotalTime = cursor.getInt(cursor
                .getColumnIndex("readtotaltime"));
        book.mReadZoom = cursor.getInt(cursor
                .getColumnIndex("readzoom"));
        book.mReadOffsetX = cursor.getFloat(cursor
                .getColumnIndex("readoffsetx"));
        book.mReadOffsetY = cursor.getFloat(cursor
                .getColumnIndex("readoffsety"));

        book.mAuthor = cursor.getString(cursor
                .getColumnIndex("author"));
        book.mISBN = cursor.getString(cursor
                .getColumnIndex("isbn"));
        book.mBookID = cursor.getInt(cursor
                .getColumnIndex("bookid"));
        book.mPublisher = cursor.getString(cursor
                .getColumnIndex("pubisher"));
        book.mDRMToken = cursor.getString(cursor
                .getColumnIndex("publishdate"));
        book.mClass = cursor.getString(cursor
                .getColumnIndex("class"));
        book.mTags = cursor.getString(cursor
                .getColumnIndex("tags"));

        book.mDownStatus = cursor.getInt(cursor
                .getColumnIndex(("downstatus")));
        book.mDownTotalSize = cursor.getInt(cursor
                .getColumnIndex("downtotalsize"));
        // The stored URL goes through URL.appendURLParam before it is kept in mDownUrl.
        book.mDownUrl = URL.appendURLParam(cursor.getString(cursor
                .getColumnIndex("downurl")));

        book.mIsDeleteable = cursor.getInt(cursor
                .getColumnIndex("shelfcandel")) > 0 ? true : false;
        book.mShelfOrderWeight = cursor.getInt(cursor
                .getColumnIndex("shelfweight"));
        book.mShelfHide = cursor.getInt(cursor
                .getColumnIndex("shelfhide")) > 0 ? true : false;
        book.mNewChapCount = cursor.getInt(cursor
                .getColumnIndex("newchapcount"));
        book.mAutoOrder = cursor.getInt(cursor
                .getColumnIndex("autoorder"));
        book.mBookOverStatus = cursor.getInt(cursor
                .getColumnIndex("bookstatus"));
        // Source, cover URL, full pinyin, expiration time and creation time live in generic
        // extension columns.
        book.mBookSrc = cursor.getInt(cursor.getColumnIndex("ext_int1"));
        book.mPicUrl = cursor.getString(cursor.getColumnIndex("ext_txt2"));
        book.mPinYinAll = cursor.getString(cursor.getColumnIndex("ext_txt3"));
        book.mExpirationTime = cursor.getLong(cursor.getColumnIndex("ext_book_int4"));
        book.mCreatetime = cursor.getLong(cursor.getColumnIndex("ext_book_int5"));
        return book;
    }

    /**
     * Maps every persisted field except the id to its column for a full write. Unlike
     * toBookListContentValues it calls getPinYin and getPinYinALL, which may compute and cache
     * pinyin on the item as a side effect. It also writes bookstatus and the extension columns,
     * and boolean fields are put as booleans.
     */
    public static ContentValues toContentValue(BookItem item)
    {
        ContentValues values = new ContentValues();
        values.put("name", item.mName);
        values.put("path", item.mFile);

        values.put("type", item.mType);

        values.put("coverpath", item.mCoverPath);
        values.put("coverusedef", item.mIsUserDefCover);

        values.put("charset", item.mCharset);
        values.put("pinyin", item.getPinYin());

        values.put("readposition", item.mReadPosition);
        values.put("readpercent", item.mReadPercent);

        values.put("readlasttime", item.mReadTime);
        values.put("readtotaltime", item.mReadTotalTime);
        values.put("readsummary", item.mReadSumary);
        values.put("readzoom", item.mReadZoom);
        values.put("readoffsetx", item.mReadOffsetX);
        values.put("readoffsety", item.mReadOffsetY);

        values.put("author", item.mAuthor);
        values.put("bookid", item.mBookID);
        values.put("isbn", item.mISBN);
        values.put("pubisher", item.mPublisher);
        values.put("publishdate", item.mDRMToken);
        values.put("class", item.mClass);
        values.put("tags", item.mTags);

        values.put("downstatus", item.mDownStatus);
        values.put("downtotalsize", item.mDownTotalSize);
        // The URL is stored after AppSecurityUtils.removeParam, not as it is held in memory.
        values.put("downurl", AppSecurityUtils.removeParam(item.mDownUrl));

        values.put("shelfcandel", item.mIsDeleteable);
        values.put("shelfweight", item.mShelfOrderWeight);
        values.put("shelfhide", item.mShelfHide);

        values.put("newchapcount", item.mNewChapCount);
        values.put("autoorder", item.mAutoOrder);
        values.put("bookstatus", item.mBookOverStatus);

        values.put("ext_txt3", item.getPinYinALL());
        values.put("ext_txt2", item.mPicUrl);
        values.put("ext_int1", item.mBookSrc);

        values.put("ext_book_int4", item.mExpirationTime);
        values.put("ext_book_int5", item.mCreatetime);
        return values;
    }

    /**
     * Writes a narrower set of columns. Pinyin is taken from the cache without being computed, the
     * download URL is stored unchanged, and bookstatus and the ext_ columns are left out, so a row
     * updated with these values keeps its stored values for those columns.
     */
    public static ContentValues toBookListContentValues(BookItem item)
    {
        ContentValues values = new ContentValues();
        values.put("name", item.mName);
        values.put("path", item.mFile);

        values.put("type", item.mType);

        values.put("coverpath", item.mCoverPath);
        values.put("coverusedef", item.mIsUserDefCover);

        values.put("charset", item.mCharset);
        values.put("pinyin", item.mPinYin);

        values.put("readposition", item.mReadPosition);
        values.put("readpercent", item.mReadPercent);
        values.put("readlasttime", item.mReadTime);
        values.put("readtotaltime", item.mReadTotalTime);
        values.put("readsummary", item.mReadSumary);
        values.put("readzoom", item.mReadZoom);
        values.put("readoffsetx", item.mReadOffsetX);
        values.put("readoffsety", item.mReadOffsetY);

        values.put("author", item.mAuthor);
        values.put("bookid", item.mBookID);
        values.put("isbn", item.mISBN);
        values.put("pubisher", item.mPublisher);
        values.put("publishdate", item.mDRMToken);
        values.put("class", item.mClass);
        values.put("tags", item.mTags);

        values.put("downstatus", item.mDownStatus);
        values.put("downtotalsize", item.mDownTotalSize);
        values.put("downurl", item.mDownUrl);

        values.put("shelfcandel", item.mIsDeleteable);
        values.put("shelfweight", item.mShelfOrderWeight);
        values.put("shelfhide", item.mShelfHide);
        values.put("newchapcount", item.mNewChapCount);
        values.put("autoorder", item.mAutoOrder);
        return values;
    }
}
