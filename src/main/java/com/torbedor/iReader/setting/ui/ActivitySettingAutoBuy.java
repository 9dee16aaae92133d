/*
 * Lists the books set to auto-buy the next chapter, read as a JSON array from
 * FeeManager.getAutoOrderBookList. initView, called once from onCreate after the layout is set,
 * binds the views and reports the book ids as an "autBuy" behavior event. It then shows either the
 * list backed by an AutoOrderAdapter or the empty view. Theme handling repaints the root, toolbar,
 * empty icon tint, divider and tip text color. initView ends by calling it, so the first paint
 * matches the current mode.
 */
package com.torbedor.iReader.setting.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.HashMap;

import org.json.JSONArray;

import unnamed.AutoOrderAdapter;
import unnamed.FeeManager;

/**
 * 自动购买
 */
public class ActivitySettingAutoBuy extends ActivityBase {
    public ListView bookListView;
    public ImageView emptyImage;
    public TextView emptyTipView;
    public View emptyView;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_auto_buynext);
        rootView = findViewById(R.id.rl_root);
        // rootView must be found before initView, because the theme pass at the end of initView
        // repaints it.
        rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        initView();
    }


    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    private void initView() {
        bookListView = (ListView) findViewById(R.id.auto_buy_next_book_lv);
        emptyView = findViewById(R.id.no_autobuy_next_books_ll);
        emptyImage = (ImageView) findViewById(R.id.no_autobug_view);
        emptyTipView = (TextView) findViewById(R.id.no_autobug_tip);
        if (emptyImage.getBackground() != null) {
            // In dark mode the empty icon background is tinted with a white-alpha color using
            // SRC_ATOP; in light mode the filter is cleared with null.
            emptyImage.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        bookListView.setDivider(Util.getDrawable(com.huawei.hwireader.R.drawable.drawable_setting_padding_divide_line));
        JSONArray orderBooks = FeeManager.getAutoOrderBookList();

        HashMap<String, String> pageParam = new HashMap<String, String>();
        // Builds a comma-separated id list, for example ids "12" and "34" give "12,34". An empty
        // array leaves an empty string, which is still sent.
        StringBuilder bids = new StringBuilder();
        try {
            if (orderBooks != null && orderBooks.length() > 0) {
                for (int i = 0; i < orderBooks.length(); i++) {
                    String bid = orderBooks.getJSONObject(i).optString("BookId");
                    // A comma is put before every id after the first, so there is no leading or
                    // trailing comma.
                    if (i != 0) {
                        bid = "," + bid;
                    }
                    bids.append(bid);
                }
            }
        } catch (Exception ex) {
        }
        // Any failure while reading entries ends the loop, and the ids gathered so far are still
        // reported.
        pageParam.put("bid", bids.toString());
        BEvent.event("autBuy", pageParam);

        // A non-empty array shows the list and hides the empty view; zero books does the reverse.
        if (orderBooks.length() > 0) {
            bookListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            AutoOrderAdapter adapter = new AutoOrderAdapter(this, orderBooks);
            bookListView.setAdapter(adapter);
        } else {
            bookListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Applies the theme colors once the views exist, without animation.
        this.onThemeChanged(false);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.setting_auto_buy);
    }

    @Override
    public void onThemeChanged(boolean animation) {
        super.onThemeChanged(animation);
        if (rootView != null) {
            rootView.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        }
        TitleBar toolbar = mToolbar;
        if (toolbar != null) {
            // The toolbar is always refreshed with animation on, whatever the argument.
            toolbar.onThemeChanged(true);
        }
        if (emptyImage != null && emptyImage.getBackground() != null) {
            emptyImage.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (bookListView != null) {
            bookListView.setDivider(Util.getDrawable(com.huawei.hwireader.R.drawable.drawable_setting_padding_divide_line));
            // Notifying the adapter redraws the rows so they take the new theme colors.
            if (bookListView.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) bookListView.getAdapter()).notifyDataSetChanged();
            }
        }
        // The tip text color is chosen by dark mode on every theme pass.
        if (Util.isDarkMode()) {
            emptyTipView.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
        } else {
            emptyTipView.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        }


    }
}
