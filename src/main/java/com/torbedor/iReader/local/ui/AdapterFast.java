/*
 * Supplies the cells of a fast-jump index made of a first folder cell, the letters A to Z and '#'.
 * Each cell is checked against the attached FileBrowserAdapter through isExist: a cell whose title
 * matches a section label in the file list gets white text, while any other cell gets the disabled
 * background and is made clickable.
 */
package com.torbedor.iReader.local.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.BookTypeResolver;
import unnamed.FileBrowserAdapter;

public class AdapterFast extends BaseAdapter {
    /**
     * Count, items and ids all come from this array, so position i always maps to indexLabels[i].
     */
    public static final String[] indexLabels = {"文件夹", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public FileBrowserAdapter localAdapter;
    public Context context;

    public AdapterFast(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return indexLabels.length;
    }

    @Override
    public Object getItem(int i) {
        return indexLabels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        View itemView;
        // A recycled view's tag is the view itself (set at the end of getView), so itemView and
        // textView are always the same object.
        if (view == null) {
            textView = new TextView(this.context);
            itemView = textView;
        } else {
            textView = (TextView) view.getTag();
            itemView = view;
        }
        String str = indexLabels[i];
        // Only the first cell gets the smaller text size, since its label has more characters than
        // the single-letter cells.
        if (str.equals(indexLabels[0])) {
            textView.setTextSize(15.0f);
        } else {
            textView.setTextSize(25.0f);
        }
        textView.setText(str);
        // Gravity 17 is center.
        textView.setGravity(17);
        itemView.setBackgroundResource(R.drawable.local_fast_item_s);
        textView.setTextColor(this.context.getResources().getColor(R.color.color_common_text_tertiary));
        if (isExist(str) >= 0) {
            textView.setClickable(false);
            textView.setTextColor(APP.getResources().getColor(com.apm.applog.R.color.white));
        } else {
            // A clickable cell consumes its own clicks, so cells without a matching section do not
            // reach the parent's item click listener.
            itemView.setClickable(true);
            itemView.setBackgroundResource(R.color.color_dialog_fast_enabled_no);
        }
        textView.setTypeface(Typeface.DEFAULT_BOLD, 1);
        textView.setHeight(Util.dipToPixel(this.context, 60));
        textView.setWidth(Util.dipToPixel(this.context, 50));
        itemView.setTag(textView);
        return itemView;
    }

    /**
     * Returns the index of the first label item whose title matches the given one, ignoring case.
     * Returns -1 when there is no adapter, the list is empty, or nothing matches.
     */
    public int isExist(String title) {
        int foundIndex = -1;
        if (!(this.localAdapter == null || this.localAdapter.getCount() <= 0)) {
            ArrayList<BookTypeResolver> items = this.localAdapter.getItems();
            int i = 0;
            while (true) {
                if (i >= items.size()) {
                    break;
                }
                BookTypeResolver bookTypeResolver = items.get(i);
                if (bookTypeResolver != null && bookTypeResolver.mTitle != null && bookTypeResolver.mTitle.equalsIgnoreCase(title) && bookTypeResolver.isLabel()) {
                    foundIndex = i;
                    break;
                }
                i++;
            }
        }
        return foundIndex;
    }

    /**
     * Must be set before the cells are drawn; without it isExist returns -1 and every cell looks
     * disabled.
     */
    public void setAdapterLocalFile(FileBrowserAdapter fileBrowserAdapter) {
        this.localAdapter = fileBrowserAdapter;
    }
}
