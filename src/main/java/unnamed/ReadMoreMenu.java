/*
 * Builds the reading screen's "more" popup and turns each selected item into an onMenuBar event
 * for the listener passed to init. The book id comes from the bookItem set by a constructor; with
 * no book it is 0, which hides book-only items and disables the add-to-list action. The share item
 * first writes a watermarked copy of shareBitmap to a file and then opens the share flow. init
 * must run before any click, because it stores the activity and listener that click handling uses.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.IWindowControl;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerSite;
import com.torbedor.iReader.ui.window.WindowListSite;

import java.util.HashMap;

public class ReadMoreMenu {

	public BookController host;
	public ListenerMenuBar menuBar;
	public Activity activity;
	public BookItem bookItem;
	/**
	 * Set only by the overload that takes it, after the menu is already shown, and read when the
	 * share item is picked.
	 */
	public Bitmap shareBitmap;

	public void init(final Activity activity, final IWindowControl control, ListenerMenuBar listener,
					 boolean isAddMark, boolean isrLastPosition, boolean isJump, boolean isTts, int margin, int itemWidth,
					 Bitmap shareBitmap, boolean screen, boolean relocation) {
		// Arguments reach the next overload by position: screen fills its relocation slot and
		// relocation fills its isBuy slot.
		this.init(activity, control, listener, isAddMark, isrLastPosition, isJump, isTts, margin, itemWidth, screen, relocation);
		this.shareBitmap = shareBitmap;
	}

    public void init(final Activity activity, final IWindowControl control, ListenerMenuBar listener,
                        boolean isAddMark, boolean isrLastPosition, boolean isJump, boolean isTts, int margin, int itemWidth, boolean relocation, boolean isBuy) {
        // Fixes isTXT and isreAdd to false, passes relocation as screen and passes isBuy as
        // isSearch.
        this.init(activity, control, listener, isAddMark, isrLastPosition, isJump, isTts, margin, itemWidth, relocation, false, isBuy, false);
    }

	public void init(final Activity activity, final IWindowControl control, ListenerMenuBar listener,
			boolean isAddMark, boolean isrLastPosition, boolean isJump, boolean isTts, int margin,
			int itemWidth, boolean screen, boolean isTXT, boolean isSearch, boolean isreAdd) {
		this.menuBar = listener;
		this.activity = activity;
		final WindowListSite site = new WindowListSite(APP.getAppContext());
		site.setWidth(itemWidth);
		site.setIsTXT(isTXT);
		site.setTopMargin(margin + Util.dipToPixel2(activity.getApplicationContext(), 5));
		// Is 0 when no book is attached. This value also keys getCircleRecentCount and the
		// add-to-list dialog.
		final int bookID = bookItem == null ? 0 : bookItem.mBookID;
		// The TTS item needs both isTts and a positive id, and two further items need only a
		// positive id.
		site.setItems(IMenu.initReadMoreMenu(isAddMark, isrLastPosition, isJump, (bookID > 0) && isTts, bookID > 0, bookID > 0, screen,
				getCircleRecentCount(bookID),isSearch,isreAdd));
		site.setListenerSite(new ListenerSite() {
			@Override
			public void onSite(MenuItem item) {

				// Both popup ids are dismissed and the site is closed before dispatch, so every
				// item, even an unlisted id, closes the menu.
				control.dissmiss(900000001);
				control.dissmiss(900000000);
				site.closeWithoutAnimation();

				switch (item.mId) {
				// Item ids and onMenuBar codes differ. For example, item 31 sends 257, and item 19
				// sends 11 after sharing.
				case 19:
					doShare(ReadMoreMenu.this);
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 11, 0, 0);
					break;
				case 20:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 2, 0, 0);
					break;
				case 21:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 3, 0, 0);
					break;
				case 23:
					// With no book, only the event with code 22 below is sent.
					if (bookID > 0) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("page", "2");
						BEvent.event("bklistPlus_click", hashMap);
						// When not logged in, the login UI opens instead of the dialog.
						if (!PluginRely.isLoginSuccess()) {
							HWAccountManager.getInstance().loginByUI();
						} else if (bookID > 0) {
							APP.showAdd2BookListDialog(bookID + "", new String[] { String.valueOf(bookID) }, null);
						} else {
							APP.showAdd2BookListDialog(new String[] { String.valueOf(bookID) }, null);
						}
					}
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 22, 0, 0);
					break;
				case 24:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 21, 0, 0);
					break;
				case 25:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 12, 0, 0);
					break;
				case 26:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 14, 0, 0);
					break;
				case 27:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 15, 0, 0);
					break;
				case 28:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 16, 0, 0);
					break;
				case 256:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 256, 0, 0);
				break;
				case 31:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 257, 0, 0);
					break;
				case 32:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 8, 0, 0);
					break;
				case 29:
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 17, 0, 0);
					// item 29 is followed by the same event as item 256
					getMenuBar(ReadMoreMenu.this).onMenuBar(0, 256, 0, 0);
					break;
				}
			}
		});
		control.show(900000001, site);
	}

	public static void doShare(ReadMoreMenu readMoreMenu) {
		readMoreMenu.shareBook2();
	}

	public static ListenerMenuBar getMenuBar(ReadMoreMenu readMoreMenu) {
		return readMoreMenu.menuBar;
	}

	/**
	 * A null host leaves bookItem null, so the menu treats the book id as 0.
	 */
	public ReadMoreMenu(BookController host) {
		this.host = host;
		if (this.host != null) {
			bookItem = host.getBookItem();
		}
	}

	public ReadMoreMenu(BookItem bookItem) {
		this.bookItem = bookItem;
	}

	public ReadMoreMenu(int bookID) {
		// Looks the book up in the database by id.
		bookItem = DBAdapter.getInstance().queryBookID(bookID);
	}

	private void shareBook2() {
		// When isRecycle reports true the image step is skipped, but shareBook still runs at the
		// end.
		if (!BitmapUtil.isRecycle(shareBitmap)) {
			String path = CartoonUtil.getSharePath(bookItem.mReadPosition);
			// Removes any earlier file at the path derived from the read position before writing a
			// new one.
			FILE.delete(path);
			int width = shareBitmap.getWidth();
			int height = shareBitmap.getHeight();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			try {
				Bitmap bitmap_share_w = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_mark_w);
				canvas.drawBitmap(shareBitmap, 0, 0, null);
				// The watermark's left edge is at x 0 and its bottom edge meets the image's bottom
				// edge. For example, a 1000-pixel-high image with an 80-pixel mark places the mark
				// at y 920.
				canvas.drawBitmap(bitmap_share_w, 0, height - bitmap_share_w.getHeight(), null);
				// Written at quality 50, after which the composite is recycled.
				BitmapUtil.compress(bitmap, path, 50);
				bitmap.recycle();
			} catch (OutOfMemoryError e) {
			}
		}

		// Needs bookItem and activity to be set. It runs even after an OutOfMemoryError in the
		// block above is swallowed.
		Share.getInstance().shareBook(activity, String.valueOf(bookItem.mBookID), null);
	}
	
	public static int getCircleRecentCount(int bookId) {
		// Id 0 means no book and yields -1 without a lookup. Otherwise the stored count is
		// returned, or 0 if none is stored.
		if(bookId == 0) {
			return -1;
		}
		return SPHelper.getInstance().getInt("circle_recent_count" + bookId, 0);
	}
}
