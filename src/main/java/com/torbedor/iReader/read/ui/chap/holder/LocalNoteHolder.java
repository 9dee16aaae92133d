/*
 * Shows one of the reader's own notes: the highlight colour dot, chapter name, time text, quoted
 * passage and optional remark, tinted from the reading font colour. bindHolder fills the views and
 * then calls applyTheme. A tap calls the NoteClickListener and, when a book is known, sends a
 * click event. A long tap goes only to the listener. A null ChapterNotesPanel leaves book null and
 * readFontColor 0, which turns off chapter names, click reporting and theming.
 */
package com.torbedor.iReader.read.ui.chap.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import unnamed.ChapterNotesPanel;
import unnamed.BookController;
import unnamed.ListItem;
import unnamed.Remark;

public class LocalNoteHolder extends BaseHolder<ListItem> implements View.OnClickListener, View.OnLongClickListener
{
    
    /**
     * Set by bindHolder for Remark items and read by reportClickEvent.
     */
    public Remark note;
    public View colorPoint;
    public TextView chapterNameView;
    public TextView publishDateView;
    public TextView quotationPrefixView;
    public TextView quotationTextView;
    public TextView notePrefixView;
    public TextView noteTextView;
    public View dividerView;
    public BookController book;
    public int readFontColor;
    
    public LocalNoteHolder(Context context, View itemView)
    {
        super(context, itemView);
    }
    
    public LocalNoteHolder(Context context, ChapterNotesPanel config)
    {
        this(context, View.inflate(context, R.layout.local_note_item_layout, null));
        if (null != config)
        {
            book = config.getBook();
            readFontColor = config.getReadFontColor();
        }
    }
    
    @Override
    public void initViews(View itemView)
    {
        // rootView is already set, because BaseHolder assigns it before calling initViews.
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        colorPoint = (View) itemView.findViewById(R.id.color_point);
        chapterNameView = (TextView) itemView.findViewById(R.id.chapter_name_txt);
        publishDateView = (TextView) itemView.findViewById(R.id.publish_date);
        quotationPrefixView = (TextView) itemView.findViewById(R.id.quotation_prefix);
        quotationTextView = (TextView) itemView.findViewById(R.id.quotation_text);
        notePrefixView = (TextView) itemView.findViewById(R.id.note_prefix);
        noteTextView = (TextView) itemView.findViewById(R.id.note_text);
        dividerView = itemView.findViewById(com.huawei.hms.pay.R.id.divider);
    }
    
