/*
 * Manages chapter state for a book opened through LayoutCore. openPosition copies the book
 * properties into the stored BookItem and inserts the cover entries. It then opens the saved
 * reading position, first appending that chapter when the layout lacks it but its file is already
 * downloaded. Online books get their chapter list from a ChapterListLoader created on first use;
 * other books use the base class. The download helpers scan forward from the current chapter and
 * queue only chapters that are both missing from the layout and absent as files, splitting the
 * work between ChapterCacheManager and DownloadTaskManager4.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * IReader章节管理器，在线/本地公用
 * 
 * */
public class BookChapterManager extends ChapterFooterBase
{
	// 在线图书目录管理
	public ChapterListLoader chapterListCache;

	public BookChapterManager(String bookPath)
	{
		super(bookPath);
	}

	// 当前章是否缺失
	private boolean isChapterMissing(int index)
	{
		return layoutCore.isMissingChap(index);
	}

	/**
	 * Only books whose type is 10, the same value getDefaultBookType returns, qualify; a null
	 * bookItem gives false.
	 */
	@Override
	public boolean canBookRecomend()
	{
		BookItem book = bookItem;
		if (book != null)
		{
			return book.mType == 10;
		}
		return false;
	}

	@Override
	public void downLoadChapByCache(BaseFragment baseFragment, int curChapIndex)
	{
		tryDownloadCacheChap(curChapIndex);
	}

	@Override
	public void downloadChap4FreeOffline(BaseFragment baseFragment, int curChapIndex, int downloadCount)
	{
		tryDownloadChap4FreeOffline(curChapIndex, downloadCount);
	}

	/**
	 * A null property gives false, so callers that negate the result treat the chapter as needing
	 * download.
	 */
	public static boolean isChapterFileExists(Book_Property property, int index)
	{
		if (property == null)
		{
			return false;
		}

		// 是否有文件存在
		String pathName = PATH.getChapPathName(property.getBookId(), index);

		return new File(pathName).exists();
	}

	// 当前章是否需要下载
	public static boolean needDownloadChap(String name, int chapIndex)
	{
		// Checks run in order. A missing book file means download, and a chapter the core already
		// holds means none. Otherwise the chapter's own file decides, which is the only step that
		// uses the looked-up property.
		Book_Property bookProperty = LayoutCore.getFileBookProperty(name);
		File file = new File(name);
		// 图书文件不存在时需要下载
		if (!file.exists())
		{
			return true;
		}

		if (core.hasChap(name, chapIndex))
		{
			return false;
		}

		return !isChapterFileExists(bookProperty, chapIndex);
	}

	@Override
	public void save(float posTotal, float posCur)
	{
		bookItem.mNewChapCount = 0;
		super.save(posTotal, posCur);
	}

	@Override
	public int getDefaultBookType()
	{
		return 10;
	}

	@Override
	public boolean openPosition()
	{
		if (layoutCore == null)
			return false;

		// 保存图书属性
		bookProperty = layoutCore.getBookProperty();
		if (bookProperty != null)
		{
			bookItem.mAuthor = bookProperty.getBookAuthor();
			bookItem.mName = bookProperty.getBookName();
			bookItem.mBookID = bookProperty.getBookId();
			bookItem.mType = bookProperty.getBookType();
			DBAdapter.getInstance().updateBook(bookItem);
		}

		refreshReadConfig();

		// 插入封面与版权信息章节
		layoutCore.insertCover(1, PATH.getCacheDir() + "copyright.xhtml");
		layoutCore.insertCover(2, PATH.getCacheDir() + "copyright.xhtml");

		onBookOpened();

		// 初始化划线信息
		initHighlightTable();

		String realPostion = this.openBookPosition;

		// 选择跳转位置
		// EBK3 position: append up to 64 characters of the read summary
		if (realPostion != null && (realPostion.startsWith("|EBK3_byte_") || realPostion.startsWith("/EBK3_c_")))
		{
			// Example: a position starting with "/EBK3_c_" and a 100-character summary gets
			// "_text_" plus the summary's first 64 characters; a 20-character summary is appended
			// whole.
			String summary = bookItem.mReadSumary;
			if (summary != null)
			{
				int len = summary.length();
				realPostion += "_text_" + summary.substring(0, (len > 64 ? 64 : len));
			}
		}
		if (realPostion != null && !"".equals(realPostion))
		{
			// A null or empty position skips this lookup but is still passed to
			// layoutCore.openPosition below. The chapter file is appended only when the layout
			// lacks the chapter and the file exists.
			int chapIndex = core.getPositionChapIndex(realPostion);
			// 当前章缺失但章节文件已存在时追加该章
			if (isChapterMissing(chapIndex) && isChapterFileExists(bookProperty, chapIndex))
			{
				String appendFilePath = PATH.getChapPathName(bookItem.mBookID, chapIndex);
				layoutCore.appendChap(appendFilePath,10, null);
			}
		}
		
		return layoutCore.openPosition(realPostion, openingFlag);
	}

