package com.torbedor.iReader.bookshelf.ui.Interface;

import android.view.ViewGroup;

/**
 * The host of the bookshelf that gives it the root view for its overlays.
 */
public interface IDataDeliverListener {
    ViewGroup getRootView();
}