    @Override
    public void applyTheme()
    {
        // A colour of 0 means no theme, so the views keep their layout colours.
        if (0 != readFontColor)
        {
            // The unsigned shift takes the alpha byte (0..255). Secondary text uses 70% of it and
            // the divider 10%. E.g. 0xFF333333 gives alpha 255, subtitle 0xB2333333 (178) and
            // divider 0x19333333 (25). Adding instead of OR-ing is safe because the low 24 bits
            // are masked.
            float abpha = readFontColor >>> 24;
            int subTitleColor = (int) (abpha * 0.7f);
            subTitleColor = (subTitleColor << 24) + (readFontColor & 0x00FFFFFF);
            chapterNameView.setTextColor(subTitleColor);
            publishDateView.setTextColor(subTitleColor);
            quotationPrefixView.setTextColor(subTitleColor);
            quotationTextView.setTextColor(readFontColor);
            notePrefixView.setTextColor(subTitleColor);
            noteTextView.setTextColor(readFontColor);
            int dividerColor = (int) (abpha * 0.1f);
            dividerColor = (dividerColor << 24) + (readFontColor & 0x00FFFFFF);
            dividerView.setBackgroundColor(dividerColor);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (null != itemClickListener)
        {
            // The listener runs first, and the event is sent only after it returns.
            itemClickListener.onClick(position);
            // The event is reported only when a listener and a book are set, and after the
            // listener has run.
            if (null != book)
            {
                reportClickEvent();
            }
        }
    }
    
    private void reportClickEvent()
    {
        // Builds the key/value payload for BEvent.clickEvent. It uses the book ID, the bound
        // note's ID and circle_id, and the bound position.
        HashMap<String, String> map = new HashMap<String, String>(); // 键值对
        map.put("page_type", "read_note"); // 当前页面类型
        map.put("page_name", "阅读页目录想法");
        map.put("page_key", String.valueOf(book.getBookItem().mBookID));
        map.put("cli_res_type", "note");
        map.put("cli_res_name", "");
        map.put("cli_res_id", note.getId());
        map.put("cli_res_pos", String.valueOf(position));
        map.put("block_type", "note");
        map.put("block_name", "个人想法");
        map.put("block_id", note.circle_id);
        map.put("block_pos", "0");
        BEvent.clickEvent(map, true, null);
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        // The long press is consumed only when a listener is set. Otherwise false lets normal
        // handling go on.
        if (null != itemClickListener)
        {
            itemClickListener.onLongClick(position);
            return true;
        }
        return false;
    }
    
    @Override
    public void bindHolder(ListItem listItem, int position)
    {
        super.bindHolder(listItem, position);
        // Items that are not Remark still get their position stored by super, but the views keep
        // whatever the recycled holder showed before.
        if (null == listItem || !(listItem instanceof Remark))
        {
            return;
        }
        this.position = position;
        note = (Remark) listItem;
        // Percent-type notes skip the colour dot, so it keeps its earlier background.
        if (!note.isPercent())
        {
            setColorPointBackground(colorPoint, ((BookHighLight) note).color);
        }
        setChapterName(chapterNameView, note.positionS);
        // Both the elapsed time and the formatting come from note.style.
        publishDateView.setText(Util.getTimeString(Util.getTimePassed(note.style), note.style));
        String quotationText = note.summary;
        // When mLanguage is set, the quoted summary is passed through core.convertStrFanJian with
        // mode 1 before display.
        boolean isFanJian = ConfigMgr.getInstance().getReadConfig().mLanguage;
        if (isFanJian)
        {
            quotationText = core.convertStrFanJian(quotationText, 1);
        }
        quotationTextView.setText(quotationText);
        // An empty or null remark hides both the prefix and the text. A non-empty one shows
        // remarkSimpleFormat, not remark itself.
        if (TextUtils.isEmpty(note.remark))
        {
            notePrefixView.setVisibility(View.GONE);
            noteTextView.setVisibility(View.GONE);
        }
        else
        {
            notePrefixView.setVisibility(View.VISIBLE);
            noteTextView.setVisibility(View.VISIBLE);
            String remarkText = note.remarkSimpleFormat;
            noteTextView.setText(remarkText);
        }
        // Theme colours are applied again on every bind, after all text is set.
        applyTheme();
    }
    
    private void setChapterName(TextView textView, String position)
    {
        // With no book, the chapter label keeps its previous text. An empty or null name clears
        // it.
        if (null != book)
        {
            String chapName = book.getChapterNameByPosition(position);
            if (!TextUtils.isEmpty(chapName))
            {
                textView.setText(chapName);
            }
            else
            {
                textView.setText("");
            }
        }
    }
    
    private void setColorPointBackground(View view, int color)
    {
        int pointColor;
        // Three exact highlight colour values map to their own resource colours. Any other value
        // falls back to the fourth resource colour.
        switch (color)
        {
            case -12408335:
                pointColor = APP.getResources().getColor(R.color.color_FF42a9f1);
                break;
            case -11093194:
                pointColor = APP.getResources().getColor(R.color.color_FF56bb36);
                break;
            case -6004769:
                pointColor = APP.getResources().getColor(R.color.color_FFa45fdf);
                break;
            default:
                pointColor = APP.getResources().getColor(R.color.color_FFE8554D);
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The chosen colour goes through Util.getNightColor before it is set on a new oval
        // drawable, so each bind builds a fresh background.
        pointColor = Util.getNightColor(pointColor);
        drawable.setColor(pointColor);
        view.setBackgroundDrawable(drawable);
    }
}
