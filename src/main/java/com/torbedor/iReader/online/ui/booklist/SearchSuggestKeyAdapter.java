package com.torbedor.iReader.online.ui.booklist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.TaskConfig;

/**
 * The suggestion list under the book list search box: search history entries (Strings) or
 * server suggestions (TaskConfig, whose name is the keyword and priority the channel).
 * Each row is a TextView whose tag is the keyword (callers read it in onItemClick), with the
 * typed keyword highlighted in the text.
 */
public class SearchSuggestKeyAdapter extends BaseAdapter {

    public Context mContext;
    public String mKeyword = "";
    public List<Object> mItems = new ArrayList<Object>();

    public SearchSuggestKeyAdapter(Context context) {
        mContext = context;
    }

    public void setSuggestInfo(String keyword, TaskConfig[] configs) {
        List<Object> items = new ArrayList<Object>();
        if (configs != null) {
            for (TaskConfig config : configs) {
                if (config != null && !TextUtils.isEmpty(config.name)) {
                    items.add(config);
                }
            }
        }
        setItems(keyword, items);
    }

    public void setSuggestInfo(String keyword, String[] words) {
        List<Object> items = new ArrayList<Object>();
        if (words != null) {
            for (String word : words) {
                if (!TextUtils.isEmpty(word)) {
                    items.add(word);
                }
            }
        }
        setItems(keyword, items);
    }

    /**
     * Entries may be Strings or TaskConfigs; others are shown by toString().
     */
    public void setSuggestInfo(String keyword, List<?> entries) {
        List<Object> items = new ArrayList<Object>();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                Object entry = entries.get(i);
                if (entry != null && !TextUtils.isEmpty(getKeyword(entry))) {
                    items.add(entry);
                }
            }
        }
        setItems(keyword, items);
    }

    private void setItems(String keyword, List<Object> items) {
        mKeyword = keyword == null ? "" : keyword;
        mItems = items;
        notifyDataSetChanged();
    }

    public void clearSuggestInfo() {
        mKeyword = "";
        mItems = new ArrayList<Object>();
        notifyDataSetChanged();
    }

    /** the search word of an entry */
    public static String getKeyword(Object entry) {
        if (entry instanceof TaskConfig) {
            return ((TaskConfig) entry).name;
        }
        return entry == null ? "" : entry.toString();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mContext);
            int pad = Util.dipToPixel(mContext, 16);
            row.setPadding(pad, 0, pad, 0);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dipToPixel(mContext, 48)));
            HWRely.setHwChineseMediumFonts(row);
        }
        String word = getKeyword(getItem(position));
        row.setTag(word);
        row.setTextColor(Util.getColor(R.color.color_common_text_primary));
        row.setText(highlight(word, mKeyword));
        return row;
    }

    /** word with the first occurrence of keyword (ignoring case) in bold accent colour */
    public static CharSequence highlight(String word, String keyword) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(keyword)) {
            return word;
        }
        int index = word.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (index < 0) {
            return word;
        }
        SpannableString ss = new SpannableString(word);
        int end = Math.min(word.length(), index + keyword.length());
        ss.setSpan(new ForegroundColorSpan(Util.getColor(R.color.color_common_text_accent)), index, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
