/*
 * Binds cloud book records into list rows and runs the batch actions on them: adding to the
 * bookshelf, deleting, and showing each row's status button and cover. Each record's
 * mIsInBookShelf flag is kept in step with the local database by bindViewHolder and
 * updateInBookShelf, and the selection count and status label then read that flag. The
 * disableLongClick field switches rows between a checkbox selection mode and a normal mode with a
 * status button. A delete builds ID and position lists from the selected records and hands them to
 * BookDeleter, whose result comes back through deleteListener. The downloadTask and deleteTask
 * fields let the progress dialogs' cancel callbacks reach the running job.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.view.DrawableCover;

import java.util.List;

import unnamed.BitmapUtil;
import unnamed.BookDeleter;
import unnamed.BookRecord;
import unnamed.BookShelfImportThread;
import unnamed.CartoonUtil;
import unnamed.CloudBookDownloader;
import unnamed.CloudBookManager;
import unnamed.CloudPresenter;
import unnamed.DownloadInfo5;
import unnamed.DownloadTaskManager6;
import unnamed.SerializedEpubHelper;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;

public class AdapterCloudBook extends AdapterCloudBookBase<BookRecord> {
    /**
     * Set by onCloudFragmentEvent and replaced on each call; the progress dialog's cancel callback
     * stops whatever import this field references at that moment.
     */
    public BookShelfImportThread downloadTask;
    /**
     * Holds the delete started by onDeleteConfirmed so the delete progress dialog's cancel can
     * call cancel() on it.
     */
    public BookDeleter deleteTask;
    /**
     * Passed to BookDeleter.tryDelete. It hides the progress dialog for every result code; codes
     * other than 5 and 0 do nothing more.
     */
    public BookDeleter.OnDeleteListener deleteListener = new BookDeleter.OnDeleteListener() {
        @Override
        public void onDeleteEvent(int result, String errorMsg, final String bookID) {
            APP.hideProgressDialog();
            switch (result) {
                case 5:
                    // On code 5 the errorMsg argument goes to deleteCloudBook, and the row removal
                    // is posted through the application Handler instead of running inline in the
                    // callback.
                    CloudBookManager.getInstance().deleteCloudBook(errorMsg);
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            remove(bookID);
                        }
                    });
                    break;
                case 0: // 弹Tip“网络错误”
                    APP.showToast(R.string.tip_net_error);
                    break;
            }
        }
    };

    public AdapterCloudBook(Context context) {
        super(context);
    }

    @Override
    public boolean isDownloading() {
        return CloudBookDownloader.getInstance().isDownLoading();
    }

    @Override
    public void onCloudFragmentEvent(final CloudFragment.AddBookShelfListener listener) {
        // A second batch import is refused while the cloud downloader reports activity; only a
        // toast is shown and no state changes.
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
            return;
        }
        APP.showProgressDialog(APP.getString(R.string.cloud_book_add_bookshelf),
                new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object o) {
                        if (downloadTask != null) {
                            downloadTask.onStop();
                        }
                    }
                }, null);
        // The import thread gets the whole mDataList and reports back to the listener from the
        // fragment.
        downloadTask = new BookShelfImportThread(listener, mDataList);
        downloadTask.start();
    }

    @Override
    public void onDeleteConfirmed() {
        int netType = Device.getNetType();
        // A -1 from Device.getNetType is treated as offline, so the method returns before building
        // any list or touching any record.
        if (netType == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        // These build two parallel comma-separated lists, book IDs and their adapter positions, in
        // list order. For example, selected rows 1 and 4 with IDs 101 and 205 give "101,205" and
        // "1,4".
        StringBuilder deleteBook = new StringBuilder();
        StringBuilder deletePosition = new StringBuilder();
        boolean needShowTips = false;
        if (mDataList != null && mDataList.size() > 0) {
            int num = mDataList.size();
            for (int j = 0; j < num; j++) {
                BookRecord book = mDataList.get(j);
                if (book.mSelect) {
                    //由于删除在下载之后，那么判断下载是否在进行中
                    boolean hasDownloadTask = DownloadTaskManager6.getInstance().getDownloadInfo(book.getFilePath()) != null;
                    // A selected book with a running file download or an epub pack download is
                    // left out of the delete and only sets the tip flag.
                    if (hasDownloadTask || SerializedEpubHelper.hasPackDownloadTask(book.mBookId)) {
                        needShowTips = true;
                    } else {
                        deleteBook.append(String.valueOf(book.mBookId)).append(",");
                        deletePosition.append(String.valueOf(j)).append(",");
                    }
                }
            }
            // Trims the one trailing comma. Both builders get an entry in the same step, so they
            // are either both empty or both non-empty.
            if (deleteBook.length() > 0) {
                deleteBook = deleteBook.deleteCharAt(deleteBook.length() - 1);
                deletePosition = deletePosition.deleteCharAt(deletePosition.length() - 1);
            }
        }

        // Only books that passed the download check are sent. If every selected book was
        // downloading, no dialog or delete runs and only the tip appears.
        if (deleteBook.length() > 0) {
            APP.showProgressDialog(APP.getString(R.string.cloud_book_delete),
                    new APP.MessageCallback() {
                        @Override
                        public void onCancel(Object o) {
                            if (deleteTask != null) {
                                deleteTask.cancel();
                            }
                        }
                    }, null);
            deleteTask = new BookDeleter(deleteBook.toString(), deletePosition.toString());
            deleteTask.tryDelete(deleteListener);
        }
        // The tip can appear alongside a delete of the remaining books, telling the user some were
        // skipped.
        if (needShowTips) {
            APP.showToast(R.string.cloud_book_delete_tips);
        }
    }

    /**
     * Counts rows whose mIsInBookShelf is false, returning 0 for a null list. The flags are as
     * last set by bindViewHolder or updateInBookShelf.
     */
    public int getCanSelectCount() {
        if (mDataList == null) {
            return 0;
        }
        int count = 0;
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            BookRecord book = mDataList.get(i);
            if (!book.mIsInBookShelf) {
                count++;
            }
        }
        return count;
    }

    /**
     * Matches the argument against each record's getFilePath(), not its book ID. It is a linear
     * scan returning the first match, or null.
     */
    public BookRecord getItem(String bookID) {
        for (int i = 0, count = getCount(); i < count; i++) {
            BookRecord book = getItem(i);
            if (book.getFilePath().equals(bookID)) {
                return book;
            }
        }
        return null;
    }

    @Override
    public void bindViewHolder(final BookViewHolder2 holder, final BookRecord record) {
        // Only records not yet flagged are checked against the database, so a true flag is never
        // reset here. The database file path is adopted only when it contains a dot.
        if (!record.mIsInBookShelf) {
            BookItem item = DBAdapter.getInstance().queryBookID(record.mBookId);
            if (item != null) {
                record.mIsInBookShelf = true;
                if (item.mFile != null && item.mFile.contains(".")) {
                    record.setFilePath(item.mFile);
                }
            } else {
                record.mIsInBookShelf = false;
            }
        }

        // Author and title are passed the current search keyword from CloudPresenter for
        // highlighting.
        holder.setAuthor(record.mAuthor, CloudPresenter.keyword);
        holder.setBookName(PATH.getBookNameNoQuotation(record.getBookName()), CloudPresenter.keyword);
        // mDate is a single Date object reused for every row, so it is formatted immediately after
        // being set.
        mDate.setTime(record.mUpdateTime);
        String update = mDateFormat.format(mDate);
        // Selection mode: the checkbox is shown, and includeText marks books already on the shelf.
        if (disableLongClick) {
            holder.timeText.setText(update);
            if (record.mIsInBookShelf) {
                holder.includeText.setVisibility(View.VISIBLE);
            } else {
                holder.includeText.setVisibility(View.INVISIBLE);
            }
            holder.selectBox.setChecked(record.mSelect);
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCheckBox(record);
                }
            });
            holder.statusText.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCheckBox(record);
                    // A row tap changes record.mSelect through clickCheckBox without touching the
                    // box, so the box is re-synced from the record.
                    holder.selectBox.setChecked(record.mSelect);
                }
            });
        } else {
            // On screens at least 720 pixels wide, the time text uses the formatted
            // cloud_buyBookTime string; narrower screens show the bare date.
            String buyTime = String.format(mContext.getResources().getString(R.string.cloud_buyBookTime), update);
            if (metrics.widthPixels >= 720) {
                update = buyTime;
            }
            holder.timeText.setText(update);
            holder.statusText.setVisibility(View.VISIBLE);
            onChangeStatus(holder.statusText, record);
            holder.includeText.setVisibility(View.INVISIBLE);
            holder.selectBox.setVisibility(View.INVISIBLE);
            holder.selectBox.setChecked(false);
            // The record is stored as the view's tag so the shared statusClickListener can tell
            // which book was tapped.
            holder.statusText.setTag(record);
            holder.statusText.setOnClickListener(statusClickListener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkListener != null) {
                        checkListener.onHideSoftKeyboard(v);
                    }
                }
            });
        }

        // 确定封面的获取途径
        if (FILE.isExist(record.getFilePath())) {
            // If the book file exists locally, the cover key is its local cover path. Otherwise it
            // is a remote image URL built by ShelfDataManager from the book ID.
            holder.coverKey = PATH.getBookCoverPath(record.getFilePath());
        } else {
            holder.coverKey = ShelfDataManager.getBookImageUrl(9, record.mBookId);
        }

        // Checks the image cache under the chosen key. Only a cover drawn by a DrawableCover is
        // updated; any other drawable is left as is.
        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(holder.coverKey);
        Drawable drawable = holder.coverView.getDrawable();
        if (drawable != null && drawable instanceof DrawableCover) {
            final DrawableCover dc = (DrawableCover) drawable;
            // A recycled or missing cached bitmap counts as "not cached": the cover animation is
            // reset and a download is requested.
            if (BitmapUtil.isRecycle(bitmap)) {
                dc.resetAnim(holder.coverView);
                String bookID = String.valueOf(record.mBookId);
                if (!StringUtil.isEmpty(bookID)) {
                    String url = URL.URL_COVER_DOWNLOAD + bookID;
                    url = URL.appendURLParam(url);
                    // The image is fetched from the cover download URL with the common parameters
                    // appended, but cached under holder.coverKey so later binds find it through
                    // getCachedBitmap.
                    VolleyLoader.getInstance().get(url, holder.coverKey, new ImageListener() {

                        @Override
                        public void onErrorResponse(ErrorVolley arg0) {
                            // Holders are recycled, so a failure is applied only while the failed
                            // key still equals the holder's current coverKey.
                            if (arg0 != null && arg0.mCacheKey.equals(holder.coverKey)) {
                                Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.default_cover);
                                Bitmap bitmap1;
                                // The theme's default cover is used directly when it is a
                                // BitmapDrawable; otherwise the resource is loaded through
                                // VolleyLoader.
                                if (drawable instanceof BitmapDrawable) {
                                    BitmapDrawable bd = (BitmapDrawable) drawable;
                                    bitmap1 = bd.getBitmap();
                                } else {
                                    bitmap1 = VolleyLoader.getInstance().get(mContext, R.drawable.default_cover);
                                }
                                dc.resetDefaultBitmap(bitmap1);
                                dc.invalidateSelf();
                            }
                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate) {
                            // A usable bitmap is animated in only when its key still matches the
                            // holder. A recycled bitmap falls back to the default cover, also
                            // animated.
                            if (!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(holder.coverKey)) {
                                dc.setCoverAnim(response.mBitmap, holder.coverView, defaultPadding);
                                dc.invalidateSelf();
                            } else if (BitmapUtil.isRecycle(response.mBitmap)) {
                                Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.default_cover);
                                Bitmap bitmap1;
                                if (drawable instanceof BitmapDrawable) {
                                    BitmapDrawable bd = (BitmapDrawable) drawable;
                                    bitmap1 = bd.getBitmap();
                                } else {
                                    bitmap1 = VolleyLoader.getInstance().get(mContext, R.drawable.default_cover);
                                }
                                dc.setCoverAnim(bitmap1, holder.coverView, defaultPadding);
                                dc.invalidateSelf();
                            }
                        }

                    });
                }
            } else { // 已下载或者缓存过
                // An already cached cover is drawn directly without the fade animation.
                dc.setCover(bitmap, defaultPadding);
                dc.invalidateSelf();
            }
        }
    }
    @Override
    public void updateInBookShelf() {
        if (mDataList != null && mDataList.size() > 0) {
            int num = mDataList.size();
            for (int j = 0; j < num; j++) {
                BookRecord book = mDataList.get(j);
                if (!book.mIsInBookShelf) {
                    BookItem item = DBAdapter.getInstance().queryBookID(Integer.parseInt(book.getBookId()));
                    if (item != null) {
                        book.mIsInBookShelf = true;
                        if (item.mFile != null && item.mFile.contains(".")) {
                            book.setFilePath(item.mFile);
                        }
                    } else {
                        book.mIsInBookShelf = false;
                    }
                }
            }
        }
    }

    @Override
    public void onChangeStatus(TextView view, BookRecord book) {
        String text;
        int textColor;

        // 如果进入云板块时是正在下载，可能没有downStatus状态，需要重新获取
        if (book.mDownStatus == 0) {
            String url = book.getFilePath();
            if (FILE.isExist(url)) {  // 文件已存在
                book.mDownStatus = 4;
            } else {
                DownloadInfo5 info = DownloadTaskManager6.getInstance().getDownloadInfo(url);
                if (info != null) {
                    book.mDownStatus = info.downloadStatus;
                }
            }
        }

        // For cartoon resources the download status is ignored, and the label depends only on
        // whether the book is on the shelf.
        if (CartoonUtil.isResCartoon(book.mResType)) {
            if (book.mIsInBookShelf) {
                // 打开
                text = APP.getString(R.string.plugin_open);
                textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
            } else {
                // 添加到书架
                text = APP.getString(R.string.add_to_bookshelf);
                textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
            }
        } else {
            switch (book.mDownStatus) {
                // Statuses 1 and 3 both show the downloading label.
                case 1:
                case 3:
                    text = mContext.getString(R.string.cloud_down_ing);
                    textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
                    break;
                case 4: // 下载完成
                    if (book.mIsInBookShelf) {
                        // 打开
                        text = APP.getString(R.string.plugin_open);
                        textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
                    } else {
                        // 添加到书架
                        text = mContext.getString(R.string.add_to_bookshelf);
                        textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
                    }
                    break;
                // Any other status, including an unresolved 0, shows the download label for shelf
                // books and "add to bookshelf" otherwise.
                default:
                    if (book.mIsInBookShelf) {
                        text = APP.getString(R.string.plugin_down);
                        textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
                    } else {
                        // 添加到书架
                        text = mContext.getString(R.string.add_to_bookshelf);
                        textColor = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
                    }
                    break;
            }
        }
        // Every branch sets the same text color resource; only the label text differs. The
        // background is set again on each call.
        view.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.shape_cloud_button_blue_selector));
        view.setText(text);
        view.setTextColor(textColor);
    }
}
