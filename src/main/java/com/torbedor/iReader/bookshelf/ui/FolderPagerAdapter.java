/*
 * PagerAdapter that shows one ViewGridFolder per folder name, each backed by a FolderBookAdapter
 * over that folder's books from ShelfDataManager. Grids are cached by position in folderViews and
 * reused after reset on later instantiateItem calls. changeData swaps the name list and clears the
 * cache. getItemPosition always returns POSITION_NONE, so ViewPager rebuilds every page after
 * notifyDataSetChanged. Click and long-click listeners set beforehand are attached to each grid as
 * it is created.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BookClickListener;
import unnamed.BookShelfModel;
import unnamed.FolderBookAdapter;
import unnamed.ShelfDataManager;

public class FolderPagerAdapter extends PagerAdapter {
    public ArrayList<String> folderNames;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Entries are kept after destroyItem, so a page scrolled back into view reuses its grid.
     */
    public HashMap<Integer, ViewGridFolder> folderViews;

    public FolderPagerAdapter(Context context, ArrayList<String> folders) {
        this.context = context;
        this.folderNames = folders;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        folderViews = new HashMap<Integer, ViewGridFolder>();
    }

    /**
     * Callers still need to call notifyDataSetChanged. The cleared cache makes every page inflate
     * a fresh grid.
     */
    public void changeData(ArrayList<String> folders) {
        folderNames = folders;
        folderViews.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return folderNames == null ? 0 : folderNames.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGridFolder grid;
        // A cached grid is reset before it gets the new folder's adapter and settings.
        if (folderViews.containsKey(position)) {
            grid = folderViews.get(position);
            grid.reset();
        } else {
            grid = (ViewGridFolder) inflater.inflate(R.layout.grid_view_folder, null);
            folderViews.put(position, grid);
        }
        grid.setId(position);
        String className = folderNames.get(position);
        grid.setmClassName(className);
        FolderBookAdapter adapter = new FolderBookAdapter(APP.getAppContext(), ShelfDataManager.getInstance().getFolderBook(className));
        grid.setAdapter(adapter);
        // Phones and fold screens get 16 dip on each side. A pad that is not a fold screen gets 24
        // dip, because paddingLeft is used for both sides.
        int paddingLeft = Util.dipToPixel2(APP.getAppContext(), 16);
        int paddingRight = Util.dipToPixel2(APP.getAppContext(), 24);
        paddingLeft = HwPadHelper.isPad(APP.getAppContext()) && !HwPadHelper.isFoldScreen() ? paddingRight : paddingLeft;
        int iconWidth = Util.getFolderColumnWidth(APP.getAppContext());
        grid.setHorizontalSpacing(Util.getBookShelfColumnMargin(APP.getAppContext()));
        grid.setColumnWidth(iconWidth);
        grid.setNumColumns(Util.getFolderColumnsNum(APP.getAppContext()));
        // For isFoldingScreenOrPad devices that are not isFoldScreen, 5 columns replace the count
        // from Util.
        if (HwPadHelper.isFoldingScreenOrPad() && !HwPadHelper.isFoldScreen()) {
            grid.setNumColumns(5);
        }
        // The negative top padding pulls the grid up by BookImageView's top margin plus its top
        // padding.
        grid.setPadding(paddingLeft, -BookImageView.topMargin - BookImageView.topPadding, paddingLeft, 0);
        container.addView(grid);
        // Listeners are attached only here, so they must be set before pages are created. Later
        // setter calls do not reach grids already on screen.
        if (bookItemClickListener != null) {
            grid.setOnBookItemClickListener(bookItemClickListener);
        }
        if (longClickListener != null) {
            grid.setmILongClickListener(longClickListener);
        }
        return grid;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public BookClickListener bookItemClickListener;

    public void setOnBookItemClickListener(BookClickListener listener) {
        bookItemClickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public BookShelfModel longClickListener;

    public void setmILongClickListener(BookShelfModel longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
