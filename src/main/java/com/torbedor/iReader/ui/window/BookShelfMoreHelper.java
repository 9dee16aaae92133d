/*
 * Builds the "more" panel shown while editing the bookshelf and restyles it when the theme
 * changes. The panel has an add-to-book-list item and a detail item. getRootView inflates a new
 * panel on each call and stores its views in the fields. onThemeChanged only touches those fields,
 * so getRootView must run first or it hits null views. Whether the add item shows, and how it
 * looks, depends on the current selection read from BookShelfEditManager. Clicks on either item go
 * through clickListener to whatever BottomClickListener was set, and are dropped while none is
 * set.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.BottomClickListener;
import unnamed.BookShelfEditManager;
import unnamed.BookInfo4;

public class BookShelfMoreHelper implements OnThemeChangedListener {
    public Context context;
    public LinearLayout container;
    public TextView addToBookListText;
    public TextView detailText;
    public BottomClickListener bottomClickListener;

    public BookShelfMoreHelper(Context context) {
        this.context = context;
    }


    /**
     * Each call inflates a fresh layout and overwrites container, addToBookListText and
     * detailText, so later theme changes reach only the most recently built panel.
     */
    public ViewGroup getRootView() {
        boolean onlySelectVoiceAndLocal = BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal();
        LayoutInflater inflater = LayoutInflater.from(context);

        //-- 获取xml布局实例以及设置一些相关参数
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.bookshelf_edit_more, null);
        addToBookListText = (TextView) viewGroup.findViewById(R.id.tv_add_to_book_list);
        // The tag travels with the view into bottomClickListener, where it can tell this item
        // apart from detailText, which shares the same clickListener.
        addToBookListText.setTag(14);
        // 只选了语音包或本地书时 加入书单按钮disable
        if (onlySelectVoiceAndLocal) {
            // When only voice packages or local books are selected, the item is greyed and
            // disabled and no click listener is attached, so its clicks never reach
            // bottomClickListener.
            addToBookListText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_disable));
            addToBookListText.setEnabled(false);
        } else {
            addToBookListText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            addToBookListText.setOnClickListener(clickListener);
        }

        // 保护模式进行隐藏
        if (DBUtils.isHealthyMode()) {
            // In healthy mode the item and its divider are hidden, but the click wiring above
            // still stays in place.
            addToBookListText.setVisibility(View.GONE);
            viewGroup.findViewById(R.id.edit_more_divide_line).setVisibility(View.GONE);
        }

        // The item survives only when exactly one book is selected: 3 selected gives size 3 != 1
        // and hides it, and so does 0. A null list skips this check and leaves the earlier
        // visibility as it was.
        ConcurrentHashMap<Long, BookInfo4> editBookList = BookShelfEditManager.getInstance().getCloneEditList();
        // 多选
        if (editBookList != null && editBookList.size() != 1) {
            addToBookListText.setVisibility(View.GONE);
            viewGroup.findViewById(R.id.edit_more_divide_line).setVisibility(View.GONE);
        }

        detailText = (TextView) viewGroup.findViewById(R.id.tv_detail);
        detailText.setTag(3);
        detailText.setOnClickListener(clickListener);
        detailText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));


        // This must come after both hiding checks, because detailText's shape depends on whether
        // the add item is still visible. If it is visible, the two items take the top and bottom
        // selectors. If it is hidden, detailText stands alone and takes the "all" selector.
        boolean isNight = ThemeManager.getInstance().isDarkTheme();
        addToBookListText.setBackgroundResource(isNight ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        if (addToBookListText.getVisibility() == View.VISIBLE) {
            detailText.setBackgroundResource(isNight ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom);
        } else {
            detailText.setBackgroundResource(isNight ? R.drawable.selector_dialog_menu_all_night : R.drawable.selector_dialog_menu_all);
        }

        container = (LinearLayout) viewGroup.findViewById(R.id.ll_container);
        // All four corners get a 16dp radius. The fill follows Util.isDarkMode(), while the item
        // selectors follow ThemeManager.isDarkTheme().
        int radius = Util.dipToPixel2(PluginRely.getAppContext(), 16);
        ZyShape shape = ZyShape.create().solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE).tlCorners(radius).trCorners(radius).brCorners(radius).blCorners(radius);
        container.setBackgroundDrawable(shape.build());
        return viewGroup;
    }

    /**
     * Forwards the clicked view unchanged; a null bottomClickListener makes the click a no-op.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomClickListener != null) {
                bottomClickListener.onClick(v);
            }
        }
    };

    @Override
    public void onThemeChanged(boolean isNight) {
        // The selection is re-read, so the disabled colour tracks the current selection. Enabled
        // state and visibility are not changed here, only colours and backgrounds.
        boolean onlySelectVoiceAndLocal = BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal();
        if (onlySelectVoiceAndLocal) {
            addToBookListText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_disable));
        } else {
            addToBookListText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        }
        detailText.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));

        // The dark check is queried again from ThemeManager rather than taken from the argument.
        boolean isNight2 = ThemeManager.getInstance().isDarkTheme();

        int radius = Util.dipToPixel2(PluginRely.getAppContext(), 16);
        ZyShape shape = ZyShape.create().solid(Util.isDarkMode() ? Util.getColor(R.color.color_202224) : Color.WHITE).tlCorners(radius).trCorners(radius).brCorners(radius).blCorners(radius);
        container.setBackgroundDrawable(shape.build());
        addToBookListText.setBackgroundResource(isNight2 ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        // Uses the visibility fixed by the last getRootView to pick the matching pair of
        // selectors, as there.
        if (addToBookListText.getVisibility() == View.VISIBLE) {
            detailText.setBackgroundResource(isNight2 ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom);
        } else {
            detailText.setBackgroundResource(isNight2 ? R.drawable.selector_dialog_menu_all_night : R.drawable.selector_dialog_menu_all);
        }
    }

    public void setIBottomClickListener(BottomClickListener bottomListener) {
        this.bottomClickListener = bottomListener;
    }
}
