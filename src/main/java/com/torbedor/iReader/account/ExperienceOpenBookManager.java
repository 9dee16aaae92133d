/*
 * Tracks the one book open during an experience period and, when that same book is closed, queues
 * a read record holding its open and close times. openBook stores the file path and the open time
 * in a JSON object and keeps the path's hash as the open marker. closeBook clears that marker,
 * checks that the path matches, maps the numeric book type to a format name and hands the record
 * to ReadRecordCache. All of this state lives in the singleton from getInstance, and its public
 * methods are synchronized so open and close calls cannot interleave. closeBook writes a record
 * only after a matching openBook.
 */
package com.torbedor.iReader.account;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.Date;

import org.json.JSONObject;

import unnamed.BackupPathConfig;
import unnamed.ReadRecordCache;

/**
 * 体验期打开书记录管理
 *
 */
public final class ExperienceOpenBookManager extends BackupPathConfig
{
    /**
     * Holds the FilePath and OpenDate (epoch milliseconds) of the last opened book. It is null
     * when no book is open or when the last openBook was rejected or failed.
     */
    public JSONObject openBookInfo;
    /**
     * A value of 0 means no book is open, and isOpen reads exactly that. It is set from the path's
     * hashCode in openBook and reset at the start of closeBook.
     */
    public int openedBookHash;
    public static ExperienceOpenBookManager instance;

    public class OpenBookKeys
    {
        public static final String FILE_PATH = "FilePath";
        public static final String OPEN_DATE = "OpenDate";
    }

    /**
     * Creation happens under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static ExperienceOpenBookManager getInstance()
    {
        synchronized (ExperienceOpenBookManager.class)
        {
            if (instance == null)
            {
                instance = new ExperienceOpenBookManager();
            }
        }
        return instance;
    }

    public synchronized void init(String key)
    {
        super.init(key);
    }

    /**
     * When the given key differs from the current one, it re-initializes with that key and stores
     * 10000 under "Exp_Syn_Date_Length" before queueing. The record is then added with this.key,
     * which is read after any re-init.
     */
    private void syncOpenBook(String key, String bookPath, String bookId, String type, String reserve1, long lPageDate, long lSysDate)
    {
        if (!this.key.equals(key))
        {
            init(key);
            SPHelperTemp.getInstance().setLong("Exp_Syn_Date_Length", 10000);
        }
        new ReadRecordCache(this.key).addReqBook(bookPath, bookId, type, reserve1, lPageDate, lSysDate);
    }


    public synchronized void setOrderId(String orderId)
    {
        SPHelperTemp.getInstance().setString("Exp_Syn_Date_OrderId", orderId);
    }

    public synchronized void openBook(BookItem book)
    {
        // Cleared first so that a rejected or failed open leaves no stale record for closeBook to
        // match.
        this.openBookInfo = null;
        if (book == null || TextUtils.isEmpty(book.mFile))
        {
            return;
        }
        this.openBookInfo = new JSONObject();
        try
        {
            Date today = new Date();
            openBookInfo.put(OpenBookKeys.FILE_PATH, book.mFile);
            openBookInfo.put(OpenBookKeys.OPEN_DATE, today.getTime());
            openedBookHash = book.mFile.hashCode();
        } catch (Exception e)
        {
            this.openBookInfo = null;
        }
    }

    public synchronized void closeBook(String key, BookItem book, boolean isOnLine)
    {
        // Reset before any check, so isOpen returns false after every closeBook call, even one
        // that writes nothing.
        openedBookHash = 0;
        if (this.openBookInfo == null)
        {
            return;
        }
        if (book == null || TextUtils.isEmpty(book.mFile))
        {
            return;
        }
        String filePath = openBookInfo.optString(OpenBookKeys.FILE_PATH, "");
        // If a different file is closed than was opened, nothing is recorded, but the stored info
        // is still cleared below.
        if (filePath.equals(book.mFile))
        {
            Date today = new Date();
            try
            {
                String type = "";
                // Types not listed here (for example 6 or 11) leave type empty. The method then
                // returns before the final reset, so openBookInfo keeps its value.
                switch (book.mType)
                {
                    case 1:
                        type = "TXT";
                        break;
                    case 2:
                        type = "UMD";
                        break;
                    case 3:
                        type = "CHM";
                        break;
                    case 4:
                        type = "HTM";
                        break;
                    case 5:
                        type = "EPUB";
                        break;
                    case 12:
                        type = "PDF";
                        break;
                    case 7:
                        type = "PDB";
                        break;
                    case 8:
                        type = "EBK2";
                        break;
                    case 9:
                    case 10:
                        type = "EBK3";
                        break;
                    case 25:
                        type = "MOBI";
                        break;
                    case 24:
                        type = "ZYEPUB";
                        break;
                }
                if (TextUtils.isEmpty(type))
                {
                    return;
                }
                // The open time falls back to now if it is missing. For a book opened at 1000 ms
                // and closed at 61000 ms, lPageDate is 1000 and lSysDate is 61000. isOnLine
                // becomes "1" or "0".
                syncOpenBook(key, book.mFile, book.mBookID + "", type, isOnLine ? "1" : "0", openBookInfo.optLong(OpenBookKeys.OPEN_DATE, today.getTime()), today.getTime());
            } catch (Exception e)
            {
            }
        }
        // Cleared once the paths have been compared, so a second closeBook for the same book
        // writes nothing.
        openBookInfo = null;
    }

    public synchronized boolean isOpen()
    {
        return openedBookHash != 0;
    }
}
