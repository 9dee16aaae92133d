/*
 * List adapter for books that have cloud notes, showing name, last-update date, note count and a
 * cover per row. getView inflates or reuses a row, keeps a NoteViewHolder as the row's tag, and
 * bindItem fills it, taking the cover from the VolleyLoader cache or requesting it by the book's
 * id. Edit mode is a flag toggled by changeEdit that hides the count on the next redraw, and
 * update merges fresh note counts into the matching book and drops it once its total reaches zero.
 * Row clicks are forwarded to the ItemClickListener.
 */
package com.torbedor.iReader.cloud3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.ui.view.DrawableCover;

import java.util.ArrayList;

import unnamed.BitmapUtil;
import unnamed.BookReadingInfo;
import unnamed.StringUtil;

public class AdapterMyCloudNoteList extends BaseAdapter {

    public Context context;
    /**
     * Only decides whether numText is shown; toggled by changeEdit.
     */
    public boolean editMode;

    public ArrayList<BookReadingInfo> items;

    public ItemClickListener itemClickListener;

    public class NoteViewHolder {
        public TextView nameText; // 书名
        public TextView timeText; // 时间
        public TextView numText; // 数目
        public ImageView coverView; // 封面
        public String coverPath; // 封面路径
        public BookReadingInfo book;
        public RelativeLayout lineLayout;
    }

    public AdapterMyCloudNoteList(Context context) {
        this.context = context;
        editMode = false;
    }

