/*
 * Binds each bookshelf grid cell from the ShelfDataManager bean at that position, drawing a single
 * book, a folder with up to four child covers, or the add-book entry into a BookImageView inside a
 * BookImageViewContainer. Selection state lives in BookShelfEditManager and is read both while
 * drawing and by the drag-select methods, while ShelfModeManager decides whether cells show edit
 * checkboxes. setSelected writes to the edit set and, on a real change, calls notifyDataSetChanged
 * so the grid asks getView again and the new state is drawn. invisiblePosition, set through
 * setInVisible, hides one cell's view, and both places that call the cover listener do so only for
 * position 0.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.util.TimeUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BitmapUtil;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.ClassifyNameDrawable;
import unnamed.IDragSelectAdapter;
import unnamed.ShelfDataManager;
import unnamed.ShelfItem;
import unnamed.ShelfModeManager;
import unnamed.StringUtil;
import unnamed.VisibilityProvider;

/**
 * 书架整体效果的adapter。
 * 包含书籍的绘制，文件夹的绘制，和新手书籍的绘制。
 *
 */
public class AdapterGridList extends BaseAdapter implements VisibilityProvider, IDragSelectAdapter {
    /** 封面加载监听，绑定在第一个位置时回调*/
    public OnRespondListener bookCoverLoadListener;
    /** 该值标识的Item要隐藏。*/
    public int invisiblePosition = -100;
    public int defaultPosition = -1;
    /**
     * Used to get the inflater service and passed to every setCover call.
     */
    public Context context;

    /**
     * Nothing else is set up here, so the cover listener stays null until setBookCoverLoadListener
     * is called.
     */
    public AdapterGridList(Context context) {
        this.context = context;
    }

    /**
     * Read live from the singleton on every call, so a change in the shelf data shows only after
     * the grid is notified.
     */
    @Override
    public int getCount() {
        return ShelfDataManager.getInstance().getCount();
    }

    @Override
    public int getInVisible() {
        return invisiblePosition;
    }

    @Override
    public Object getItem(int position) {
        return ShelfDataManager.getInstance().getBean(position);
    }

