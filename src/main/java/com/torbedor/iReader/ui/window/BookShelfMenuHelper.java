/*
 * Builds the bookshelf pop-up menu from a layout resource and keeps its items and dividers in
 * fields. getRootView inflates the layout, tags each item, wires items to one listener that
 * forwards to bottomClickListener, and sets backgrounds and visibility from the dark theme, health
 * mode and free mode. onThemeChanged restyles the same fields, and getMaxTvxWidth measures
 * localBookItem, so both depend on getRootView having run. getMaxTvxWidth sizes the menu to the
 * local-book label.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import unnamed.FreeModeController;
import unnamed.IBottomClickListener;

public class BookShelfMenuHelper implements OnThemeChangedListener {
    public IBottomClickListener bottomClickListener;

    public Context context;
    public LinearLayout rootView;

    public TextView wifiItem;
    public TextView cloudItem;
    public TextView arrangeItem;
    public TextView sortItem;
    public TextView backupItem;
    public TextView barcodeItem;
    public TextView localBookItem;

    public View dividerWifi;
    public View dividerCloud;
    public View dividerArrange;
    public View dividerSort;
    public View dividerBarcode;
    public View dividerLocalBook;

    public boolean disableArrange;

    public BookShelfMenuHelper(Context context, boolean disableArrange) {
        this.context = context;
        this.disableArrange = disableArrange;
    }

    public void setIBottomClickListener(IBottomClickListener iListener) {
        bottomClickListener = iListener;
    }

    /**
     * Before getRootView this returns the dialog_menu_width dimension. Otherwise it returns the
     * label width plus 38 dp, capped at 144 dp; e.g. if 38 dp is 76 px and 144 dp is 288 px, a 150
     * px label gives 226 and a 250 px label gives 288.
     */
    public int getMaxTvxWidth() {
        int maxWidth = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dialog_menu_width);
        if (localBookItem != null) {
            Paint paint = localBookItem.getPaint();
            if (paint != null) {
                String text = localBookItem.getText().toString();
                // An empty label is measured using the string resource instead.
                if (TextUtils.isEmpty(text)) {
                    text = APP.getString(R.string.bookshelf_add_local_book);
                }
                float textWidth = paint.measureText(text);
                int padding = Util.dipToPixel2(38);
                maxWidth = Math.min(Util.dipToPixel2(144), (int) (textWidth + padding));
            }
        }
        return maxWidth;
    }

    public ViewGroup getRootView() {
        // Each call inflates a fresh layout and replaces every field, so later theme changes
        // restyle only the latest menu.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bookshelf_menu, null);

        // the tags identify the menu action for the click listener
        wifiItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_wifi);
        dividerWifi = rootView.findViewById(R.id.divider_wifi);
        wifiItem.setTag(8);
        wifiItem.setOnClickListener(clickListener);

        localBookItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_local);
        dividerLocalBook = rootView.findViewById(R.id.divider_local_book);
        localBookItem.setTag(9);
        localBookItem.setOnClickListener(clickListener);

        cloudItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_cloud);
        dividerCloud = rootView.findViewById(R.id.divider_cloud);
        cloudItem.setTag(10);
        cloudItem.setOnClickListener(clickListener);

        arrangeItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_arrange);
        dividerArrange = rootView.findViewById(R.id.divider_arrang);
        // A disabled arrange item gets grey text and no tag or click listener, so clicking it does
        // nothing here.
        if (disableArrange) {
            arrangeItem.setTextColor(Util.getColor(R.color.color_common_text_disable));
        } else {
            arrangeItem.setTag(11);
            arrangeItem.setOnClickListener(clickListener);
        }

        sortItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_sort);
        dividerSort = rootView.findViewById(R.id.divider_sort);
        sortItem.setTag(12);
        sortItem.setOnClickListener(clickListener);
        barcodeItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_barcode);
        dividerBarcode = rootView.findViewById(R.id.divider_barcode);
        barcodeItem.setTag(13);
        barcodeItem.setOnClickListener(clickListener);

        // Backup has no divider of its own.
        backupItem = (TextView) rootView.findViewById(R.id.bookshelf_menu_backup);
        backupItem.setTag(15);
        backupItem.setOnClickListener(clickListener);

        boolean isHealthMode = DBUtils.isHealthyMode();
        boolean isDark = ThemeManager.getInstance().isDarkTheme();
        int corners = Util.dipToPixel2(PluginRely.getAppContext(), 16);
        // The fill colour follows Util.isDarkMode(), while the selectors below follow
        // ThemeManager's dark flag.
        Drawable background = ZyShape.create()
                .solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE)
                .tlCorners(corners).trCorners(corners).brCorners(corners).blCorners(corners)
                .build();
        rootView.setBackgroundDrawable(background);
        // Local book uses the top selector, backup the bottom one and the rest the middle one,
        // except barcode, which uses the bottom selector in health mode.
        localBookItem.setBackgroundResource(isDark ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        wifiItem.setBackgroundResource(isDark ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        cloudItem.setBackgroundResource(isDark ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        arrangeItem.setBackgroundResource(isDark ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        sortItem.setBackgroundResource(isDark ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        int barCodeItemRes = isHealthMode ? (isDark ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom) : (isDark ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        int backupItemRes = isDark ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom;
        barcodeItem.setBackgroundResource(barCodeItemRes);
        backupItem.setBackgroundResource(backupItemRes);

        // Health mode hides local book, wifi, cloud, barcode and backup and every divider except
        // arrange's; free mode hides barcode and every divider. Arrange and sort stay visible in
        // both modes.
        boolean freeMode = FreeModeController.getInstance().isCurrentFreeMode();
        dividerLocalBook.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        dividerWifi.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        dividerCloud.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        dividerArrange.setVisibility(freeMode ? View.GONE : View.VISIBLE);
        dividerSort.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        dividerBarcode.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        barcodeItem.setVisibility(freeMode || isHealthMode ? View.GONE : View.VISIBLE);
        localBookItem.setVisibility(isHealthMode ? View.GONE : View.VISIBLE);
        wifiItem.setVisibility(isHealthMode ? View.GONE : View.VISIBLE);
        cloudItem.setVisibility(isHealthMode ? View.GONE : View.VISIBLE);
        backupItem.setVisibility(isHealthMode ? View.GONE : View.VISIBLE);
        return rootView;
    }

    /**
     * With no bottomClickListener set, clicks are dropped; otherwise the clicked view, carrying
     * its tag, is passed on.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != bottomClickListener)
                bottomClickListener.onClick(v);
        }
    };

    @Override
    public void onThemeChanged(boolean isDark) {
        int corners = Util.dipToPixel2(PluginRely.getAppContext(), 16);
        boolean isHealthMode = ThemeManager.getInstance().isDarkTheme();
        Drawable background = ZyShape.create()
                .solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE)
                .tlCorners(corners).trCorners(corners).brCorners(corners).blCorners(corners)
                .build();
        rootView.setBackgroundDrawable(background);
        localBookItem.setBackgroundResource(isHealthMode ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        wifiItem.setBackgroundResource(isHealthMode ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        cloudItem.setBackgroundResource(isHealthMode ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        arrangeItem.setBackgroundResource(isHealthMode ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        sortItem.setBackgroundResource(isHealthMode ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        // Barcode gets a middle selector here whatever the mode, and item visibility is not
        // recomputed.
        int barCodeItemRes = !isHealthMode ? R.drawable.selector_dialog_menu_middle : R.drawable.selector_dialog_menu_middle_night;
        int backupItemRes = isHealthMode ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom;
        barcodeItem.setBackgroundResource(barCodeItemRes);
        backupItem.setBackgroundResource(backupItemRes);
    }
}
