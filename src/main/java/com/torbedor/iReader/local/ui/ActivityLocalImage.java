/*
 * Lets the user browse local storage for image files and apply a chosen image either as the reader
 * background or as the cover of the book named by the intent. onCreate picks a start folder (the
 * saved last folder, else the first storage volume, else the SD card directory), then sets up the
 * list and adapter and calls refreshList. Results come back through handleMessage: code 802 sets
 * the sort type and fills the list, and code 808 carries the chosen image path, refreshes the
 * matching row's apply button and calls applyCover. finish stores currentPath under the same key
 * onCreate reads, so the next visit reopens that folder.
 */
package com.torbedor.iReader.local.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.Config_Read_Theme;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.CompoundButton_EX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BitmapUtil;
import unnamed.BookTypeResolver;
import unnamed.FileBrowserAdapter;
import unnamed.FileTypeFilter;
import unnamed.LocalFileBrowserAdapter;
import unnamed.SDCardUtil;
import unnamed.StorageUtil;

public class ActivityLocalImage extends ActivityLocalBase {
    /**
     * Path last passed to applyCover; handleMessage uses it to find the row whose apply button
     * must be refreshed.
     */
    public String coverPath;
    /**
     * Read from the BookPath intent extra in onCreate; null or empty sends the chosen image to the
     * reader background instead of a book cover.
     */
    public String bookPath;

