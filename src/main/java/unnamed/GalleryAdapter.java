/*
 * Abstract adapter over gallery items that keeps one selected item covered and its drawable in the
 * selected state.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.torbedor.iReader.ui.extension.pop.item.GalleryDrawableItem;

public abstract class GalleryAdapter extends BaseAdapter {

	public GalleryDrawableItem[] items;
	public int visibleStart = 0;
	public int visibleCount = 0;
	public int lastSelected = -1;
	public int selectedIndex = -1;

	public void setSelect(int index)
	{
		ThemeDrawable drawable;
		// -1 means nothing has been selected yet.
		if (selectedIndex != -1)
		{
			items[selectedIndex].setCover(false);
			drawable = (ThemeDrawable) items[selectedIndex].getDrawable();
			if (drawable != null) 
			{
				drawable.setNoSelected();
			}
		}
		// The index wraps by item count: with 5 items, setSelect(7) selects item 2.
		selectedIndex = index % items.length;
		items[selectedIndex].setCover(true);
		drawable = (ThemeDrawable)items[selectedIndex].getDrawable();
		if (drawable != null) 
		{
			drawable.setSelected();
		}
	}
}
