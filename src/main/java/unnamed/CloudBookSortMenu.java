/*
 * Builds a popup sort menu with three or four text items, one of them shown in red, and styles it
 * for the dark theme or night mode. Call setItemText and setRedPosition before getContentView,
 * because it reads them once while inflating a fresh view. The click listener, by contrast, is
 * looked up on each click. Clicks on every item go through the shared menuClickListener, which
 * dispatches by view ID to the matching MenuItemClickListener method.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;

public class CloudBookSortMenu {
    public Context context;
    /**
     * 标红的菜单项位置
     */
    public int redPosition;
    public ViewGroup menuView;
    /**
     * item4View stays null unless itemTexts has at least four entries. Whether it is null later
     * decides which item gets the bottom background.
     */
    public TextView item1View, item2View, item3View, item4View;
    public String[] itemTexts;

    public MenuItemClickListener itemClickListener;

    public CloudBookSortMenu(Context context, int redPos) {
        this.context = context;
        redPosition = redPos;
    }

    public ViewGroup getContentView() {
    	// Each call inflates a new view and replaces the stored view references.
    	menuView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.cloudbook_sort_menu, null);

        item1View = (TextView) menuView.findViewById(R.id.cloud_book_menu_1);
        item2View = (TextView) menuView.findViewById(R.id.cloud_book_menu_2);
        item3View = (TextView) menuView.findViewById(R.id.cloud_book_menu_3);
        item4View = null;

        item1View.setOnClickListener(menuClickListener);
        item2View.setOnClickListener(menuClickListener);
        item3View.setOnClickListener(menuClickListener);

        // With no texts, or fewer than three, the labels come unchanged from the layout.
        if (itemTexts != null && itemTexts.length >= 3) {
            item1View.setText(itemTexts[0]);
            item2View.setText(itemTexts[1]);
            item3View.setText(itemTexts[2]);
        }

        if (itemTexts != null && itemTexts.length >= 4) {
            item4View = (TextView) menuView.findViewById(R.id.cloud_book_menu_4);
            item4View.setVisibility(View.VISIBLE);
            item4View.setOnClickListener(menuClickListener);
            item4View.setText(itemTexts[3]);

            // 显示分隔线3
            menuView.findViewById(R.id.divider_line_menu_3).setVisibility(View.VISIBLE);
        }


        TextView item;
        // Values 0 to 3 map to the first through fourth items, and any other value falls back to
        // the first item; for example, -1 or 7 both highlight item 1.
        switch (redPosition) {
            case 1:
                item = item2View;
                break;
            case 2:
                item = item3View;
                break;
            case 3:
                item = item4View;
                break;
            case 0:
            default:
                item = item1View;
                break;
        }

        boolean mEnableNight = ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
        // Only the dark theme switches to the night red; night mode on its own keeps the normal
        // red.
        item.setTextColor(ThemeManager.getInstance().getColor(isDarkTheme ? R.color.theme_red_font_night_color : R.color.theme_red_font_color));

        //背景
        menuView.setBackgroundResource(isDarkTheme ? R.drawable.pop_list_shadow_dark
                : mEnableNight ? R.drawable.pop_list_shadow_night : R.drawable.pop_list_shadow);
        // Item selectors only distinguish the dark theme from the normal one. Night mode changes
        // the container shadow above but not these selectors.
        item1View.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_top_night:R.drawable.selector_dialog_menu_top);
        item2View.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_middle_night:R.drawable.selector_dialog_menu_middle);

        // The last visible item gets the bottom selector. That is item 3 when only three items
        // show; otherwise it is item 4, and item 3 becomes a middle item.
        if (item4View != null) {

            item3View.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_middle_night:
                    R.drawable.selector_dialog_menu_middle);
            item4View.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_bottom_night:R.drawable.selector_dialog_menu_bottom);
        }else {
            item3View.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_bottom_night:
                    R.drawable.selector_dialog_menu_bottom);
        }

        return menuView;
    }

    public View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it must be set before the menu can be tapped.
            switch (v.getId()) {
                case R.id.cloud_book_menu_1:
                    itemClickListener.onItem1();
                    break;
                case R.id.cloud_book_menu_2:
                    itemClickListener.onItem2();
                    break;
                case R.id.cloud_book_menu_3:
                    itemClickListener.onItem3();
                    break;
                case R.id.cloud_book_menu_4:
                    itemClickListener.onItem4();
                    break;
            }
        }
    };

    public void setItemText(String[] text) {
        itemTexts = text;
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * One callback per menu position, in top-to-bottom order.
     */
    public interface MenuItemClickListener {
        public void onItem1();
        public void onItem2();
        public void onItem3();
        public void onItem4();
    }

    public void setRedPosition(int pos) {
        this.redPosition = pos;
    }
}
