package com.torbedor.iReader.ui.view.widget.editor.bean;

/**
 * One sticker of a pack: its text code (sticker_str), picture url, place in the grid and whether it
 * is still usable (valid).
 */
public class EmotInfo {
    public int id;
    public int pack_id;
    public String name;
    public String sticker_str;
    public String sticker_url;
    public int style;
    public int row;
    public int order;
    public int valid;
    public long updated_time;
}
