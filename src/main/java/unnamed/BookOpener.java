/*
 * Opens a shelf book once its opening animation ends. Cartoon resources go through CartoonUtil,
 * and other books start the text reader for a result. Both paths then switch off the transition
 * animation and check for a free-limit toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionManager;

public class BookOpener {

	/**
	 * context must be an ActivityBase, because it is cast for the text-reader launch and for the
	 * transition call on every path.
	 */
	public static void startOpenAnimEnd(BookRecord book, Context context, int code) {
		if (CartoonUtil.isResCartoon(book.mResType)) {
			BookItem bookItem = DBAdapter.getInstance().queryBookID((book.mBookId));
			if (bookItem != null) {
				// A book found in the database resumes at the two values getReadPaint derives from
				// mReadPosition; otherwise it opens at mLastestCid with 1.
				int[] posotion = CartoonUtil.getReadPaint(bookItem.mReadPosition);
				CartoonUtil.openCartoon(book.mBookId, posotion[0], posotion[1], code);
			} else {
				CartoonUtil.openCartoon(book.mBookId, book.mLastestCid, 1, code);
			}
		} else {
			FunctionManager.getInstance().invokeFunction("SendSensorDataBrowser", new String[] { "云书架（我的书籍）", "mybook" });
			Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
			intent.putExtra("FilePath", book.getFilePath());
			((ActivityBase) context).startActivityForResult(intent, code);
		}

		Util.overridePendingTransition(((ActivityBase) context), 0, 0);

		FreeLimitManager.getInstance().checkLimitFreeToast(String.valueOf(book.mBookId));
	}

}
