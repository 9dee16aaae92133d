/*
 * Shows a list of book highlights in a list view, one row per highlight with its summary and
 * remark under a fixed label. It uses the chapter-list adapter's context and inflater fields and
 * sets listType to 3. Each row view keeps its ViewHolder as its tag, so a recycled row skips the
 * view lookups.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.runtime.BookHighLight;

import java.util.ArrayList;

public class HighlightAdapter extends ChapterListAdapter {
    public ArrayList<BookHighLight> highlights;

    public HighlightAdapter(Context context, ArrayList<BookHighLight> arrayList) {
        this.listType = 3;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.highlights = arrayList;
    }

    @Override
    public int getCount() {
        // A list cleared by removeAll counts as empty, so no rows show.
        if (this.highlights == null)
            return 0;
        return this.highlights.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null instead of throwing, and getView then leaves that
        // row's text unchanged.
        if (this.highlights != null && this.highlights.size() > position)
            return this.highlights.get(position);
        return null;
    }

    @Override
    public void remove(Object object) {
        // Needs highlights to be non-null, so calling this after removeAll throws a
        // NullPointerException.
        this.highlights.remove(object);
    }

    @Override
    public void removeAll() {
        this.highlights = null;
    }

    @Override
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_read_high_lighter_item, null);
            TextView item_content_id = convertView.findViewById(R.id.item_content_id);
            TextView read_note = convertView.findViewById(R.id.read_note);
            TextView item_content_p_id = convertView.findViewById(R.id.item_content_p_id);
            // The label is set only when the row is first inflated, and recycled rows keep it.
            String str_bz = convertView.getResources().getString(R.string.read_bz);
            item_content_p_id.setText(str_bz + " :");
            holder = new ViewHolder();
            holder.summaryView = item_content_id;
            holder.remarkView = read_note;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookHighLight hl = (BookHighLight) getItem(position);
        if (hl != null) {
            holder.summaryView.setText(hl.summary);
            holder.remarkView.setText(hl.remark);
        }
        // The tag is set on both paths so that the next recycle of this view finds the holder.
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        public TextView summaryView;

        public TextView remarkView;
    }
}
