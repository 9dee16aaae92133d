/*
 * Holds one bookshelf entry. buildByCursor builds it from a database cursor row, and fastjson
 * annotations control how it is written to JSON: fields marked serialize = false are left out, and
 * several others are written under short names. The static column-index fields cache cursor
 * lookups across every call, so the first cursor fixes the indexes that later cursors are read
 * with. After reading the row, buildByCursor asks DBAdapter for a download state when the book has
 * a nonzero bookId. equals and hashCode rest on filePath, bookType and rowId, and the pinyin
 * getters fill their fields lazily from bookName.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.UUID;

public class BookInfo4
{
	
	/**
	 * Serialized as "bName"; buildByCursor overwrites this empty default with the name column,
	 * which can be null.
	 */
	@JSONField(name = "bName")
	public String bookName = "";
	@JSONField(serialize = false)
	public String coverPath2;
	@JSONField(serialize = false)
	public String filePath = "";
	@JSONField(name = "rName")
	public String resourceName;
	@JSONField(name = "author")
	public String author = "";
	/**
	 * Filled only when the cursor has an ext_txt2 column, so it stays null otherwise; isEffective
	 * reads it.
	 */
	@JSONField(name = "picurl")
	public String picUrl;
	@JSONField(serialize = false)
	public  String bookPath;
	@JSONField(name = "readTime")
	public String readTime;
	@JSONField(name = "createTime")
	public long  createTime;
	@JSONField(name = "expirationTime")
	public long  expirationTime;
	@JSONField(serialize = false)
	public String readSummary = "";
	/**
	 * Serialized as "bId". Zero makes isLocalBook true and makes buildByCursor create a fresh
	 * DownloadState2 instead of asking DBAdapter.
	 */
	@JSONField(name = "bId")
	public int bookId;
	@JSONField(serialize = false)
	public int progressIndex = 0;
	@JSONField(serialize = false)
	public String readPosition = ""; // 阅读进度描述串
	@JSONField(serialize = false)
	public String readPercent = ""; // 阅读百分比
	@JSONField(serialize = false)
	public String category; // 书籍分类
	@JSONField(serialize = false)
	public boolean hasCustomCover; // 自定义书籍封面
	@JSONField(serialize = false)
	public boolean hasNewChapter; // 书籍是否有新章节
	@JSONField(name = "totalSize")
	public int totalSize; // 书籍下载总大小
	@JSONField(serialize = false)
	public float downloadProgress;
	/**
	 * isDownloaded counts the value 1 as downloaded; buildByCursor does not fill this field.
	 */
	@JSONField(serialize = false)
	public int downloadState; // 书籍下载状态
	/**
	 * When the coverpath column is empty, buildByCursor derives a path from filePath through
	 * PATH.getCoverPathName.
	 */
	@JSONField(serialize = false)
	public String coverPath = "";
	/** 书籍类型 */
	@JSONField(name = "bType")
	public int    bookType;
	/** Chapters the book has (the single-book check counts the downloaded ones against it). */
	@JSONField(serialize = false)
	public int chapterCount;
	@JSONField(serialize = false)
	public int isVip;
	/**
	 * Cache for getPinYin; it is filled on the first call that finds it empty.
	 */
	@JSONField(serialize = false)
	public String pinYin = "";
	/**
	 * getPinYinAll treats both "" and "0" as not yet computed.
	 */
	@JSONField(serialize = false)
	public String pinYinAll2 = ""; // 书名全拼
	@JSONField(serialize = false)
	public byte flag;
	/**
	 * This default survives only if buildByCursor fails before it reads the shelfItemOrder column.
	 */
	@JSONField(serialize = false)
	public long shelfItemOrder = 100000000l;
	@JSONField(serialize = false)
	public long shelfItemOrderInFolder = 100000000l;
	@JSONField(serialize = false)
	public long          rowId;
	@JSONField(serialize = false)
	public boolean       selected        = false;
	/**
	 * Set by buildByCursor after the row is read: from DBAdapter.initState(filePath) when bookId
	 * is nonzero, otherwise a new DownloadState2.
	 */
	@JSONField(serialize = false)
	public DownloadState2 state;
	@JSONField(serialize = false)
	public boolean selectable;
	@JSONField(serialize = false)
	public int    sortOrder;
	@JSONField(serialize = false)
	public int extraCount;
	@JSONField(serialize = false)
	public String extraInfo;
	@JSONField(serialize = false)
	public String note;
	@JSONField(serialize = false)
	public String extraString;
	@JSONField(serialize = false)
	public boolean       extraFlag;
	@JSONField(serialize = false)
	public int    extraNumber;
	@JSONField(serialize = false)
	public boolean       extraBoolean;
	@JSONField(serialize = false)
	public String extraText;
	@JSONField(serialize = false)
	public int    status;
	@JSONField(serialize = false)
	public int    extraIntU;
	@JSONField(serialize = false)
	public int    extraIntV;
	@JSONField(serialize = false)
	public int    extraIntW;
	@JSONField(serialize = false)
	public int    extraIntX;
	@JSONField(serialize = false)
	public String extraTextY;
	@JSONField(serialize = false)
	public String extraTextZ;
	@JSONField(serialize = false)
	public int    tagCount;
	@JSONField(serialize = false)
	public String version;
	// Download address of the book (booklist column "downurl").
	@JSONField(serialize = false)
	public String downUrl;
	@JSONField(serialize = false)
	public String subtitle;
	@JSONField(serialize = false)
	public String remark;
	/** Holder fields for BookItem's publisher, DRM token and download URL (see DBAdapter.holderToBookItem). */
	public String pinYinShort;
	public String pinYinAll;
	public String downloadUrl;
	@JSONField(serialize = false)
	public long          extraLongA;
	@JSONField(serialize = false)
	public int    extraIntB;
	@JSONField(serialize = false)
	public int    extraIntC;

	/** Whether this voice book is the one playing now (ShelfDataManager.updatePlaying sets it). */
	@JSONField(serialize = false)
	public boolean isPlaying;
	
	
	/**
	 * A value of -1 means the index is not looked up yet. getColumnIndex also returns -1 for a
	 * column the cursor lacks, so that lookup repeats on each call. The indexes are static and
	 * never reset, so every cursor passed to buildByCursor must have the column layout of the
	 * first one.
	 */
	public static int idColumnIndex                = -1;
	public static int nameColumnIndex              = -1;
	public static int typeColumnIndex              = -1;
	public static int coverUsedefColumnIndex       = -1;
	public static int coverPathColumnIndex         = -1;
	public static int extTxt2ColumnIndex           = -1;
	public static int pathColumnIndex              = -1;
	public static int bookIdColumnIndex            = -1;
	public static int newChapCountColumnIndex      = -1;
	public static int authorColumnIndex            = -1;
	public static int readSummaryColumnIndex       = -1;
	public static int readPositionColumnIndex      = -1;
	public static int readPercentColumnIndex       = -1;
	public static int classColumnIndex             = -1;
	public static int shelfItemOrderColumnIndex       = -1;
	public static int shelfItemOrderInFolderColumnIndex   = -1;
	public static int downTotalSizeColumnIndex        = -1;
	public static int extBookInt5ColumnIndex = -1;
	public static int extBookInt4ColumnIndex = -1;

	/**
	 * Reads the cursor's current row without moving the cursor. Any exception thrown while reading
	 * is logged, and the partly filled object is still returned; fields not yet read keep their
	 * defaults.
	 */
	public static BookInfo4 buildByCursor(Cursor preCursor)
	{
		BookInfo4 bookInfo = null;

		try
		{
			bookInfo = new BookInfo4();

			// A lookup runs only while its cached index is still -1, so a found index is reused
			// for the life of the process.
			if (idColumnIndex == -1)
			{
				idColumnIndex = preCursor.getColumnIndex("_id");
			}
			if (nameColumnIndex == -1)
			{
				nameColumnIndex = preCursor.getColumnIndex("name");
			}
			if (typeColumnIndex == -1)
			{
				typeColumnIndex = preCursor.getColumnIndex("type");
			}
			if (extBookInt4ColumnIndex == -1) {
				extBookInt4ColumnIndex = preCursor.getColumnIndex("ext_book_int4");
			}
				if (extBookInt5ColumnIndex == -1) {
					extBookInt5ColumnIndex = preCursor.getColumnIndex("ext_book_int5");
			}
			if (coverUsedefColumnIndex == -1)
			{
				coverUsedefColumnIndex = preCursor.getColumnIndex("coverusedef");
			}
			if (coverPathColumnIndex == -1)
			{
				coverPathColumnIndex = preCursor.getColumnIndex("coverpath");
			}

			if (extTxt2ColumnIndex == -1) extTxt2ColumnIndex = preCursor.getColumnIndex("ext_txt2");

			if (pathColumnIndex == -1)
			{
				pathColumnIndex = preCursor.getColumnIndex("path");
			}
			if (bookIdColumnIndex == -1)
			{
				bookIdColumnIndex = preCursor.getColumnIndex("bookid");
			}
			if (newChapCountColumnIndex == -1)
			{
				newChapCountColumnIndex = preCursor.getColumnIndex("newchapcount");
			}
			if (authorColumnIndex == -1)
			{
				authorColumnIndex = preCursor.getColumnIndex("author");
			}
			if (readSummaryColumnIndex == -1)
			{
				readSummaryColumnIndex = preCursor.getColumnIndex("readsummary");
			}
			if (readPositionColumnIndex == -1)
			{
				readPositionColumnIndex = preCursor.getColumnIndex("readposition");
			}
			if (readPercentColumnIndex == -1)
			{
				readPercentColumnIndex = preCursor.getColumnIndex("readpercent");
			}
			if (classColumnIndex == -1)
			{
				classColumnIndex = preCursor.getColumnIndex("class");
			}
			if (shelfItemOrderColumnIndex == -1)
			{
				shelfItemOrderColumnIndex = preCursor.getColumnIndex("shelfItemOrder");
			}
			if (shelfItemOrderInFolderColumnIndex == -1)
			{
				shelfItemOrderInFolderColumnIndex = preCursor.getColumnIndex("shelfItemOrderInFolder");
			}
			if (downTotalSizeColumnIndex == -1)
			{
				downTotalSizeColumnIndex = preCursor.getColumnIndex("downtotalsize");
			}

			bookInfo.rowId = preCursor.getInt(idColumnIndex);
			bookInfo.bookName = preCursor.getString(nameColumnIndex);
			bookInfo.bookType = preCursor.getInt(typeColumnIndex);

			// This is the only column read behind a -1 guard; the columns after it are read with
			// their cached index as is.
			if (extTxt2ColumnIndex != -1) bookInfo.picUrl = preCursor.getString(extTxt2ColumnIndex);
			// True when coverusedef is 1, as BookItem writes a user-defined cover.
			bookInfo.hasCustomCover = preCursor.getInt(coverUsedefColumnIndex) > 0;
			bookInfo.coverPath = preCursor.getString(coverPathColumnIndex);
			bookInfo.filePath = preCursor.getString(pathColumnIndex);
			bookInfo.bookId = preCursor.getInt(bookIdColumnIndex);

			bookInfo.hasNewChapter = false;
			// Any positive count sets the flag: newchapcount 3 gives true, and 0 leaves it false.
			if (preCursor.getInt(newChapCountColumnIndex) > 0)
			{
				bookInfo.hasNewChapter = true;
			}

			bookInfo.author = preCursor.getString(authorColumnIndex);
			bookInfo.readSummary = preCursor.getString(readSummaryColumnIndex);
			bookInfo.readPosition = preCursor.getString(readPositionColumnIndex);
			bookInfo.readPercent = preCursor.getString(readPercentColumnIndex);
			bookInfo.category = preCursor.getString(classColumnIndex);
			bookInfo.shelfItemOrder = preCursor.getLong(shelfItemOrderColumnIndex);
			bookInfo.shelfItemOrderInFolder = preCursor.getLong(shelfItemOrderInFolderColumnIndex);
			bookInfo.totalSize = preCursor.getInt(downTotalSizeColumnIndex);

			// The fallback applies only when filePath has a non-empty name without extension; for
			// example, "/books/a.txt" yields "a", so coverPath becomes
			// PATH.getCoverPathName(filePath).
			if (TextUtils.isEmpty(bookInfo.coverPath) && !TextUtils.isEmpty(FILE.getNameNoPostfix(bookInfo.filePath)))
				bookInfo.coverPath = PATH.getCoverPathName(bookInfo.filePath);
		} catch (Exception e)
		{
			LOG.e(e);
		}

        // This runs after the try block, even when reading failed. If the failure came before
        // bookId was read, bookId is still 0 and a fresh DownloadState2 is used.
        if ( bookInfo.bookId != 0)
        {
			bookInfo.state = DBAdapter.getInstance().initState(bookInfo.filePath);
        } else
		{
		    bookInfo.state = new DownloadState2();
		}

		return bookInfo;
	}

	/**
	 * Compares filePath (null-aware), bookType and rowId, the same fields hashCode mixes. The
	 * getClass check means a subclass instance is never equal to a BookInfo4.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (BookInfo4.class != obj.getClass()) return false;
		BookInfo4 other = (BookInfo4) obj;
		if (filePath == null)
		{
			if (other.filePath != null) return false;
		} else if (!filePath.equals(other.filePath)) return false;
		if (bookType != other.bookType) return false;
		return rowId == other.rowId;
	}

	/**
	 * An empty filePath is replaced by a random UUID and kept, so later calls return the same
	 * value. Because filePath feeds equals and hashCode, that first call on an empty path changes
	 * both.
	 */
	public String getBookPath()
	{
		if (TextUtils.isEmpty(filePath))
			filePath = UUID.randomUUID().toString();

		return filePath;
	}

	/**
	 * 获取书籍名称拼音
	 */
	public String getPinYin()
	{
		// core.getPinYinStr is called again on each call for as long as the cached value is empty.
		if (TextUtils.isEmpty(pinYin)) pinYin = core.getPinYinStr(bookName);
		return pinYin;
	}

	/**
	 * 获取书籍名称全拼音
	 */
	public String getPinYinAll()
	{
		if (TextUtils.isEmpty(pinYinAll2) || "0".equals(pinYinAll2)) // 如果无全拼，生成新的
		{
			pinYinAll2 = SearchLocalBookUtil.getPinYin(bookName);
		}
		return pinYinAll2;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
		result = prime * result + bookType;
		// The XOR folds the high 32 bits of rowId into the int. Example: filePath null, bookType 2
		// and rowId 5 give 31, then 31*31+2 = 963, then 963*31+5 = 29858.
		result = prime * result + (int) (rowId ^ (rowId >>> 32));
		return result;
	}

	// 书籍是否已经下载
	public boolean isDownloaded()
	{
		// bookType 13 is never downloaded. Otherwise, bookId 0 with bookType 1 passes through
		// isLocalBookNew, and a nonzero bookId passes only with downloadState 1.
		return bookType != 13 && (isLocalBookNew() || downloadState == 1);
	}

	// 封面地址以 http 开头时视为有效
	public boolean isEffective()
	{
		// The prefix test also accepts "https" addresses; startsWith runs only after the emptiness
		// check passes.
		return !StringUtil.isEmpty(picUrl) && picUrl.startsWith("http");
	}

	// 是否为本地书籍
	public boolean isLocalBook()
	{
		return bookId == 0;
	}

	// 是否为新本地书籍
	public boolean isLocalBookNew()
	{
		// A bookType 29 entry with bookId 0 counts as local in isLocalBook but not here.
		return bookType != 29 && bookId == 0;
	}

}
