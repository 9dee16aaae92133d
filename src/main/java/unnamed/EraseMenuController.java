/*
 * Shows a list popup of erase menu items and turns the picked item into an erase mode that is sent
 * to a registered ListenerErase. init builds a WindowListSite and shows it under window id
 * 900000001. A pick closes the popup and maps the item id to a mode. It then calls onEraseChange
 * if setListenerBright has supplied a listener.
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

public class EraseMenuController {

	BookItem bookItem;
	Activity activity;
	ListenerErase eraseListener;
	ListenerMenuBar menuBarListener;
	BookController controller;
	/**
	 * Kept between picks, so an item id with no case in the switch reports the previous mode,
	 * which is 1 before any pick.
	 */
	private int eraseMode = 1;

	public EraseMenuController(BookController controller) {
	}

	public EraseMenuController(int id) {
		bookItem = DBAdapter.getInstance().queryBookID(id);
	}

	public EraseMenuController(BookItem bookItem) {
	}
	
	public void init(final Activity activity, final IWindowControl windowControl, final ListenerMenuBar listener,final int topMargin, int width, boolean isTxt) {
		this.menuBarListener = listener;
		this.activity = activity;
		final WindowListSite site = new WindowListSite(APP.getAppContext());
		site.setWidth(width);
		site.setIsTXT(isTxt);
		// Places the popup 5dp, converted to pixels, below the given top margin.
		site.setTopMargin(topMargin + Util.dipToPixel2(activity.getApplicationContext(), 5));
		site.setItems(IMenu.initEraseMenu());
		site.setListenerSite(new ListenerSite() {
			@Override
			public void onSite(MenuItem item) {
				// Closes both window ids before the popup animation is skipped; 900000001 is the
				// id the site itself is shown under below.
				windowControl.dissmiss(900000001);
				windowControl.dissmiss(900000000);
				site.closeWithoutAnimation();
				// menu item id -> erase mode
				switch (item.mId) {
					case 257:
						eraseMode = 1;
						break;
					case 259:
						eraseMode = 3;
						break;
					// Other ids leave eraseMode unchanged, but the listener is still notified with
					// that unchanged value.
					default:
						break;
				}
				if(eraseListener!=null)
					eraseListener.onEraseChange(eraseMode);
			}
		});
		windowControl.show(900000001, site);
	}


	/**
	 * Without this call, picks only update eraseMode and nobody is told.
	 */
	public void setListenerBright(ListenerErase listener) {
		this.eraseListener = listener;
	}
}
