/*
 * Base adapter for a fast-jump index panel whose cells are a folder entry, the letters A–Z and
 * "#". Each cell is a bold NightShadowTextView sized 50×60 dp. The subclass's isExist decides its
 * look: labels with a matching section get the primary text colour, and absent ones get the
 * disabled background.
 */
package com.torbedor.iReader.local.fileindex;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowTextView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public abstract class AdapterAZFast extends BaseAdapter
{
    /**
     * Index 0 is the folder entry; getView matches against it to draw it at a smaller text size
     * than the single-letter cells.
     */
    public String[] label = new String[]{"文件夹", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public Context context;

    public AdapterAZFast(Context context)
    {
        this.context = context;
    }

    /**
     * Implementations return the list position of the section for this label, or a negative value
     * when there is none.
     */
    public abstract int isExist(String label);

    @Override
    public int getCount()
    {
        return label.length;
    }

    @Override
    public Object getItem(int position)
    {
        return label[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NightShadowTextView tv;
        if (convertView == null)
        {         
            tv = new NightShadowTextView(context);
            convertView = tv;
        } else
        {
            // getView stores the text view as its own tag before returning, so a recycled view's
            // tag is that same text view.
            tv = (NightShadowTextView) convertView.getTag();
        }
        String mLabel = label[position];
        if (mLabel.equals(label[0]))
        {
            tv.setTextSize(15);
        } else
        {
            tv.setTextSize(25);
        }
        tv.setText(mLabel);
        tv.setGravity(Gravity.CENTER);
        convertView.setBackgroundResource(R.drawable.local_fast_item_s);
        tv.setTextColor(context.getResources().getColor(R.color.color_dark_text_tertiary));
        // A non-negative position means the section exists: the text is switched to the primary
        // colour, replacing the tertiary colour set just above.
        if (isExist(mLabel) >= 0)
        {
            tv.setClickable(false);
            tv.setTextColor(APP.getResources().getColor(R.color.color_dark_text_primary));
        } else
        {
            convertView.setClickable(true);
            convertView.setBackgroundResource(R.color.color_dialog_fast_enabled_no);
        }
        tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tv.setHeight(Util.dipToPixel(context, 60));
        tv.setWidth(Util.dipToPixel(context, 50));
        convertView.setTag(tv);
        return convertView;
    }
}
