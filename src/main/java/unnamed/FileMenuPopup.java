/*
 * Builds a small popup menu for a local file with add-to-shelf, rename and delete rows, styles it
 * for dark theme or night mode, and forwards row clicks to a FileMenuListener. getContentView
 * inflates the layout and stores the views in fields, so it must run before onThemeChanged, which
 * restyles those same views. setItemClickListener must be called before any row is clicked. In
 * compact mode the add-to-shelf row and its divider are hidden, and getHeight counts two rows
 * instead of three.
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
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class FileMenuPopup implements OnThemeChangedListener {

    public Context context;
    public ViewGroup contentView;
    /**
     * Set once in the constructor and read by getContentView, getHeight and onThemeChanged.
     */
    public boolean compact = false;

    public TextView addToShelfItem;
    public TextView renameItem;
    public TextView deleteItem;
    public FileMenuListener itemListener;

    public interface FileMenuListener {
        void rename();

        void delete();

        void addToShelf();
    }

    public FileMenuPopup(Context context, boolean compact) {
        super();
        this.context = context;
        this.compact = compact;
    }

    /**
     * Each call inflates a fresh layout and replaces the stored views, so later theme updates
     * reach only the most recently returned view.
     */
    public ViewGroup getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = (LinearLayout) inflater.inflate(R.layout.localbook_menufile_menu, null);
        addToShelfItem = (TextView) contentView.findViewById(R.id.localbook_menufile_addshelf);
        renameItem = (TextView) contentView.findViewById(R.id.localbook_menufile_rename);
        deleteItem = (TextView) contentView.findViewById(R.id.localbook_menufile_delete);
        addToShelfItem.setOnClickListener(itemClickHandler);
        renameItem.setOnClickListener(itemClickHandler);
        deleteItem.setOnClickListener(itemClickHandler);

        boolean isNightMode = ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
        // Dark theme takes precedence over night mode; the plain shadow is used only when neither
        // applies.
        contentView.setBackgroundResource(isDarkTheme ? R.drawable.pop_list_shadow_dark
                : isNightMode ? R.drawable.pop_list_shadow_night : R.drawable.pop_list_shadow);

        if (compact) {
            addToShelfItem.setVisibility(View.GONE);
            contentView.findViewById(R.id.localbook_menufile_addshelf_divider).setVisibility(View.GONE);
            // With the add-to-shelf row gone, rename becomes the first row and takes the top-row
            // background.
            renameItem.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        } else {
            addToShelfItem.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
            renameItem.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        }
        deleteItem.setBackgroundResource(isDarkTheme ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom);
        return contentView;
    }

    public int getHeight() {
        // Height is two or three 48dp rows plus a 7dp shadow, each converted to pixels separately;
        // compact gives 2 x px(48) + px(7), and otherwise 3 x px(48) + px(7).
        int singleItemHeight = Util.dipToPixel2(48);
        int shadowHeight = Util.dipToPixel2(7);
        int totalHeight = singleItemHeight * ((compact)? 2 : 3);
        return totalHeight + shadowHeight;
    }

    /**
     * Dispatches by view id to the stored listener; clicks arrive only from the three rows wired
     * in getContentView, and a null listener would fail on the first click.
     */
    public View.OnClickListener itemClickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.localbook_menufile_rename:
                    itemListener.rename();
                    break;
                case R.id.localbook_menufile_delete:
                    itemListener.delete();
                    break;
                case R.id.localbook_menufile_addshelf:
                    itemListener.addToShelf();
                    break;
                default:
                    break;
            }
        }
    };

    public void setItemClickListener(FileMenuListener listener) {
        itemListener = listener;
    }

    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        // The dark state is read from ThemeManager; here the container background chooses only
        // between the dark and the plain shadow.
        boolean isNightMode = ThemeManager.getInstance().isDarkTheme();
        contentView.setBackgroundResource(isNightMode ? R.drawable.pop_list_shadow_dark : R.drawable.pop_list_shadow);
        if (compact) {
            renameItem.setBackgroundResource(isNightMode ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        } else {
            addToShelfItem.setBackgroundResource(isNightMode ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
            renameItem.setBackgroundResource(isNightMode ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        }
        deleteItem.setBackgroundResource(isNightMode ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom);

        // Text colors are set only here, from the current theme color, for all three rows,
        // including an add-to-shelf row that compact mode hides.
        addToShelfItem.setTextColor(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color));
        renameItem.setTextColor(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color));
        deleteItem.setTextColor(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color));
    }
}