	@Override
	public ArrayList<ChapterItem> getChapterList(boolean saveChap)
	{
		// For an online book, the first call builds the loader and returns its init() result,
		// ignoring saveChap. Later calls pass saveChap to getChapters.
		if (bookProperty != null && bookProperty.isOnline()){
			if (chapterListCache == null)
			{
				chapterListCache = new ChapterListLoader(bookItem);
				return chapterListCache.init();
			}
			else
			{
				return chapterListCache.getChapters(saveChap);
			}
		}
		return super.getChapterList(saveChap);
	}

	@Override
	public int getChapterVs()
	{
		if (chapterListCache == null)
		{
			return 0;
		} else {
			if(chapterListCache.mServerChapListVersion > 0)
				return chapterListCache.mServerChapListVersion;
			else
				return chapterListCache.mLocalChapListVersion;
		}
	}

	@Override
	public int getChapterPvs()
	{
		return chapterListCache == null ? 0 : chapterListCache.mChapListPvs;
	}

	// 是否需要下载指定id以后的章节
	@Override
	public boolean hasNeedDownloadChaps(int curId)
	{
		// Scans ids curId+1 through getChapterCount() inclusive and stops at the first chapter
		// that needs download. For example, curId 10 with 12 chapters checks 11 and 12.
		if(bookProperty == null){
			return false;
		}
		int maxChapId = getChapterCount();
		for (int id = curId + 1; id <= maxChapId; ++id)
		{
			if (needDownloadChap(id))
			{
				return true;
			}
		}
		return false;
	}

	public boolean needDownloadChap(int chapIndex)
	{
		return isChapterMissing(chapIndex) && !isChapterFileExists(bookProperty, chapIndex);
	}

	public void tryDownloadChap4FreeOffline(int curId, int count)
	{
		if(bookProperty == null){
			return;
		}
		int startID = curId + 1;
		int maxSize = getChapterCount();

		// downloadIndex counts queued chapters, not scanned ids, so count is the number of new
		// tasks. With curId 4 and count 3, ids from 5 upward are scanned until three missing
		// chapters are queued, the book ends, or getBookAutoOrder() returns false.
		int downloadIndex = 0;

		int maxCacheNum = downloadIndex + count;

		ChapterCacheManager.getInstance().setBookAutoOrder(bookProperty.getBookId());

		for (int id = startID; downloadIndex < maxCacheNum && ChapterCacheManager.getInstance().getBookAutoOrder() && id <= maxSize; id++)
		{
			if (isChapterMissing(id) && !isChapterFileExists(bookProperty, id))
			{
				ChapterCacheManager.getInstance().startTask(bookProperty.getBookId(), id);

				DownloadTaskManager4.getInstance().startTask(bookProperty.getBookId(), id, 2);
				downloadIndex++;
			}
		}

	}

	public void tryDownloadCacheChap(int curId)
	{
		if(bookProperty == null){
			return;
		}

		LOG.E("LOG", "try cache:" + curId);
		int chapCnt = ConfigMgr.getInstance().getReadConfig().mEbk3CacheChapLen;
		
		// Example: curId 5, a cache length of 10 and nextCacheChapMaxNum 3 give ids 6 to 15. Ids 6
		// to 8 go to ChapterCacheManager and ids 9 to 15 go to DownloadTaskManager4 with type 1.
		int startIndex = curId + 1;
		int endIndex = startIndex + chapCnt;

		DownloadTaskManager4.getInstance().clearWaitingTasks(bookProperty.getBookId(), 1);
		ChapterCacheManager.getInstance().clearCacheWaitingTasks();

		ArrayList<Integer> arrChapIndices = new ArrayList<Integer>();
		
		int maxCacheNum = ChapterCacheManager.getInstance().nextCacheChapMaxNum;
		ChapterCacheManager.getInstance().setBookAutoOrder(bookProperty.getBookId());
		// 前 maxCacheNum 章交给缓存管理器，其余章节交给后台下载
		int id;
		for (id = startIndex; id < maxCacheNum + startIndex && id < endIndex && ChapterCacheManager.getInstance().getBookAutoOrder(); id++)
		{
			if (isChapterMissing(id) && !isChapterFileExists(bookProperty, id))
			{
				ChapterCacheManager.getInstance().startTask(bookProperty.getBookId(), id);
			}
		}

		// Continues from where the first loop stopped. If getBookAutoOrder() returned false early,
		// the remaining ids up to endIndex go to the background downloader instead.
		for (; id < endIndex ; id++)
		{
			if (isChapterMissing(id) && !isChapterFileExists(bookProperty, id))
			{
				arrChapIndices.add(id);
			}
		}

		for (int index = 0; index < arrChapIndices.size(); index++)
		{
			LOG.E("LOG", "cache" + arrChapIndices.get(index));
			DownloadTaskManager4.getInstance().startTask(bookProperty.getBookId(), arrChapIndices.get(index).intValue(), 1);
		}

	}
}