    /**
     * Only rows currently on screen are visited. A row matches when its full path equals fullPath
     * and it is not a section label; buttonId is the id of the apply button inside the row.
     */
    private void refreshCheckedState(String fullPath, int buttonId) {
        int childCount = this.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) this.listView.getChildAt(i);
            // The tag is cast and used without a null check, so every visible row must carry a
            // BookTypeResolver tag.
            BookTypeResolver bookTypeResolver = (BookTypeResolver) viewGroup.getTag();
            if (bookTypeResolver.getFullPath().equals(fullPath) && !bookTypeResolver.isLabel()) {
                CompoundButton_EX compoundButton_EX = (CompoundButton_EX) viewGroup.findViewById(buttonId);
                // Checked state and button text both follow mSelected, so a row shows the applied
                // text only while it is selected.
                compoundButton_EX.setChecked(bookTypeResolver.mSelected);
                if (bookTypeResolver.mSelected) {
                    compoundButton_EX.setText(APP.getResources().getString(R.string.btn_apply_ed));
                } else {
                    compoundButton_EX.setText(APP.getResources().getString(R.string.btn_apply));
                }
                compoundButton_EX.invalidate();
            }
        }
    }

    @Override
    public void finish() {
        BEvent.event("ps010201");
        // Saved before super.finish under the key onCreate reads, so the browser reopens in this
        // folder next time.
        SPHelper.getInstance().setString("LastlocalCoverPath", this.currentPath);
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Records whether this class handled the message; codes it does not handle fall through to
        // the base class at the end.
        boolean z = false;
        switch(message.what) {
            case 802:
                z = true;
                // The sort type is set before the items, so LocalListView.dispatchDraw knows
                // whether to pin section labels for the new list.
                this.listView.setSortType(message.arg1);
                setItemsAndRestore((ArrayList) message.obj);
                hideProgressDialog();
                closeProgressDialog();
                break;
            case 808:
                z = true;
                // Only a String payload is applied; any other obj is still reported as handled.
                if (message.obj instanceof String) {
                    // coverPath still holds the previously applied image here, because applyCover
                    // replaces it on the next line; arg2 is the id of the apply button looked up
                    // in each row.
                    refreshCheckedState(this.coverPath, message.arg2);
                    applyCover(String.valueOf(message.obj));
                    break;
                }
                break;
            // Marked handled with no action, so the base class never sees code 811.
            case 811:
                z = true;
                break;
        }
        if (z || super.handleMessage(message)) {
            return true;
        }
        return false;
    }

    @Override
    public void setItemsAndRestore(ArrayList<BookTypeResolver> arrayList) {
        super.setItemsAndRestore(arrayList);
    }

    @Override
    public void onBackNavigate() {
        super.onBackNavigate();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.file_browser_image);
        // Filters already set by the base class are kept; only an unset or empty array falls back
        // to image extensions.
        if (this.scanPaths == null || this.scanPaths.length <= 0) {
            this.scanPaths = FileTypeFilter.imageExtensions;
        }
        this.imageOnly = true;
        // A start folder is chosen only when none is set yet.
        if (this.currentPath == null || this.currentPath.equals("")) {
            String[] volumePaths = StorageUtil.getVolumePaths();
            if (volumePaths == null || volumePaths.length <= 0 || TextUtils.isEmpty(volumePaths[0])) {
                this.currentPath = SDCardUtil.getSDCardDir();
            } else {
                this.currentPath = volumePaths[0];
            }
            // The saved last folder wins; the volume path is used only as the default when nothing
            // is saved.
            this.currentPath = SPHelper.getInstance().getString("LastlocalCoverPath", this.currentPath);
            File file = new File(this.currentPath);
            // A saved folder that no longer exists or cannot be read is replaced by the SD card
            // directory.
            if (!file.exists() || !file.canRead()) {
                this.currentPath = SDCardUtil.getSDCardDir();
            }
        }
        this.bookPath = "";
        Intent intent = getSafeIntent();
        if (intent != null) {
            try {
                // If the extra is absent bookPath becomes null, which applyCover treats the same
                // as empty.
                this.bookPath = intent.getStringExtra("BookPath");
            } catch (Throwable th) {
                LOG.e(th);
            }
        }
        initViews();
        this.listView = (LocalListView) findViewById(R.id.file_browser_list_id);
        // Choice mode 1 is single choice.
        this.listView.setChoiceMode(1);
        this.listView.setCacheColorHint(0);
        this.listView.setSmoothScrollbarEnabled(true);
        this.listView.setFastScrollEnabled(true);
        this.fileAdapter = new LocalFileBrowserAdapter(getApplicationContext(), getHandler(), null, 1);
        this.listView.setAdapter((LocalFileBrowserAdapter) this.fileAdapter);
        APP.setPauseOnScrollListener(this.listView);
        setListOnItemListener();
        refreshList();
        // Needed so the long-click listener can open a context menu for directory rows.
        registerForContextMenu(this.listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void setListOnItemListener() {
        // The activity is the label callback, so a tap on the pinned label area of LocalListView
        // also reaches onLabelCallBack.
        this.listView.setListenerLabelCall(this);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ActivityLocalImage.this.fileItem = null;
                FileBrowserAdapter adapter = (FileBrowserAdapter) ActivityLocalImage.this.listView.getAdapter();
                ActivityLocalImage.this.fileItem = (BookTypeResolver) adapter.getItem(position);
                // The scroll position of the folder being left is stored under its path before any
                // navigation happens.
                ActivityLocalImage.this.selectionMap.put(ActivityLocalImage.this.currentPath, ActivityLocalImage.this.listView.getFirstVisiblePosition());
                if (ActivityLocalImage.this.fileItem.isLabel()) {
                    ActivityLocalImage.this.onLabelCallBack();
                } else if (ActivityLocalImage.this.fileItem.isDirectory()) {
                    try {
                        // Opening a folder searches its canonical path with the same filters; if
                        // resolving the path throws, the list stays as it is. Taps on plain files
                        // do nothing here.
                        ActivityLocalImage.this.startSearch(ActivityLocalImage.this.fileItem.mFile.getCanonicalPath(), ActivityLocalImage.this.scanPaths, false);
                    } catch (IOException e) {
                    }
                }
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                boolean consumed = false;
                FileBrowserAdapter adapter = (FileBrowserAdapter) ActivityLocalImage.this.listView.getAdapter();
                ActivityLocalImage.this.fileItem = (BookTypeResolver) adapter.getItem(position);
                // Only directories open the context menu; returning false for other rows leaves
                // the long press to the list's default handling.
                if (ActivityLocalImage.this.fileItem.isDirectory()) {
                    ActivityLocalImage.this.openContextMenu(ActivityLocalImage.this.listView);
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // Any failure from the list is ignored and the scroll position is left unchanged.
        try {
            if (this.listView != null) {
                this.listView.setSelection(position);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With no bookPath, imagePath becomes the reader background and an empty imagePath clears it.
     * With a bookPath, imagePath becomes that book's cover and an empty imagePath restores the
     * default cover path.
     */
    public void applyCover(String imagePath) {
        // Set before either branch, so it changes even when imagePath is empty.
        this.coverPath = imagePath;
        String bgPath = "";
        if (this.bookPath == null || this.bookPath.equals("")) {
            ConfigChanger configChanger = new ConfigChanger();
            if (imagePath == null || imagePath.equals("")) {
                configChanger.bgImgTo(null);
                return;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The screen size in pixels is the target size passed to the background builder.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            String outputPath = PATH.getSkinDir() + "user_Reader_theme_bg";
            try {
                // The screen height is passed before the width. If this throws, bgPath stays empty
                // and the theme is left unchanged.
                bgPath = BitmapUtil.createReadBG(getApplicationContext(), imagePath, outputPath, screenHeight, screenWidth);
            } catch (IOException e) {
                LOG.e(e);
            }
            if (!TextUtils.isEmpty(bgPath)) {
                // A bitmap cached under bgPath is recycled before the theme switch; the isRecycled
                // check keeps it from being recycled twice.
                Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(bgPath);
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                }
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                // The user theme gets the new image path and the background-image flag, then
                // becomes the active theme.
                Config_Read_Theme load = Config_Read_Theme.load("theme_user");
                load.setImgPath(bgPath);
                load.setUseBgImg(true);
                configChanger.themeTo("theme_user");
            }
            return;
        }
        // The result is used without a null check, so bookPath must name a book already stored in
        // the database.
        BookItem queryBook = DBAdapter.getInstance().queryBook(this.bookPath);
        if (imagePath == null || imagePath.equals("")) {
            // An empty imagePath resets the cover to the path derived from the book's own file.
            queryBook.mCoverPath = PATH.getCoverPathName(queryBook.mFile);
        } else {
            queryBook.mCoverPath = imagePath;
        }
        DBAdapter.getInstance().updateBook(queryBook);
    }
}