    private void bindItem(NoteViewHolder viewHolder, final BookReadingInfo pp) {
        // The two counts are added as ints before the string concatenation, so 3 notes and 2 scale
        // notes show as "5", not "32".
        viewHolder.numText.setText(pp.mNotenums + pp.mScaleNotenums + "");

        viewHolder.nameText.setText(PATH.getBookNameNoQuotation(pp.mBookName));
        String timeStr = (String) DateFormat.format("yyyy-M-d", pp.mLastUpdateTime);
        viewHolder.timeText.setText(timeStr);
        viewHolder.numText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        String cover = pp.mUnique;
        // The cache key comes from the book name while the remote id comes from mUnique; the
        // callbacks below compare results against this key.
        viewHolder.coverPath = PATH.getCoverDir() + pp.mBookName + ".jpg";
        Bitmap coverbitmap = VolleyLoader.getInstance().getCachedBitmap(viewHolder.coverPath);
        Drawable cover2 = viewHolder.coverView.getDrawable();
        // Covers are only updated through the DrawableCover placeholder set in getView; any other
        // drawable leaves the cover untouched.
        if (cover2 != null && cover2 instanceof DrawableCover) {
            final DrawableCover dcover = (DrawableCover) cover2;
            // Without a usable cached bitmap the placeholder animation restarts and the image is
            // requested; a cached bitmap is drawn straight away in the else branch.
            if (BitmapUtil.isRecycle(coverbitmap)) {
                dcover.resetAnim(viewHolder.coverView);
                String url = "";
                if (!StringUtil.isEmpty(cover)) {
                    // 封面id不为空
                    if (!cover.equals("0") && StringUtil.isNumber(cover)) {
                        url = URL.appendURLParam(URL.URL_COVER_DOWNLOAD
                                + cover);
                    }
                }
                VolleyLoader.getInstance().get(url, viewHolder.coverPath,
                        new ImageListener() {

                            @Override
                            public void onErrorResponse(ErrorVolley error) {
                                if (error != null) {
                                    // The holder may have been rebound to another book by the time
                                    // a callback arrives, so a result is applied only if its cache
                                    // key still equals the holder's current coverPath.
                                    if (error.mCacheKey
                                            .equals(viewHolder.coverPath)) {
                                        Bitmap coverbitmap2 = VolleyLoader
                                                .getInstance()
                                                .get(context,
                                                        R.drawable.book_cover_default);
                                        // A failed load for this row falls back to the default
                                        // cover bitmap.
                                        dcover.resetDefaultBitmap(coverbitmap2);
                                        dcover.invalidateSelf();
                                    }
                                }
                            }

                            @Override
                            public void onResponse(ImageContainer response,
                                                   boolean isImmediate) {
                                if (!BitmapUtil.isRecycle(response.mBitmap)
                                        && response.mCacheKey
                                        .equals(viewHolder.coverPath)) {
                                    dcover.setCoverAnim(response.mBitmap,
                                            viewHolder.coverView);
                                    dcover.invalidateSelf();
                                }
                            }
                        });
            } else {
                dcover.setCover(coverbitmap);
                dcover.invalidateSelf();
            }
        }
        // A fresh listener per bind captures this row's book, so a recycled row reports its
        // current item.
        viewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(pp);
                }
            }
        });
    }

    private void removeAt(int position) {
        if (items != null) {
            items.remove(position);
        }
    }

    /**
     * Appends at the end; the backing list is created even when the argument is null, and no
     * redraw is triggered here.
     */
    public void add(ArrayList<BookReadingInfo> List) {
        if (items == null) {
            items = new ArrayList<BookReadingInfo>();
        }
        if (List == null) {
            return;
        }
        int startIndex = getCount();
        items.addAll(startIndex, List);
    }

    /**
     * Returns the new mode; rows change only after the next notifyDataSetChanged.
     */
    public boolean changeEdit() {
        editMode = !editMode;
        return editMode;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list exists; a bad position still throws from ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        BookReadingInfo item = (BookReadingInfo) getItem(position);
        NoteViewHolder viewHolder = null;
        if (convertView == null) {
            RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cloud_note_book_item, null);
            convertView = inflate;
            viewHolder = new NoteViewHolder();
            viewHolder.nameText = (TextView) inflate.findViewById(R.id.cloudNoteName);
            viewHolder.timeText = (TextView) inflate.findViewById(R.id.cloudNoteBookTime);
            viewHolder.numText = (TextView) inflate.findViewById(R.id.cloudNoteBookNum);
            viewHolder.coverView = (ImageView) inflate.findViewById(R.id.cloudNoteBookCover);
            viewHolder.lineLayout = (RelativeLayout) inflate.findViewById(R.id.lineBg);
            Bitmap bitmap = VolleyLoader.getInstance().get(context, R.drawable.default_cover);
            DrawableCover cover = new DrawableCover(context, null, bitmap, null, -1);
            viewHolder.coverView.setImageDrawable(cover);
            // The background is set once at inflation, and recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.bg_water_wave_rectangle);
        } else {
            viewHolder = (NoteViewHolder) convertView.getTag();
        }
        convertView.setTag(viewHolder);
        bindItem(viewHolder, item);
        return convertView;
    }

    /**
     * Clears every item's mEdit flag and redraws; editMode itself is left as it is.
     */
    public void refreshMode() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            BookReadingInfo p = items.get(i);
            p.mEdit = false;
        }
        notifyDataSetChanged();
    }

    public void setIClickItem(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Matches by mUnique, copies all four counts onto the stored book, and removes it when the new
     * total is zero or less, so a total of 0 drops the row. It stops at the first match, and a
     * null argument or null id makes the loop do nothing.
     */
    public void update(BookReadingInfo pp) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            BookReadingInfo p = (BookReadingInfo) getItem(i);
            if (pp == null || pp.mUnique == null) {
                continue;
            }
            if (pp.mUnique.equals(p.mUnique)) {
                p.mNotenums = pp.mNotenums;
                p.mMarknums = pp.mMarknums;
                p.mScaleNotenums = pp.mScaleNotenums;
                p.mTotalNoteNum = pp.mTotalNoteNum;
                if (p.mTotalNoteNum <= 0) {
                    removeAt(i);
                }
                return;
            }
        }
    }

    public interface ItemClickListener {
        public void onClickItem(BookReadingInfo book);
    }
}
