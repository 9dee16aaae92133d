package com.torbedor.iReader.ui.view.widget.localBooks;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder path of the local-book browser as breadcrumbs: "storage > Books > Novels".
 * updateCrumbs(rootName, relativePath, absolutePath) shows the root crumb and one crumb per
 * folder of relativePath (relative to the storage root, "/" for the root itself). A click reports
 * the crumb's absolute folder path, or "" for the root crumb (the list of storage volumes).
 * The last crumb is the current folder and is shown in the accent colour.
 */
public class CrumbView extends HorizontalScrollView {

    public interface OnCrumbItemClickListener {
        void onItemClick(String path);
    }

    public static final String SEPARATOR = " > ";

    public OnCrumbItemClickListener mListener;
    public LinearLayout mContainer;

    public CrumbView(Context context) {
        this(context, null);
    }

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dipToPixel(context, 16);
        mContainer.setPadding(pad, 0, pad, 0);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dipToPixel(context, 40)));
    }

    public void setOnItemClickListener(OnCrumbItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param rootName     label of the root crumb
     * @param relativePath the folder relative to the storage root ("/" or "" for the root)
     * @param absolutePath the folder's absolute path ("" while the volume list is shown)
     */
    public void updateCrumbs(String rootName, String relativePath, String absolutePath) {
        mContainer.removeAllViews();
        List<String> names = new ArrayList<String>();
        List<String> paths = new ArrayList<String>();
        names.add(rootName == null ? "" : rootName);
        paths.add("");
        if (!TextUtils.isEmpty(relativePath) && !TextUtils.isEmpty(absolutePath) && !File.separator.equals(relativePath)) {
            String rel = relativePath.startsWith(File.separator) ? relativePath : File.separator + relativePath;
            String root = absolutePath.endsWith(rel) ? absolutePath.substring(0, absolutePath.length() - rel.length()) : "";
            StringBuilder current = new StringBuilder(root);
            for (String part : rel.split(File.separator)) {
                if (part.length() == 0) {
                    continue;
                }
                current.append(File.separator).append(part);
                names.add(part);
                paths.add(current.toString());
            }
        }
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                TextView sep = makeText(SEPARATOR, false);
                mContainer.addView(sep);
            }
            final String path = paths.get(i);
            TextView crumb = makeText(names.get(i), i == names.size() - 1);
            crumb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(path);
                    }
                }
            });
            mContainer.addView(crumb);
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private TextView makeText(String text, boolean current) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Util.getColor(current ? R.color.color_common_text_accent : R.color.color_common_text_secondary));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return tv;
    }
}
