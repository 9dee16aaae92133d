/*
 * Base list adapter for cloud bookshelf rows: it inflates and caches a row layout, applies theme
 * colors, and hands book-specific binding to subclasses through bindViewHolder, while tracking a
 * multi-selection. Selection lives in each item's mSelect flag, and mSelectedCount and
 * mSelectedInShelfCount mirror it; each method here that sets those flags also adjusts or
 * recomputes the counts and reports them to the CheckListener. Deletion checks isDownloading
 * first, then shows a confirmation dialog whose confirm event calls onDeleteConfirmed, which
 * subclasses override. Rows carry their item and position as view tags so shared click listeners
 * such as statusClickListener can find the book they belong to.
 */
package com.torbedor.iReader.cloud3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.BookItem2;
import unnamed.CloudPresenter;
import unnamed.EventStatusListener;
import unnamed.StringUtil;

public abstract class AdapterCloudBookBase<T extends BookItem2> extends BaseAdapter {

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/M/d");
    public Context mContext;
    /**
     * Number of selected items, and how many of those are already on the shelf;
     * updateSelectedState rebuilds both from the flags whenever they may have drifted.
     */
    public int mSelectedCount, mSelectedInShelfCount;
    public List<T> mDataList;
    /**
     * When disableLongClick is set, bindItemView clears the row's long-click listener instead of
     * attaching mOnLongClickListener.
     */
    public boolean mIsLoading, disableLongClick;
    public CheckListener checkListener;
    public View.OnLongClickListener mOnLongClickListener;
    public EventStatusListener mCloudDownBookListener;
    public Date mDate = new Date();
    public DisplayMetrics metrics = new DisplayMetrics();
    public int defaultPadding = Util.dipToPixel2(18);

    public int itemPadding;

    public AdapterCloudBookBase(Context context) {
        super();
        mContext = context;
        // Row padding of 20 dp converted to pixels for this context; the screen metrics are filled
        // once here.
        itemPadding = Util.dipToPixel2(context, 20);
        APP.getMetrics(metrics);
    }

    /**
     * set the total and the in shelf count that the user has been checked
     */
    public void notifyCheckCountChanged() {
        // Without a listener there is nothing to report, but the counts themselves are kept either
        // way.
        if (checkListener == null) {
            return;
        }
        checkListener.onCheckCountChange(mSelectedCount, mSelectedInShelfCount);
    }

    /**
     * Resets both counts to zero and clears every item's flag; the redraw is skipped for a null or
     * empty list, but the listener is still told the counts are zero.
     */
    public void clearSelectedState() {
        mSelectedCount = mSelectedInShelfCount = 0;
        if (mDataList != null && !mDataList.isEmpty()) {
            final int size = mDataList.size();
            for (int i = 0; i < size; ++i) {
                final T bookItem2 = mDataList.get(i);
                bookItem2.mSelect = false;
            }
            notifyDataSetChanged();
        }
        notifyCheckCountChanged();
    }

    public void clickCheckBox(T bookItem2) {
        // Toggles the flag and moves the counts by one in the same direction; for example,
        // selecting an in-shelf book when the counts are 2 and 1 gives 3 and 2, and unselecting it
        // returns them to 2 and 1.
        bookItem2.mSelect = !bookItem2.mSelect;
        if (bookItem2.mSelect) {
            ++mSelectedCount;
            mSelectedInShelfCount += bookItem2.mIsInBookShelf ? 1 : 0;
        } else {
            --mSelectedCount;
            mSelectedInShelfCount -= (bookItem2.mIsInBookShelf ? 1 : 0);
        }
        notifyCheckCountChanged();
    }

    public void onDeleteConfirmed() {

    }

