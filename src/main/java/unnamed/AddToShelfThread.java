/*
 * Runs on its own thread to add each album that is selected and not yet on the shelf through
 * BookshelfManager.insertBook, all inside one DBAdapter transaction. The callback gets 0 before
 * any work, 1 if onStop was seen during the loop, and 2 after the transaction ends normally.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.cloud3.ui.CloudFragment.AddBookShelfListener;
import com.torbedor.iReader.cloud3.vo.Album;

import java.util.HashMap;
import java.util.List;

public class AddToShelfThread extends Thread {
	public boolean stopped = false;
	public AddBookShelfListener callback;
	public List<Album> albums;

	public AddToShelfThread(AddBookShelfListener listener, List<Album> albumList) {
		callback = listener;
		albums = albumList;
		stopped = false;
	}

	public void onStop() {
		// Checked once per album in run, so the loop stops before the next album, not partway
		// through an insert.
		stopped = true;
	}

	@Override
	public void run() {
		super.run();
		if (callback != null) {
			callback.onAddBookShelfEvent(0);
		}
		try {
			DBAdapter.getInstance().beginTransaction();// 开启事务
			int size = albums == null ? 0 : albums.size();
			for (int i = 0; i < size; i++) {
				// Returning here skips setTransactionSuccessful; the finally block still ends the
				// transaction, and event 2 is not sent.
				if (stopped) {
					if (callback != null) {
						callback.onAddBookShelfEvent(1);
					}
					return;
				}
				Album album = albums.get(i);
				if (album.mSelect && !album.mIsInBookShelf) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("albumId", String.valueOf(album.id));
					map.put("albumName", album.name);
					map.put("player", album.author);
					BookshelfManager.insertBook(album.type, map);
				}
			}
			DBAdapter.getInstance().setTransactionSuccessful();
		} finally {
			DBAdapter.getInstance().endTransaction();
		}
		if (callback != null) {
			callback.onAddBookShelfEvent(2);
		}
	}
}
