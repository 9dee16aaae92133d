package com.torbedor.iReader.ui.view.widget.editor.bean;

import java.util.List;

/**
 * A sticker pack of the comment editor (server JSON and the emot pack table): its stickers,
 * grid (row x col), picture sizes in the editor and in the shown text, price and whether the user
 * owns it.
 */
public class EmotPackInfo {
    public int id;
    public String name;
    public String icon;
    public String pack_url;
    public int type;
    public int order;
    public int row;
    public int col;
    public int edit_width;
    public int edit_height;
    public int show_width;
    public int show_height;
    public int is_free;
    public int own;
    public String amount;
    public String base_price;
    public String desc1;
    public String desc2;
    public String support_entrace;
    public long updated_time;
    public List<EmotInfo> sticker_info;
}
