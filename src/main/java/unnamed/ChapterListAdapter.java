/*
 * Abstract base for list adapters over chapter items, holding the context, inflater and items plus
 * a byte listType that subclasses can read to pick a display mode; removal is left to subclasses.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torbedor.iReader.JNI.parser.ChapterItem;

import java.util.ArrayList;

/**
 * 目录列表数据源
 */
public abstract class ChapterListAdapter extends BaseAdapter {
    public Context context;
    /**
     * 章节列表数据
     */
    public ArrayList<ChapterItem> chapterItems;

    public LayoutInflater inflater;

    /**
     * -1 means no mode has been chosen until changerAdapter sets one; changerAdapter stores any
     * byte without checking it against the LIST_TYPE constants.
     */
    public byte listType = -1;

    public static final byte LIST_TYPE_1 = 1;
    public static final byte LIST_TYPE_2 = 2;
    public static final byte LIST_TYPE_3 = 3;

    public void changerAdapter(byte listType) {
        this.listType = listType;
    }

    public byte getListType() {
        return listType;
    }

    public abstract void removeAll();

    public abstract void remove(Object item);

    /**
     * The id is just the position, so ids are not stable: after a remove, every later item takes a
     * new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
