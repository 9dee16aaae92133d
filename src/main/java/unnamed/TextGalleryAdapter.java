/*
 * Gallery adapter that turns a list of strings into pre-built views, each a 120x40 dip text item
 * centered in a wrap-content FrameLayout. The constructor decides how item types are assigned: the
 * seven-argument one uses first, middle and last types, the six-argument one only first and last.
 * Views are created at construction or in refreshItems, and getView hands back the stored frame
 * for a position instead of inflating or reusing convertView.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.GalleryDrawableItem;

import java.util.List;

public class TextGalleryAdapter extends GalleryAdapter {
    /**
     * Stays -1 until a constructor assigns it; the six-argument constructor never sets
     * middleItemType, so there it remains -1.
     */
    public int firstItemType = -1;
    public int middleItemType = -1;
    public int lastItemType = -1;

    /**
     * The caller's list itself, not a copy; the optional extra line is appended to it.
     */
    public List<String> items2;
    /**
     * Parallel to the inherited items array: frameLayouts[i] holds items[i].
     */
    public FrameLayout[] frameLayouts;

    /**
     * @param firstItemType used for the first item when there are more than two items
     * @param middleItemType used for the middle items, and for all items when there are at most two
     * @param lastItemType used for the last item when there are more than two items
     */
    public TextGalleryAdapter(Context ctx, List<String> items, int defaultIndex, int firstItemType, int middleItemType, int lastItemType, String strLine) {
        this.firstItemType = firstItemType;
        this.lastItemType = lastItemType;
        this.middleItemType = middleItemType;
        this.items2 = items;
        // A non-null, non-empty strLine is added to the end of the passed list, so it becomes the
        // last gallery item and the caller's list grows too.
        if(strLine != null && !strLine.equals("")){
            items2.add(strLine);
        }

        selectedIndex = defaultIndex;
        // lastSelected is set before building, so every item is created with -1.
        this.lastSelected = -1;
        buildItems(ctx);
    }
    public TextGalleryAdapter(Context ctx, List<String> items, int defaultIndex, int firstItemType, int lastItemType, String strLine) {
        this.firstItemType = firstItemType;
        this.lastItemType = lastItemType;
        this.items2 = items;
        if(strLine != null && !strLine.equals("")){
            items2.add(strLine);
        }

        selectedIndex = defaultIndex;
        lastSelected = -1;
        buildItemsForTwoTypes(ctx);
    }


    /**
     * Three-type rule: one or two items all use middleItemType; more than two use firstItemType at
     * index 0, lastItemType at the end and middleItemType between, e.g. four items give first,
     * middle, middle, last.
     */
    private void buildItems(Context ctx) {
        int count = items2.size();
        items = new GalleryDrawableItem[count];
        frameLayouts = new FrameLayout[count];

        for (int i = 0; i < count; i++) {
            frameLayouts[i] = new FrameLayout(ctx);
            Gallery.LayoutParams galleryLayoutParams  = new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayouts[i].setLayoutParams(galleryLayoutParams);
            if (count == 1) {
                items[i] = new GalleryDrawableItem(ctx, middleItemType, lastSelected);
            } else if (count > 2) {
                if (i == 0) {
                    items[i] = new GalleryDrawableItem(ctx, firstItemType, lastSelected);
                } else if (i == count - 1) {
                    items[i] = new GalleryDrawableItem(ctx, lastItemType, lastSelected);
                } else {
                    items[i] = new GalleryDrawableItem(ctx, middleItemType, lastSelected);
                }
            } else {
                items[i] = new GalleryDrawableItem(ctx, middleItemType, lastSelected);
            }
            // The drawable's text is laid out to the item's pixel width, taken from
            // dipToPixel(ctx, 120).
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Util.dipToPixel(ctx, 120), Util.dipToPixel(ctx, 40));
            items[i].setImageDrawable(new ThemedTextDrawable(items2.get(i), R.color.color_common_text_accent, layoutParams.width));
            items[i].setScaleType(ImageView.ScaleType.CENTER);
            layoutParams.gravity = Gravity.CENTER;
            frameLayouts[i].addView(items[i], layoutParams);
        }
    }
    /**
     * Two-type rule: the final item uses lastItemType and all earlier ones firstItemType, e.g.
     * three items give first, first, last; a single item gets lastItemType.
     */
    private void buildItemsForTwoTypes(Context ctx) {
        int count = items2.size();
        items = new GalleryDrawableItem[count];
        frameLayouts = new FrameLayout[count];

        for (int i = 0; i < count; i++) {
            frameLayouts[i] = new FrameLayout(ctx);
            Gallery.LayoutParams galleryLayoutParams  = new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayouts[i].setLayoutParams(galleryLayoutParams);
            if (count == 1) {
                items[i] = new GalleryDrawableItem(ctx, lastItemType, lastSelected);
            } else if (count > 1) {
                if (i == count - 1) {
                    items[i] = new GalleryDrawableItem(ctx, lastItemType, lastSelected);
                } else {
                    items[i] = new GalleryDrawableItem(ctx, firstItemType, lastSelected);
                }
            } else {
                items[i] = new GalleryDrawableItem(ctx, lastItemType, lastSelected);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Util.dipToPixel(ctx, 120), Util.dipToPixel(ctx, 40));
            items[i].setImageDrawable(new ThemedTextDrawable(items2.get(i), R.color.color_common_text_accent, layoutParams.width));
            items[i].setScaleType(ImageView.ScaleType.CENTER);
            layoutParams.gravity = Gravity.CENTER;
            frameLayouts[i].addView(items[i], layoutParams);
        }
    }
    @Override
    public int getCount() {
        // A null list reports zero items.
        return (items2 == null) ? 0 : items2.size();
    }

    @Override
    public Object getItem(int position) {
        return (items2 == null) ? null : items2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the array wrap around, e.g. with three items position 7 maps to index 1.
        int index = position % items.length;
        return frameLayouts[index];
    }

    /**
     * Rebuilds every view from the new list with the three-type rule of buildItems, whichever
     * constructor created the adapter, and leaves the selection fields as they are.
     */
    public void refreshItems(List<String> items, String strLine, Context ctx) {
        this.items2 = items;
        buildItems(ctx);
    }
}
