/*
 * Header row of the wonderful-notes block with a switch that opens or closes it. bindHolder reads
 * the closed state from the panel's isOffWonders and draws the matching icon. A tap flips isClosed
 * locally, redraws the icon, passes the holder's position to itemClickListener and reports an open
 * or close event.
 */
package com.torbedor.iReader.read.ui.chap.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;

import unnamed.BookController;
import unnamed.ChapterNotesPanel;
import unnamed.CircleSwitchData;
import unnamed.ListItem;

public class WonderfulNoteSwitchHolder extends BaseHolder<ListItem> implements View.OnClickListener {
    public ImageView switchButton;
    public TextView titleView;
    public View topShadow;

    /**
     * Local copy of the closed state; each bind overwrites it from the panel when one is given.
     */
    public boolean isClosed = false;

    public BookController   book;
    public ChapterNotesPanel noteView;
    public int fontColor;

    public CircleSwitchData circleData;

    public WonderfulNoteSwitchHolder(Context context, ChapterNotesPanel noteView) {
        this(context, View.inflate(context, R.layout.wonderful_note_switch_layout, null));
        this.noteView = noteView;
        if(noteView != null){
            book = noteView.getBook();
            fontColor = noteView.getReadFontColor();
        }
    }

    public WonderfulNoteSwitchHolder(Context context, View item) {
        super(context, item);
    }

    @Override
    public void initViews(View convertView) {
        switchButton = convertView.findViewById(R.id.switch_button);
        switchButton.setOnClickListener(this);
        titleView = convertView.findViewById(R.id.title);
        topShadow = convertView.findViewById(R.id.top_shadow);
    }

    @Override
    public void onClick(View v) {
        if(v == switchButton){
            // Without a listener nothing changes, so the icon never flips unless something can act
            // on the tap.
            if(itemClickListener != null){
                isClosed = !isClosed;
                updateSwitchIcon();
                itemClickListener.onClick(position);
                reportSwitchEvent(isClosed);
            }
        }
    }

    @Override
    public void bindHolder(ListItem entity, int position) {
        super.bindHolder(entity, position);
        if(entity != null){
            // The cast assumes every item bound to this holder is a CircleSwitchData.
            circleData = (CircleSwitchData) entity;
            if(noteView != null){
                isClosed = noteView.isOffWonders();
            }
            updateSwitchIcon();
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        if(fontColor != 0){
            titleView.setTextColor(fontColor);
            // The title keeps the full font color; the top shadow gets 10% of its alpha, e.g.
            // 0xFF333333 becomes 0x19333333.
            int dimmedAlpha = (int) ((fontColor >>> 24) * 0.1F);
            int dimmedColor = dimmedAlpha << 24 | (fontColor & 0x00ffffff);
            topShadow.setBackgroundColor(dimmedColor);
        }
    }


    private void updateSwitchIcon(){
        if(isClosed){
            switchButton.setImageResource(R.drawable.icon_wonderful_note_close);
        }else {
            switchButton.setImageResource(R.drawable.icon_wonderful_note_open);
        }
    }

    /**
     * isCancel true reports "close", otherwise "open"; block_pos is this holder's list position
     * and block_id is the bound circle's id.
     */
    private void reportSwitchEvent(boolean isCancel){
        HashMap<String, String> params = new HashMap<>();
        params.put("page_type", "read_note");
        params.put("page_name", "阅读页目录想法");
        params.put("page_key", book.getBookItem().mBookID + "");

        params.put("cli_res_type", isCancel ? "close" : "open");
        params.put("cli_res_name", "");
        params.put("cli_res_id", "");
        params.put("cli_res_pos", "");

        params.put("block_type", "note");
        params.put("block_name", "精彩想法");
        params.put("block_id", circleData.getCircleId());
        params.put("block_pos", position + "");
        BEvent.clickEvent(params, true, null);
    }
}
