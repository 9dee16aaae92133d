/*
 * Shows a popup list of erase options and turns the user's pick into an erase type of 1, 2 or 3.
 * init fills and places a WindowListSite and shows it through the window control. The selection
 * callback closes the windows, stores the type and passes it to the listener set through
 * setListenerBright. The book-id constructor loads its BookItem from the database.
 */
package unnamed;

import android.app.Activity;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.IWindowControl;
import com.torbedor.iReader.ui.window.ListenerErase;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerSite;
import com.torbedor.iReader.ui.window.WindowListSite;

public class EraseMenuHelper
{
	/**
	 * Starts at 1. It is set from the chosen item's id (257, 258 or 259) and keeps its previous
	 * value for any other id.
	 */
	public int eraseType = 1;// 1 2 3
	public BookItem bookItem;
	public Activity activity;
	public ListenerErase eraseListener;
	public BookController presenter;
	public ListenerMenuBar menuBarListener;

	public EraseMenuHelper(BookController controller)
	{
	}

	public EraseMenuHelper(BookItem item)
	{
	}

	public EraseMenuHelper(int bookID)
	{
		// Loads the book record for this id through the database adapter singleton.
		bookItem = DBAdapter.getInstance().queryBookID(bookID);
	}

	/**
	 * Stores the menu bar listener and activity, then builds the list with the given width and TXT
	 * flag and shows it under id 900000001.
	 */
	public void init(final Activity activity, final IWindowControl windowControl, ListenerMenuBar listener, int top, int alignRightWidth, boolean isTXT)
	{
		menuBarListener = listener;
		this.activity = activity;

		final WindowListSite listSite = new WindowListSite(APP.getAppContext());
		listSite.setWidth(alignRightWidth);
		listSite.setIsTXT(isTXT);
		// The 5 dip gap is converted to pixels before being added to top.
		listSite.setTopMargin(top + Util.dipToPixel2(activity.getApplicationContext(), 5));

		listSite.setItems(IMenu.initEraseMenu());

		listSite.setListenerSite(new ListenerSite() {

			@Override
			public void onSite(MenuItem item) {
				// Closes the window shown under 900000001 below, and the one under 900000000,
				// before the choice is applied.
				windowControl.dissmiss(900000001);
				windowControl.dissmiss(900000000);
				listSite.closeWithoutAnimation();
				// Ids other than 257 to 259 leave eraseType unchanged, and the listener is still
				// called with the old value.
				switch (item.mId) {
					case 257:
						eraseType = 1;
						break;
					case 258:
						eraseType = 2;
						break;
					case 259:
						eraseType = 3;
						break;
				}

				// With no listener registered, the choice is only stored in eraseType.
				if (eraseListener != null) {
					eraseListener.onEraseChange(eraseType);
				}

			}

		});
		windowControl.show(900000001, listSite);
	}

	/**
	 * Registers the receiver of onEraseChange. Picks made before this only update eraseType.
	 */
	public void setListenerBright(ListenerErase listener) {
		this.eraseListener = listener;
	}

}