    public void deleteSelectedBooks() {
        // Deletion is refused with a toast while a download is running, before the selection is
        // even counted.
        if (isDownloading()) {
            PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_tips));
            return;
        }
        if (mDataList == null || mDataList.isEmpty()) return;
        int count = 0;
        for (int i = 0; i < mDataList.size(); ++i) {
            if (mDataList.get(i).mSelect) {
                ++count;
            }
        }
        // A count of zero or one uses the generic delete title; two or more puts the number into
        // the plural prompt, for example 3 selected books.
        if (count <= 1 || count > mDataList.size()) {
            APP.showDialog(APP.getString(R.string.file_delete), R.array.alert_btn_delete, new IDefaultFooterListener() {

                @Override
                public void onEvent(int what, Object msg) {
                    // Event 11 runs onDeleteConfirmed and logs tg=1; event 1 and any other event
                    // only log tg=2.
                    if (what == 1) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(2));
                        BEvent.event("cldshel_bkDel", map);
                    } else if (what == 11) {
                        onDeleteConfirmed();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(1));
                        BEvent.event("cldshel_bkDel", map);
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(2));
                        BEvent.event("cldshel_bkDel", map);
                    }
                }
            }, null);
        } else {
            final String deleteString = String.format(APP.getString(R.string.bookshelf_dialog_delete_book_more), count);
            // Same event handling as the single-item dialog; only the message text differs.
            APP.showDialog(deleteString, R.array.alert_btn_delete, new IDefaultFooterListener() {
                @Override
                public void onEvent(int what, Object msg) {
                    if (what == 1) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(2));
                        BEvent.event("cldshel_bkDel", map);
                    } else if (what == 11) {
                        onDeleteConfirmed();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(1));
                        BEvent.event("cldshel_bkDel", map);
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", String.valueOf(2));
                        BEvent.event("cldshel_bkDel", map);
                    }
                }
            }, null);
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to count-1 return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so the position must be valid and the list non-null; a null
        // element is allowed and yields an unbound row.
        T item = mDataList.get(position);
        return bindItemView(position, item, convertView);
    }

    /**
     * Reuses convertView when possible: a new row is inflated once, its child views are looked up
     * into a BookViewHolder2, and the holder is stored under R.id.tag_key because the plain tag is
     * later overwritten with the item.
     */
    public View bindItemView(int position, T item, View convertView) {
        BookViewHolder2 viewHolder2;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cloud_store_item, null);
            viewHolder2 = new BookViewHolder2();
            viewHolder2.itemView = convertView;
            viewHolder2.authorText = (TextView) convertView.findViewById(R.id.cloudBookAuthor);
            viewHolder2.nameText = (TextView) convertView.findViewById(R.id.cloudBookName);
            viewHolder2.statusText = (TextView) convertView.findViewById(R.id.cloudBookStatus);
            viewHolder2.timeText = (TextView) convertView.findViewById(R.id.cloudBookTime);
            viewHolder2.coverView = (ImageView) convertView.findViewById(R.id.cloudBookCover);
            viewHolder2.selectBox = (CheckBox) convertView.findViewById(R.id.selectBox);
            viewHolder2.includeText = (TextView) convertView.findViewById(R.id.tvinclude);
            viewHolder2.discountBuyText = (TextView) convertView.findViewById(R.id.cloud_discount_buy);
            viewHolder2.arrowNext = (ImageView) convertView.findViewById(R.id.cloud_arrow_next);
            viewHolder2.voiceIcon = convertView.findViewById(R.id.cover_voice_icon);
            viewHolder2.divideLine = convertView.findViewById(R.id.cloud_divide_line);
            // In non-standard font mode the time and include labels shrink to 10 sp.
            if (!Util.isStandardFontmode()) {
                viewHolder2.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                viewHolder2.includeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }

            Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.default_cover);
            // Uses the themed default cover's bitmap when it is a BitmapDrawable, otherwise loads
            // the resource through VolleyLoader, and wraps it in a DrawableCover placeholder
            // created only for new rows.
            Bitmap bitmap = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : VolleyLoader.getInstance().get(mContext, R.drawable.default_cover);
            DrawableCover drawableCover = new DrawableCover(mContext, null, bitmap, null, -1);
            viewHolder2.coverView.setImageDrawable(drawableCover);
            viewHolder2.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            convertView.setTag(R.id.tag_key, viewHolder2);
        } else {
            viewHolder2 = (BookViewHolder2) convertView.getTag(R.id.tag_key);
        }
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) return convertView;
        applyTheme(viewHolder2);
        // The last row hides its divider but keeps its space (INVISIBLE, not GONE); with 5 items
        // only position 4 hides it.
        if (position >= 0 && position == getCount() - 1) {
            viewHolder2.divideLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder2.divideLine.setVisibility(View.VISIBLE);
        }

        bindViewHolder(viewHolder2, item);

        convertView.setBackgroundResource(R.drawable.bg_water_wave_rectangle);

        // The item tag and position tags let shared listeners map a clicked view back to its data;
        // the position tag goes on the cover, status and discount views as well as the row.
        convertView.setTag(item);
        convertView.setTag(R.id.cloud_item_position, position);
        viewHolder2.coverView.setTag(R.id.cloud_item_position, position);
        viewHolder2.statusText.setTag(R.id.cloud_item_position, position);
        viewHolder2.discountBuyText.setTag(R.id.cloud_item_position, position);
        if (!disableLongClick) {
            convertView.setOnLongClickListener(mOnLongClickListener);
        } else {
            convertView.setOnLongClickListener(null);
        }

        return convertView;
    }

    public abstract void bindViewHolder(BookViewHolder2 holder, T item);

    /**
     * Runs on every bind so recycled rows follow a theme or dark-mode switch.
     */
    private void applyTheme(BookViewHolder2 holder) {
        Drawable icon = ThemeManager.getInstance().getDrawable(R.drawable.arrow_next);
        if (Util.isDarkMode()) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same themed resource; the light branch clears any filter left from dark
            // mode.
            icon.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_dark_text_primary));
        } else {
            icon.mutate().setColorFilter(null);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.color_common_text_primary));
        }
        holder.authorText.setTextColor(Util.getColor(R.color.color_99_000000));
        holder.timeText.setTextColor(Util.getColor(R.color.color_99_000000));
        holder.arrowNext.setImageDrawable(icon);
        HWRely.setHwChineseMediumFonts(holder.statusText);
    }

    /**
     * Takes a comma-separated list of list indexes, such as "1,4", and removes from the last entry
     * to the first so that, with ascending indexes, earlier removals do not shift those still to
     * come: 4 is removed, then 1. A non-numeric or out-of-range index stops the loop and is
     * logged, removals already made stay, and the list is redrawn in every case through finally.
     */
    public void remove(String ids) {
        if (!StringUtil.isEmptyNull(ids)) {
            String[] idArray = ids.split(",");
            if (idArray != null && idArray.length > 0 && mDataList != null) {
                try {
                    for (int i = idArray.length - 1; i >= 0; --i) {
                        mDataList.remove(Integer.parseInt(idArray[i]));
                    }
                    if (checkListener != null) {
                        checkListener.onRemoveDone(mDataList.size() == 0);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                } finally {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes by equality; the listener and the redraw fire only when something was actually
     * removed, and the flag passed says whether the list is now empty.
     */
    public void removeItem(T bookItem2) {
        if (mDataList != null && mDataList.size() > 0) {
            if (mDataList.remove(bookItem2)) {
                if (checkListener != null) {
                    checkListener.onRemoveDone(mDataList.size() == 0);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks every item selected and rebuilds both counts from scratch, so 4 books with 3 on the
     * shelf give 4 and 3.
     */
    public void selectedAll() {
        mSelectedCount = mSelectedInShelfCount = 0;
        if (mDataList != null && mDataList.size() > 0) {
            final int size = mDataList.size();
            for (int i = 0; i < size; ++i) {
                final T bookItem2 = mDataList.get(i);
                bookItem2.mSelect = true;
                ++mSelectedCount;
                mSelectedInShelfCount += (bookItem2.mIsInBookShelf ? 1 : 0);
            }
            notifyDataSetChanged();
        }
        notifyCheckCountChanged();
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to it show on the next redraw;
     * selection counts are not recomputed here.
     */
    public void setData(List data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public void setICloudDownBook(EventStatusListener listener) {
        mCloudDownBookListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.mOnLongClickListener = longClickListener;
    }

    public void updateInBookShelf() {
    }

    public abstract boolean isDownloading();

    /**
     * Recounts from the current mSelect flags, for when flags were set outside clickCheckBox or
     * the list was replaced.
     */
    public void updateSelectedState() {
        mSelectedCount = mSelectedInShelfCount = 0;
        if (mDataList != null && mDataList.size() > 0) {
            final int size = mDataList.size();
            for (int i = 0; i < size; ++i) {
                final T bookItem2 = mDataList.get(i);
                if (bookItem2.mSelect) {
                    ++mSelectedCount;
                    mSelectedInShelfCount += (bookItem2.mIsInBookShelf ? 1 : 0);
                }
            }
            notifyDataSetChanged();
        }
        notifyCheckCountChanged();
    }

    public void onCloudFragmentEvent(CloudFragment.AddBookShelfListener event) {

    }

    public void onChangeStatus(TextView statusText, T info) {
    }

    /**
     * Expects the clicked status view's plain tag to hold its item, and does nothing when it is
     * null. The download listener and onChangeStatus run inside the callback given to
     * PermissionUtils.requestPermissionAsync, and the view is cast to TextView there.
     */
    public View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (checkListener != null) checkListener.onHideSoftKeyboard(view);
            final T item = (T) view.getTag();
            if (item == null) return;
            PermissionUtils.requestPermissionAsync(mContext, new Runnable() {
                @Override
                public void run() {
                    if (mCloudDownBookListener != null) {
                        mCloudDownBookListener.onEventChangeStatus(view);
                    }
                    onChangeStatus((TextView) view, item);
                }
            });
        }
    };

    /**
     * Cached child views of one row, built once per inflated layout.
     */
    public class BookViewHolder2 {
        public ImageView coverView;
        public TextView nameText, authorText, statusText, discountBuyText;
        public TextView timeText;
        public String coverKey;
        public View itemView;
        public CheckBox selectBox;
        public TextView includeText;
        public ImageView arrowNext;
        public View voiceIcon;
        public View divideLine;

        /**
         * Only keyword's emptiness is checked. The text that gets wrapped is
         * CloudPresenter.keyword, which is matched as literal text, and the result
         * is shown as HTML.
         */
        public void setAuthor(String author, String keyword) {
            if (authorText == null) return;

            if (TextUtils.isEmpty(author)) {
                authorText.setText("");
                return;
            }
            if (TextUtils.isEmpty(keyword)) {
                authorText.setText(author);
            } else {
                String tmp = author.replace(CloudPresenter.keyword, String.format(APP.getString(R.string.cloud_search_text), CloudPresenter.keyword));
                authorText.setText(Html.fromHtml(tmp));
            }
        }

        /**
         * Same highlighting as setAuthor, applied to nameText; the text searched for is
         * CloudPresenter.keyword, not the keyword argument.
         */
        public void setBookName(String name, String keyword) {
            if (authorText == null) return;

            if (TextUtils.isEmpty(name)) {
                nameText.setText("");
                return;
            }
            if (TextUtils.isEmpty(keyword)) {
                nameText.setText(name);
            } else {
                String tmp = name.replace(CloudPresenter.keyword, String.format(APP.getString(R.string.cloud_search_text), CloudPresenter.keyword));
                nameText.setText(Html.fromHtml(tmp));
            }
        }
    }

    /**
     * onRemoveDone gets true when the list became empty; onHideSoftKeyboard receives the status
     * view before a status action starts.
     */
    public interface CheckListener {
        void onCheckCountChange(int allCount, int inShelfCount);

        void onRemoveDone(boolean isAllDocRemove);

        void onHideSoftKeyboard(View v);
    }

}
