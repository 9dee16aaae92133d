/*
 * Worker Runnable that reassigns every book in BookShelfEditManager's edit list, either back to
 * the shelf when the target equals the bksh_all_class string, or into the named folder. Each path
 * sets the fragment's moveRunning flag and walks the edit map until the map ends or dismissing the
 * progress dialog clears the flag. It writes each book's new class and order to the database, then
 * dismisses the dialog and passes the collected source classes to clearInvalidClass. Finally it
 * posts the number of books moved to the main handler, where a PushCountAfter task hands it and
 * the fragment's callback to the tapped view.
 */
package com.torbedor.iReader.bookshelf.ui;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;

public class MoveToFolderTask implements Runnable {
	public final BookMoveToFragment fragment;
	public final String folderName;
	public final BookImageView bookImageView;
	public final Runnable callback;

	public MoveToFolderTask(BookMoveToFragment fragment, String folderName, BookImageView bookImageView, Runnable callback) {
		this.fragment = fragment;
		this.folderName = folderName;
		this.bookImageView = bookImageView;
		this.callback = callback;
	}

	@Override
	public void run() {

		// moving to "all" puts the books back onto the main shelf
		if (APP.getString(R.string.bksh_all_class).equals(this.folderName)) {

			ConcurrentHashMap<Long, BookInfo4> bookMap4 = BookShelfEditManager.getInstance().getEditList();
			Iterator<ConcurrentHashMap.Entry<Long, BookInfo4>> iterator = bookMap4.entrySet().iterator();

			int transCnt = 0;
			// Orders count down from one below queryFirstOrder, e.g. 10 gives 9, 8 and 7 for three
			// books.
			int order = DBAdapter.getInstance().queryFirstOrder() - 1;

			LinkedList<String> refreshEmptyFolderArrayList = new LinkedList<String>();

			// Set after the tap listener cleared it, so from here on dismissing the progress
			// dialog stops the loop.
			BookMoveToFragment.accessSetMoveRunning(this.fragment, true);

			while (iterator.hasNext() && BookMoveToFragment.accessMoveRunning(this.fragment)) {

				ConcurrentHashMap.Entry<Long, BookInfo4> entry = iterator.next();
				Long key = entry.getKey();
				// An entry whose value is null still has its source class collected, but it is
				// skipped and not counted.
				BookInfo4 bookInfo4 = bookMap4.get(key);

				String folderName = DBAdapter.getInstance().queryShelfItemClassById(key);
				// Shelf-type names are not collected on this path; the folder path collects every
				// source class.
				if (!DBAdapter.isFolderTypeBookShelf(folderName)) {
					if (!refreshEmptyFolderArrayList.contains(folderName)) {
						refreshEmptyFolderArrayList.add(folderName);
					}
				}

				if (bookInfo4 == null) {
					continue;
				} else {
					bookInfo4.category = "书架";
					BookShelfEditManager.getInstance().addBookShelfEidtItem(bookInfo4);

					DBAdapter.getInstance().updateBookClass(key, "书架");
					// On this path the falling order goes in the fourth argument; the folder path
					// uses the third.
					DBAdapter.getInstance().updateShelfItemAll(key, "书架", -1, order--, 1);

					// Counts only books moved before any stop, e.g. a dismiss after 2 of 5 books
					// gives 2.
					transCnt++;
				}

			}

			BookMoveToFragment.accessDismissProgressDialog(this.fragment);
			DBAdapter.getInstance().clearInvalidClass(refreshEmptyFolderArrayList);

			// Posted to the main handler, because the count is handed to a view.
			IreaderApplication.getInstance().getHandler().post(new PushCountAfterAll(this, transCnt));
			return;
		}

		ConcurrentHashMap<Long, BookInfo4> bookMap4 = BookShelfEditManager.getInstance().getEditList();
		Iterator<ConcurrentHashMap.Entry<Long, BookInfo4>> iterator = bookMap4.entrySet().iterator();

		int transCnt = 0;
		// Orders count down from one below the first order inside the target folder.
		int order = DBAdapter.getInstance().queryFirstInFolderOrder(this.folderName) - 1;

		LinkedList<String> refreshEmptyFolderArrayList = new LinkedList<String>();

		BookMoveToFragment.accessSetMoveRunning(this.fragment, true);

		while (iterator.hasNext() && BookMoveToFragment.accessMoveRunning(this.fragment)) {

			ConcurrentHashMap.Entry<Long, BookInfo4> entry = iterator.next();
			Long key = entry.getKey();

			String folderName = DBAdapter.getInstance().queryShelfItemClassById(key);
			if (!refreshEmptyFolderArrayList.contains(folderName)) {
				refreshEmptyFolderArrayList.add(folderName);
			}

			// Each moved book leaves the edit list; ConcurrentHashMap's iterator allows removal
			// during iteration without throwing.
			BookShelfEditManager.getInstance().removeBookshelfEditItem(key);

			DBAdapter.getInstance().updateBookClass(key, this.folderName);
			DBAdapter.getInstance().updateShelfItemAll(key, this.folderName, order--, -1, 3);
			transCnt++;

		}

		BookMoveToFragment.accessDismissProgressDialog(this.fragment);
		DBAdapter.getInstance().clearInvalidClass(refreshEmptyFolderArrayList);
		// Runs after all books are written, so the target folder's shelf order is updated last.
		DBAdapter.getInstance().pushFolderToFirstOrder(this.folderName);
		IreaderApplication.getInstance().getHandler().post(new PushCountAfterFolder(this, transCnt));
	}
}
