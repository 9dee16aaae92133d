/*
 * Feeds a list of bookmarks to a list view, reusing ChapterListAdapter with listType 2 and showing
 * each item's summary, formatted date and percentage. Rows are recycled through a ViewHolder
 * stored as the view tag. After removeAll drops the list, getCount reports zero and getItem
 * returns null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class BookmarkListAdapter extends ChapterListAdapter {
    public ArrayList<BookMark> bookmarks;

    public BookmarkListAdapter(Context context, ArrayList<BookMark> bookM) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // list type: bookmarks
        listType = 2;
        bookmarks = bookM;
    }

    @Override
    public int getCount() {
        if (bookmarks == null) {
            return 0;
        }

        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list was cleared or the position is at or beyond its size.
        if (bookmarks == null || bookmarks.size() <= position) {
            return null;
        }

        return bookmarks.get(position);
    }

    @Override
    @SuppressLint({ "DefaultLocale", "InflateParams" })
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_read_mark_item, null);

            TextView summaryTxtV = (TextView) convertView
                    .findViewById(R.id.item_content_id);
            TextView dateTxtV = (TextView) convertView
                    .findViewById(R.id.item_content_date_id);
            TextView percentTxtV = (TextView) convertView
                    .findViewById(R.id.item_content_p_id);

            vh = new ViewHolder();
            vh.summaryView = summaryTxtV;
            vh.dateView = dateTxtV;
            vh.percentView = percentTxtV;
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        BookMark bookM = (BookMark) getItem(position);
        if (bookM != null) {
            // Util.mDate and its formatter are shared static objects; the date is set and
            // formatted back to back so the string matches this bookmark.
            Util.mDate.setTime(bookM.mDate);
            String dateStr = Util.mDateFormatter.format(Util.mDate);

            vh.summaryView.setText(bookM.mSummary);
            vh.dateView.setText(dateStr);
            // mPercent is a fraction: 0.4567 becomes 45.67%, and %% prints a literal percent sign.
            vh.percentView.setText(String.format("%.2f%%", 100 * bookM.mPercent));
        }

        // The holder is stored on every call, so a newly inflated row carries it for the getTag
        // branch when recycled.
        convertView.setTag(vh);

        return convertView;
    }

    @Override
    public void remove(Object object) {
        // The list is the one passed to the constructor, so removal also changes the caller's
        // list.
        bookmarks.remove(object);
    }

    @Override
    public void removeAll() {
        // Drops the reference instead of clearing, leaving the caller's list contents untouched.
        bookmarks = null;
    }


    public class ViewHolder {
        public TextView summaryView;
        public TextView dateView;
        public TextView percentView;
    }
}
