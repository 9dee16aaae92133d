/*
 * Builds a grid of menu buttons in the window's bottom area, one horizontal row for each group of
 * columns items, and routes clicks to an IWindowMenu listener. setMenus, setCol and
 * setEnableNightMode must come before build, which reads the list without a null check and uses
 * nightMode to pick the label and icon of item 14, the day/night toggle. The click handler flips
 * nightMode and swaps that item's icon and label in place. It closes the menu for every id except
 * 11, 12 and 14, then reports the click.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;

import java.util.ArrayList;

public class WindowMenu extends WindowBase {

    public ArrayList<MenuItem> menuItems;
    public int columns = 4;
    public IWindowMenu menuListener;
    public boolean nightMode;

    public WindowMenu(Context context) {
        super(context);
    }

    public WindowMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenus(ArrayList<MenuItem> items) {
        this.menuItems = items;
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);

        enableAnimation();

        // One params object serves both the rows and the items inside them: weight 1 spreads items
        // evenly across a row, and the height is fixed to one line item.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.weight = 1;
        llParams.height = (int) getResources().getDimension(R.dimen.menu_setting_lineitem_height_75);

        int size = menuItems.size();
        // The row count is the ceiling of size / columns; for 10 items and 4 columns, 10 / 4 = 2,
        // plus 1 for the remainder, gives 3 rows, the last holding items 8 and 9.
        int rowNum = menuItems.size() / columns;
        if (menuItems.size() % columns != 0) {
            rowNum += 1;
        }
        int padding20 = APP.getResources().getDimensionPixelSize(R.dimen.dp_20);
        for (int row = 0; row < rowNum; row++) {
            LinearLayout rowLayout = new NightShadowLinearLayout(getContext());
            rowLayout.setLayoutParams(llParams);
            rowLayout.setPadding(padding20, 0, padding20, 0);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int col = row * columns; col < (row + 1) * columns; col++) {
                // The last row can be short; indexes past the end are skipped rather than padded.
                if (col < size) {
                    MenuItem item = menuItems.get(col);

                    View view = createItemView(item);
                    // The view id is the item's index in menuItems.
                    view.setId(col);
                    view.setOnClickListener(itemClickListener);
                    rowLayout.addView(view, llParams);
                }
            }
            addButtom(rowLayout);
        }
    }

    private View createItemView(MenuItem item) {
        if (item == null) {
            return null;
        }
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.menu_item, null);
        layout.setGravity(Gravity.CENTER);    // 文字与图片居中显示

        TextView textView = (TextView) layout.findViewById(R.id.menu_item_text);
        ImageView_TH imageView = (ImageView_TH) layout.findViewById(R.id.menu_item_image);

        // 14：日夜间模式切换
        if (item.mId == 14) {
            if (!nightMode) {// 如果日间模式：day夜间模式的图标
                item.mName = APP.getString(R.string.menu_setting_read_mode_night);
                item.mImageId = R.drawable.menu_night_icon;
            } else {// 如果是夜间模式：显示日间模式的图标
                item.mName = APP.getString(R.string.menu_setting_read_mode_day);
                item.mImageId = R.drawable.icon_adjust_bright_large;
            }
        }

        // The text colour follows the general config's night setting, checked separately from the
        // nightMode field that drives item 14.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            textView.setTextColor(APP.getResources().getColor(R.color.color_dark_text_primary));
        }

        textView.setText(item.mName);
        imageView.setBackgroundResource(item.mImageId);
        layout.setTag(item);
        layout.setVisibility(item.mVISIBLE);

        setItemContentDesc(layout,item);
        return layout;
    }

    public void setCol(int col) {
        columns = col;
    }

    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            switch (item.mId) {
                case 14:
                    nightMode = !nightMode;
                    // These swaps rely on menu_item's first child being the icon and its second
                    // child the text view.
                    if (nightMode) {
                        ((ViewGroup) v).getChildAt(0).setBackgroundResource(R.drawable.icon_adjust_bright_large);
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(R.string.menu_setting_read_mode_day);
                    } else {
                        ((ViewGroup) v).getChildAt(0).setBackgroundResource(R.drawable.menu_night_icon);
                        ((TextView) ((ViewGroup) v).getChildAt(1)).setText(R.string.menu_setting_read_mode_night);
                    }
                    break;
                // 上一章、下一章不关闭菜单
                case 12:
                    break;
                case 11:
                    break;
                // Every id other than 11, 12 and 14 closes the window before the listener runs.
                default:
                    close();
                    break;
            }
            // The listener receives the item and the clicked view for every id, whether or not the
            // menu was closed.
            if (menuListener != null) {
                menuListener.onClickItem(item, v);
            }
        }
    };

    public void setEnableNightMode(boolean nightModeEnable) {
        nightMode = nightModeEnable;
    }

    public void setIWindowMenu(IWindowMenu l) {
        menuListener = l;
    }


    private void setItemContentDesc(View view, MenuItem item) {
        switch (item.mId) {
            case 3:
                Util.setContentDesc(view, "brightness_button");
                break;
            case 5:
                Util.setContentDesc(view, "catalogue_button");
                break;
            case 7:
                Util.setContentDesc(view, "settings_button");
                break;
            case 11:
                Util.setContentDesc(view, "pre_chapter_button");
                break;
            case 12:
                Util.setContentDesc(view, "next_chapter_button");
                break;
            case 13:
                Util.setContentDesc(view, "scale_button");
                break;
            case 9:
                // Item 9's description depends on the read config's screen direction at build
                // time: 0 picks the horizontal description and any other value picks the vertical
                // one.
                Util.setContentDesc(view, ConfigMgr.getInstance().getReadConfig().mScreenDirection == 0 ? "horizontal_screen_button" : "vertical_screen_button");
                break;
            case 10:
                Util.setContentDesc(view, "back_home_button");
                break;
            default:
                break;
        }
    }

}
