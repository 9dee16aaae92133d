/*
 * List adapter that draws a flattened chapter tree, one FileBrowserItem per row. Each row's level
 * sets the icon's left indent, and its child and expanded state picks the icon bitmap and
 * visibility. Rows are recycled through a ViewHolder kept in the view's tag. collapse clears the
 * expanded flag on every item but does not itself ask the list to redraw.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

public class ChapterTreeAdapter extends ListAdapterBase {
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    public ChapterItem chapter;

    public ChapterTreeAdapter(ArrayList arrayList, ChapterItem chapterItem) {
        super(arrayList, 0);
        this.chapter = chapterItem;
    }

    public void collapse() {
        int count = getCount();
        // Every item must be a FileBrowserItem, otherwise the cast throws.
        for (int i = 0; i < count; i++) {
            FileBrowserItem fileBrowserItem = (FileBrowserItem) getItem(i);
            if (fileBrowserItem.hasExpanded()) {
                fileBrowserItem.setExpanded(false);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    public class ViewHolder {
        public ImageView divider;
        public ImageView icon;
        public TextView title;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once, then stored as the tag; a
        // recycled row takes its holder back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.tree_line, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.group_title_id);
            viewHolder.icon = (ImageView) convertView.findViewById(me.ele.uetool.R.id.icon);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.item_div);
            // Alpha is (int)(255 * 0.1) = 25, shifted into the top byte and added to 5789784
            // (0x585858), giving 0x19585858: a gray at about 10% opacity.
            viewHolder.divider.setBackgroundColor(((int) (255 * 0.1f) << 24) + 5789784);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileBrowserItem fileBrowserItem = (FileBrowserItem) getItem(position);
        int level = fileBrowserItem.mLevel;
        // The indent unit is the width of the tree_less bitmap, so level 2 with a 20 px bitmap
        // gives 40 px of left padding; right padding is forced to 0.
        int width = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.tree_less).getWidth();
        viewHolder.icon.setPadding(width * level, viewHolder.icon.getPaddingTop(), 0, viewHolder.icon.getPaddingBottom());
        viewHolder.title.setText(fileBrowserItem.mName);
        // A collapsed parent shows tree_less and an expanded parent shows tree_open, both visible.
        if (fileBrowserItem.hasChild() && !fileBrowserItem.hasExpanded()) {
            viewHolder.icon.setImageBitmap(VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.tree_less));
            viewHolder.icon.setVisibility(0);
        } else if (fileBrowserItem.hasChild() && fileBrowserItem.hasExpanded()) {
            viewHolder.icon.setImageBitmap(VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.tree_open));
            viewHolder.icon.setVisibility(0);
        } else if (!fileBrowserItem.hasChild()) {
            viewHolder.icon.setImageBitmap(VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.tree_less));
            // 4 is View.INVISIBLE: a leaf's icon is hidden but keeps its space, so titles at the
            // same level line up with their parents' titles.
            viewHolder.icon.setVisibility(4);
        } else {
            viewHolder.icon.setVisibility(0);
        }
        // The night tint is applied only to icons that are visible.
        if (viewHolder.icon.getVisibility() == View.VISIBLE && ConfigMgr.getInstance().getGeneralConfig().isEnableNight(convertView.getContext())) {
            viewHolder.icon.setColorFilter(Util.getNightShadowColor());
        }
        return convertView;
    }
}
