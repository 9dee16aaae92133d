/*
 * Answers bookshelf questions from the book database and the shelf data, keeps the most recently
 * read book and a lookup of folder views by name, and is shared as one instance. containBook
 * queries the book list table directly. The shelf-reading methods open the database, rebuild the
 * shelf data, and then pick the first book from the shelf or from its first folder.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookShelfDataManager {
	public static final String TAG = "FAShelfDataManager";
	public BookInfo4 firstShelfBook;
	/** 最近阅读的那本书 */
	public BookItem currentBook;
	
	/**
	 * Maps folder name to its view; adding a name that is already present replaces the earlier
	 * view.
	 */
	public Map<String, BookImageView> folderViews = new HashMap<>();

	public void addFolderView(String name, BookImageView bookImageView) {
		if(folderViews != null) {
			folderViews.put(name, bookImageView);
		}
	}
	
	public BookImageView getFolderView(String name) {
		if(folderViews != null && folderViews.containsKey(name)) {
			return folderViews.get(name);
		}
		return null;
	}

	public static BookShelfDataManager getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Returns true only if at least one row matches; any exception is logged and gives false, and
	 * the cursor is closed in every case.
	 */
	public boolean containBook(int id, String fileName) {
		DBAdapter.getInstance().open();
		boolean isOpenBook = false;
		String sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST;
		// A positive id matches on bookid; zero or a negative id matches on the file name instead.
		if (id > 0)
			sql += " where bookid = \"" + id + "\"";
		else {
			// 转义双引号，防止拼接的 SQL 被篡改
			String escapedName = fileName == null ? null : fileName.replace("\"", "\"\"");
			sql += " where name = \"" + escapedName + "\"";
		}

		// Only the row read most recently is fetched, since the caller just needs to know whether
		// any row exists.
		sql += " order by readlasttime desc  limit 1 offset 0";

		Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				isOpenBook = true;
			} else {
				LOG.D("BookShelfProvider", "openBook 没有查到  " + id + " , " + fileName);
			}
		} catch (Exception e) {
			LOG.D("BookShelfProvider", "openBook Exception  " + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return isOpenBook;
	}

	public List<ShelfDataManager.ShelfBean> getAllBooksInBookShelf() {
		DBAdapter.getInstance().open();
		// initData must run before getShelfList so that the list reflects the current database
		// contents.
		ShelfDataManager.getInstance().initData();
		return  ShelfDataManager.getInstance().getShelfList();
	}

	public BookInfo4 getFirstBookInBookShelf() {
		List<ShelfDataManager.ShelfBean> shelfList = getAllBooksInBookShelf();
		if(shelfList == null) return null;
		// 书架上书籍数量
		LOG.E(TAG, "书架上书籍数量：" + shelfList.size());
		// This local shadows the field of the same name, so the field is not changed here.
		BookInfo4 firstShelfBook = null;
		if(shelfList.size() > 0) {
			ShelfDataManager.ShelfBean shelfBean = shelfList.get(0);
			LOG.E(TAG, "书架上第一本书：" + shelfBean);
			if(shelfBean != null) {
				ShelfItem itemInfo = shelfBean.itemInfo;
				int type = itemInfo.type;
				// Type 1 is a single book entry, and type 2 is a folder whose first book is looked
				// up by folder name; any other type, or an empty folder, returns null.
				if(type == 1) {
					firstShelfBook = shelfBean.bookInfo;
				} else if (type == 2) {
					CopyOnWriteArrayList<BookInfo4>  folderBook = ShelfDataManager.getInstance().getFolderBook(itemInfo.folderName);
					if(folderBook.size() > 0) {
						firstShelfBook = folderBook.get(0);
					}
				}
			}
		}
		return firstShelfBook;
	}

	public BookItem getCurrentBook() {
		return currentBook;
	}

	/***
	 * 更新最新阅读的数据
	 */
	public void setCurrentBook(BookItem book) {
		this.currentBook = book;
	}

	public static class InstanceHolder {
		/**
		 * Created when InstanceHolder is first initialised, and class initialisation makes sure
		 * only one instance is built.
		 */
		public static final BookShelfDataManager instance = new BookShelfDataManager();

		public static BookShelfDataManager getInstance() {
			return instance;
		}
	}
}
