/*
 * Builds a three-item sort menu (time, name, size) from a layout and routes each click to the
 * matching SortListener method. The caller sets item texts and the listener, then calls
 * getContentView. That call inflates a fresh view each time, colours the item chosen by sortType
 * red from the theme, and picks day or night backgrounds.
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

public class SortMenuView {
    public Context context;
    public ViewGroup contentView;
    public String[] itemTexts;
    public SortListener listener;
    public TextView nameSortView;
    /**
     * 1 selects the name item and 2 the size item; any other value selects time.
     */
    public int sortType;
    public TextView sizeSortView;
    public TextView timeSortView;

    public interface SortListener {
        void fileNameSort();

        void fileSizeSort();

        void timeSort();
    }

    public SortMenuView(Context context, int i) {
        this.context = context;
        this.sortType = i;
    }

    public ViewGroup getContentView() {
        // Inflated without a parent, so the root's layout params aren't applied until the caller
        // attaches it. Each call replaces the stored views.
        this.contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.localbook_sort_menu, null);
        this.timeSortView = this.contentView.findViewById(R.id.localbook_menu_time);
        this.nameSortView = this.contentView.findViewById(R.id.localbook_menu_name);
        this.sizeSortView = this.contentView.findViewById(R.id.localbook_menu_size);
        this.timeSortView.setOnClickListener(this.menuClickListener);
        this.nameSortView.setOnClickListener(this.menuClickListener);
        this.sizeSortView.setOnClickListener(this.menuClickListener);
        // Texts apply only when at least three are given, in the order time, name, size; otherwise
        // the layout's own texts remain. setItemText has to come before this call to take effect.
        String[] texts = this.itemTexts;
        if (texts != null && texts.length >= 3) {
            this.timeSortView.setText(texts[0]);
            this.nameSortView.setText(this.itemTexts[1]);
            this.sizeSortView.setText(this.itemTexts[2]);
        }
        // Example: sortType 2 picks sizeSortView, 1 picks nameSortView, and 0 or 3 pick
        // timeSortView.
        TextView textView = this.sortType != 1 ? this.sortType != 2 ? this.timeSortView : this.sizeSortView : this.nameSortView;
        boolean isEnableNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
        textView.setTextColor(ThemeManager.getInstance().getColor(isEnableNight ? R.color.theme_red_font_night_color : R.color.theme_red_font_color));
        // The container gets the dark shadow when isEnableNight(null) is true, otherwise the night
        // shadow when mEnableNight is set, otherwise the plain shadow.
        this.contentView.setBackgroundResource(isEnableNight ? R.drawable.pop_list_shadow_dark : ConfigMgr.getInstance().getGeneralConfig().mEnableNight ? R.drawable.pop_list_shadow_night : R.drawable.pop_list_shadow);
        this.timeSortView.setBackgroundResource(isEnableNight ? R.drawable.selector_dialog_menu_top_night : R.drawable.selector_dialog_menu_top);
        this.nameSortView.setBackgroundResource(isEnableNight ? R.drawable.selector_dialog_menu_middle_night : R.drawable.selector_dialog_menu_middle);
        this.sizeSortView.setBackgroundResource(isEnableNight ? R.drawable.selector_dialog_menu_bottom_night : R.drawable.selector_dialog_menu_bottom);
        return this.contentView;
    }

    public void setItemClickListener(SortListener sortListener) {
        this.listener = sortListener;
    }

    public void setItemText(String[] itemTexts) {
        this.itemTexts = itemTexts;
    }

    /**
     * The listener is called without a check, so setItemClickListener must have been called before
     * any item is clicked.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Clicks from any other view id are ignored.
            if (id != R.id.localbook_menu_name) {
                if (id != R.id.localbook_menu_size) {
                    if (id == R.id.localbook_menu_time) {
                        SortMenuView.this.listener.timeSort();
                        return;
                    }
                    return;
                }
                SortMenuView.this.listener.fileSizeSort();
                return;
            }
            SortMenuView.this.listener.fileNameSort();
        }
    };
}