    /**
     * Ids are plain positions, so an id does not follow its item when the shelf order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same count as getCount, exposed through the drag-select interface.
     */
    @Override
    public int getItemCount() {
        return getCount();
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //书架上需要的元素。
        BookImageView view;
        BookImageViewContainer layout;
        // Freshly inflated cells start blank; a recycled convertView still holds the previous
        // item's drawing, which is why the else branch calls reset and onThemeChanged before the
        // new item is bound.
        if (convertView == null) {
            LayoutInflater inflater=(LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (BookImageViewContainer) inflater.inflate(R.layout.bookshelf_grid_item, null);
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
        } else {
            layout = (BookImageViewContainer)convertView;
            view = (BookImageView) layout.findViewById(R.id.iv_item_view);
            view.reset();
            view.onThemeChanged(true);
        }

        TextView tvExpirationTime = layout.findViewById(R.id.tv_expiration_time);
        ShelfDataManager manager = ShelfDataManager.getInstance();
        ShelfDataManager.ShelfBean bean = manager.getBean(position);
        //暂时用以保存有用的书籍信息
        ShelfItem itemInfo = bean == null ? null : bean.itemInfo;
        BookInfo4 bookInfo = null;
        // No bean or no item info yields a blank cell that keeps its grid slot, since INVISIBLE
        // still takes layout space, and nothing else on the cell is touched.
        if (itemInfo == null) {
            layout.setVisibility(View.INVISIBLE);
            return layout;
        }
        layout.setVisibility(View.VISIBLE);
        //设置背景
        int type = itemInfo.type;
        view.setFolderBackground(R.drawable.bookshelf__folder_item_view__background);
        //根据书籍的类型进行绘制
        StringBuffer contentDesc = new StringBuffer();
        switch (type) {
            case 1: { // 书籍
                // The first child's book id is read before clearChild wipes the holders, so the
                // animation further down is reset only when the recycled view now shows a
                // different book.
                int headerId = -1;
                if (view.getChildHolderAt(0) != null) {
                    headerId = view.getChildHolderAt(0).bookId;
                }
                view.clearChild();
                view.setFolder(false);
                view.setNetBook(false);
                view.setIsBook(true);
                bookInfo = (BookInfo4) bean.bookInfo;
                // expirationTime is compared with seconds (currentTimeMillis / 1000) and
                // createTime is multiplied by 1000 for isToday, so both are in seconds. A positive
                // value is a deadline shown as a countdown, -1 shows the fixed label, and 0 or any
                // value below -1 hides the label.
                if (bookInfo.expirationTime > 0) {
                    tvExpirationTime.setVisibility(View.VISIBLE);
                    tvExpirationTime.setTextColor(ThemeManager.getInstance().getColor(R.color.color_99000000));
                    // 书架设置时间显示
                    long dateNow = System.currentTimeMillis() / 1000;
                    String time = "\u5df2\u8fc7\u671f";
                    // For a book created today the reference time is TimeUtils.getTimesnight()
                    // instead of now; the remaining seconds go to toDhmsStyle, e.g. a deadline
                    // 3600 seconds after the reference gives a difference of 3600.
                    try {
                        if (TimeUtils.isToday(bookInfo.createTime * 1000L)) {
                            dateNow = TimeUtils.getTimesnight();
                        }
                        time = TimeUtils.toDhmsStyle(bookInfo.expirationTime - dateNow);
                    } catch (Exception e) {
                        // 计算失败时按已过期显示
                    }

                    // time starts as this same literal, so both an exception in the calculation
                    // and a formatted result equal to it land here; the stored expiration time is
                    // then set to -1, the value the branch below handles.
                    if (time != null && time.equals("\u5df2\u8fc7\u671f")) {
                        tvExpirationTime.setText("\u5df2\u8fc7\u671f");
                        DBAdapter.getInstance().updateBookExpirationTime(bookInfo.bookId + "", -1L);
                    } else {
                        tvExpirationTime.setText("\u501f\u9605\u5012\u8ba1\u65f6\uff1a" + time);
                    }
                } else if (bookInfo.expirationTime == -1) {
                    tvExpirationTime.setText("\u5df2\u8fc7\u671f");
                    tvExpirationTime.setVisibility(View.VISIBLE);
                } else {
                    tvExpirationTime.setVisibility(View.GONE);
                }

                if (bookInfo != null && (bookInfo.bookType == 26
                        || bookInfo.bookType == 29)) {
                    contentDesc.append("有声书");
                }
                //设置内容描述的书名
                if (!StringUtil.isEmptyNull(bookInfo.bookName)) {
                    contentDesc.append(bookInfo.bookName).append(",");
                } else {
                    contentDesc.append("有声书,");
                }
                //添加已读百分比信息
                boolean isSelected = BookShelfEditManager.getInstance().isContainItem(bookInfo.rowId);
                // In edit or drag mode the description gives the checkbox state; otherwise it
                // gives read progress cut to a whole percent and only from 1% up: downloadProgress
                // 0.456 adds 45%, while 0.005 gives 0.5 and adds nothing.
                if (ShelfModeManager.isEdit() || ShelfModeManager.isDrag()) {
                    if (isSelected) {
                        contentDesc.append("已选中，复选框");
                    } else {
                        contentDesc.append("未选中，复选框");
                    }
                } else if (bookInfo.downloadProgress * 100 >= 1) {
                    contentDesc.append("已读").append((int) (bookInfo.downloadProgress * 100)).append("%").append(",");
                }
                if (bookInfo.bookId != headerId) {
                    view.resetAnimation();
                }
                BookSHUtil.setShelfRecommend(bookInfo);
                view.addChildHolder(bookInfo);
                //移除可能预留的空位
                if (ShelfModeManager.getInstance().isEdit() || ShelfModeManager.getInstance().isDrag()) {
                    if (bookInfo.bookType == 13) {
                        view.setVisibility(View.INVISIBLE);
                    } else if (isSelected) {
                        BookShelfEditManager.getInstance().updateLinkedHolder(bookInfo);
                        view.setmImageStatus(BookImageView.ImageStatus.Selected);
                    } else {
                        view.setmImageStatus(BookImageView.ImageStatus.Edit);
                    }
                } else {
                    view.setmImageStatus(BookImageView.ImageStatus.Normal);
                    if (bookInfo.bookType == 13) {
                        view.setVisibility(View.VISIBLE);
                    }
                }

                String path = PATH.getBookCoverPath(bookInfo.filePath);
                // For bookType 12 a coverPath2 equal to the cover path derived from filePath is
                // passed as an empty string; other types pass coverPath2 unchanged. Slot 10 is the
                // single-book cover, while folders use slots 0 to 3.
                String coverPath = bookInfo.bookType == 12 && path.equals(bookInfo.coverPath2) ? "" : bookInfo.coverPath2;
                view.setCover(context, 10,
                        BitmapUtil.loadCover(bookInfo.bookType),
                        coverPath, bookInfo.hasCustomCover, false, bookInfo.hasNewChapter, bookInfo.selected);
                //添加已读百分比信息
                view.setBookReadProgress(bookInfo.downloadProgress);
                view.setHideProgress(ShelfModeManager.getInstance().isEdit() || ShelfModeManager.getInstance().isDrag());
            }
            break;
            case 2: { // 文件夹
                tvExpirationTime.setVisibility(View.GONE);
                contentDesc.append("文件夹，").append(itemInfo.folderName);
                int headerId = -1;
                if (view.getChildHolderAt(0) != null) {
                    headerId = view.getChildHolderAt(0).bookId;
                }
                view.clearChild();
                //为view设置成封面类型。
                view.setIsBook(false);
                view.setFolder(true);
                view.setNetBook(false);
                view.setFolderName(itemInfo.folderName);
                ClassifyNameDrawable drawable = new ClassifyNameDrawable();
                drawable.setFoldlerName(itemInfo.folderName);
                view.setmClassfyNameDrawable(drawable);
                // 文件夹固定显示四本书。
                CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(itemInfo.folderName);
                // Every book in the folder is scanned to count selected ones and re-link their
                // holders, but only the first four (i from 0 to 3) become child holders and
                // covers.
                int count = books == null ? 0 : books.size();
                boolean headerChanged = true;
                int folderBooksCount = 0;
                // bookInfo is assigned before the null check, so after the loop it is the last
                // list entry, possibly null, and the code after the switch uses it for the
                // folder's id, name and visibility.
                for (int i = 0; i < count; i++) {
                    BookInfo4 book = books.get(i);
                    // 循环结束后bookInfo为文件夹中的最后一本书
                    bookInfo = book;
                    if (book == null) {
                        continue;
                    }
                    Long bookRowId = book.rowId;
                    if (BookShelfEditManager.getInstance().isContainItem(bookRowId)) {
                        BookShelfEditManager.getInstance().updateLinkedHolder(book);
                        folderBooksCount++;
                    }
                    if (i > 3) {
                        continue;
                    }
                    String path = PATH.getBookCoverPath(book.filePath);
                    // This writes coverPath2 on the BookInfo4 object held by the folder list
                    // itself, applying the same bookType 12 rule as a single book.
                    book.coverPath2 = book.bookType == 12 && path.equals(book.coverPath2) ? "" : book.coverPath2;
                    // headerChanged stays true only while none of the first four ids equals the
                    // previous first child: with headerId 7 and books 3 then 7 it is true after i
                    // = 0 and false from i = 1, so no animation reset.
                    headerChanged = headerId != book.bookId && headerChanged;
                    BookSHUtil.setShelfRecommend(book);
                    view.addChildHolder(book);
                    // Each index draws into the cover slot of the same number.
                    switch (i) {
                        case 0:
                            view.setCover(context, 0,
                                    BitmapUtil.loadCover(book.bookType),
                                    book.coverPath2, book.hasCustomCover, false, book.hasNewChapter, book.selected);
                            break;
                        case 1:
                            view.setCover(context, 1,
                                    BitmapUtil.loadCover(book.bookType),
                                    book.coverPath2, book.hasCustomCover, false, book.hasNewChapter, book.selected);
                            break;
                        case 2:
                            view.setCover(context, 2,
                                    BitmapUtil.loadCover(book.bookType),
                                    book.coverPath2, book.hasCustomCover, false, book.hasNewChapter, book.selected);
                            break;
                        case 3:
                            view.setCover(context, 3,
                                    BitmapUtil.loadCover(book.bookType),
                                    book.coverPath2, book.hasCustomCover, false, book.hasNewChapter, book.selected);
                            break;
                    }
                }
                if (headerChanged) {
                    view.resetAnimation();
                }
                view.setFolderSelectedBookCounts(folderBooksCount);
                // Mode 22 always shows the folder unselected in Normal state. Otherwise, in edit
                // or drag mode, Selected needs folderBooksCount to reach count; an empty folder
                // has 0 == 0 and so shows Selected.
                if (ShelfModeManager.getInstance().isEdit() || ShelfModeManager.getInstance().isDrag()
                        || ShelfModeManager.getInstance().getShelfMode() == 22) {
                    if (ShelfModeManager.getInstance().getShelfMode() == 22) {
                        contentDesc.append("未选中，复选框");
                        view.setmImageStatus(BookImageView.ImageStatus.Normal);
                    } else if (folderBooksCount == count) {
                        contentDesc.append("已选中，复选框");
                        view.setmImageStatus(BookImageView.ImageStatus.Selected);
                    } else {
                        contentDesc.append("未选中，复选框");
                        view.setmImageStatus(BookImageView.ImageStatus.Edit);
                    }
                } else {
                    contentDesc.append("，按钮");
                    view.setmImageStatus(BookImageView.ImageStatus.Normal);
                }
            }
                break;
            // The add-book entry may carry no BookInfo4; then only the flags and description are
            // set, bookInfo stays null and the block after the switch is skipped.
            case 5: { // 添加书籍
                tvExpirationTime.setVisibility(View.GONE);
                bookInfo = (BookInfo4) bean.bookInfo;
                contentDesc.append(APP.getString(R.string.add_bookshelf_plus));
                view.clearChild();
                view.setIsBook(false);
                view.setFolder(false);
                view.setNetBook(true);
                if (bookInfo != null) {
                    //为view设置成封面类型。
                    BookSHUtil.setShelfRecommend(bookInfo);
                    view.addChildHolder(bookInfo);
                    if (ShelfModeManager.getInstance().isEdit() || ShelfModeManager.getInstance().isDrag()) {
                        if (bookInfo.bookType == 13) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        view.setmImageStatus(BookImageView.ImageStatus.Normal);
                        if (bookInfo.bookType == 13) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    view.setCover(context, 10,
                            BitmapUtil.loadCover(bookInfo.bookType),
                            bookInfo.coverPath2, bookInfo.hasCustomCover, false, bookInfo.hasNewChapter, bookInfo.selected);
                }
            }
                break;
            // Other item types only hide the label; bookInfo stays null, so no id, name, position
            // or visibility is set on the view.
            default:
                tvExpirationTime.setVisibility(View.GONE);
                break;
        }

        // bookType 29 is identified by its book path, every other type by its numeric bookId.
        if (bookInfo != null) {
            view.setDownloaded(bookInfo.isDownloaded());
            view.setBookId(bookInfo.bookType == 29 ? bookInfo.getBookPath() : String.valueOf(bookInfo.bookId));
            view.setBookName(bookInfo.bookName);
            view.setPosition(position);
        }
        Util.setContentDesc(view, contentDesc.toString());
        // Only the view at invisiblePosition is hidden, and the default -100 matches no position.
        // bookType 13 is left out because its visibility was already chosen by the mode checks
        // above.
        if (bookInfo != null && bookInfo.bookType != 13) {
            if (invisiblePosition == position) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (position == 0 && Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            view.invalidate();
        }
        //封面不是jpg或没有书籍id时，通知第一个位置的封面加载监听
        boolean isNoBookId = bookInfo != null && bookInfo.bookId == 0 && !TextUtils.isEmpty(bookInfo.bookName) && bookInfo.bookType != 29;
        boolean isCoverNotExist = bookInfo != null && !(!TextUtils.isEmpty(bookInfo.coverPath2) && bookInfo.coverPath2.endsWith(".jpg"));
        // For a folder these tests use the last book from the loop; with no bookInfo neither flag
        // can be true, so nothing fires.
        if ((isCoverNotExist || isNoBookId) && position == 0 && bookCoverLoadListener != null) {
            bookCoverLoadListener.onRespond(position);
        }
        // Each bind sets a new lambda capturing that bind's position, so a recycled view now at
        // another position no longer reports. The callback's own argument is ignored and position
        // 0 is always reported.
        view.setBookCoverLoadListener(i -> {
            if (position == 0 && bookCoverLoadListener != null) {
                bookCoverLoadListener.onRespond(position);
            }
        });
        return layout;
    }

    /**
     * 是否可以点击和框选（书籍、文件夹等指定类型的条目）
     *
     * @param position
     */
    @Override
    public boolean isIndexSelectable(int position) {
        ShelfDataManager manager = ShelfDataManager.getInstance();
        ShelfDataManager.ShelfBean bean = manager.getBean(position);
        //暂时用以保存有用的书籍信息
        ShelfItem itemInfo = (bean == null ? null : bean.itemInfo);
        if (itemInfo != null) {
            int type = itemInfo.type;
            // Only item types 1, 2 and 3 can be tapped or box-selected; the add-book type 5, any
            // other type and empty positions return false.
            if (type != 5 && (type == 1 || type == 3 || type == 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已经被选中（需要添加选中内容）
     *
     * @param position
     */
    @Override
    public boolean isIndexSelected(int position) {
        ShelfDataManager manager = ShelfDataManager.getInstance();
        ShelfDataManager.ShelfBean bean = manager.getBean(position);
        if (bean != null) {
            // A folder counts as selected when every non-null book in it is in the edit set: it
            // returns false at the first unselected book, and an empty or missing book list
            // returns true.
            if (ShelfDataManager.isShelfBeanFolder(bean)) {
                CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(bean.itemInfo.folderName);
                int count = books == null ? 0 : books.size();
                // 文件夹中查看每一本书，如果全部选中，则选中此文件夹。
                for (int j = 0; j < count; j++) {
                    BookInfo4 book = books.get(j);
                    if (book == null) {
                        continue;
                    }
                    Long bookRowId = book.rowId;

                    if (!BookShelfEditManager.getInstance().isContainItem(bookRowId)) {
                        return false;
                    }
                }
                return true;
            } else if (bean.bookInfo != null) {
                return BookShelfEditManager.getInstance().isContainItem(bean.bookInfo.rowId);
            }
        }
        return false;
    }

    public void setBookCoverLoadListener(OnRespondListener bookCoverLoadListener) {
        this.bookCoverLoadListener = bookCoverLoadListener;
    }

    /**
     * Takes effect on the next getView for that cell; this method does not notify the grid itself.
     */
    @Override
    public void setInVisible(int position) {
        invisiblePosition = position;
    }

    /**
     * 选中某一个元素，如果是书籍进行添加和删除，如果是文件夹是全部添加和全部删除
     */
    @Override
    public void setSelected(int position, boolean isSelected) {
        boolean changed = false;
        ShelfDataManager manager = ShelfDataManager.getInstance();
        ShelfDataManager.ShelfBean bean = manager.getBean(position);
        if (bean != null) {
            // Each book of a folder is added or removed, and changed turns true if any single call
            // reported a change, e.g. selecting a folder with two of three books already chosen
            // still adds one and refreshes.
            if (ShelfDataManager.isShelfBeanFolder(bean)) {
                //文件夹将文件夹中的书籍，选中。
                CopyOnWriteArrayList<BookInfo4> books = ShelfDataManager.getInstance().getFolderBook(bean.itemInfo.folderName);
                int count = books == null ? 0 : books.size();
                for (int j = 0; j < count; j++) {
                    BookInfo4 book = books.get(j);
                    if (book == null) {
                        continue;
                    }
                    boolean ret = false;
                    if (isSelected) {
                        ret = BookShelfEditManager.getInstance().addItem(book);
                    } else {
                        ret = BookShelfEditManager.getInstance().removeItem(book);
                    }
                    if (ret) {
                        changed = true;
                    }
                }
            } else {
                if (isSelected) {
                    changed = BookShelfEditManager.getInstance().addItem(bean.bookInfo);
                } else {
                    changed = BookShelfEditManager.getInstance().removeItem(bean.bookInfo);
                }
            }
            // The grid is redrawn only when the selection set actually changed, so repeating a
            // selection costs no redraw.
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A null observer is dropped here; passed on, Android's Observable would throw
     * IllegalArgumentException.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 自动加载封面监听器
     */
    public interface OnRespondListener {
        /**
         * @param position 条目位置
         */
        void onRespond(int position);
    }
}
