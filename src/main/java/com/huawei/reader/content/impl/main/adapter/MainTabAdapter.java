/*
 * Feeds a RecyclerView of tab buttons built from a list of TabItem2 entries, coloring the selected
 * tab, swapping its pressed or unpressed icon and showing a red dot per tab. Outside code changes
 * state through setSelect and updateRedRemind, which check the index, store the value and rebind
 * every row with notifyDataSetChanged. A tap reports the holder's layout position to the
 * registered listener and then records it as selectedPosition without rebinding, so colors move
 * only on the next full rebind. The red-dot array is sized once from the list given to the
 * constructor.
 */
package com.huawei.reader.content.impl.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TabItem2;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * pad端底部Tab栏adapter
 */
public class MainTabAdapter extends RecyclerView.Adapter<MainTabAdapter.TabViewHolder> {

    private static final String TAG = "Launch_Main_MainTabAdapter";

    /**
     * Replaced by the constructor, which swaps a null argument for an empty list, so getItemCount
     * can call size() directly.
     */
    public List<TabItem2> items = new ArrayList<>();

    /**
     * Index of the highlighted tab; starts at the first tab.
     */
    public int selectedPosition = 0;

    /**
     * Chooses which row layout onCreateViewHolder inflates.
     */
    public boolean isPhoneLayout = false;

    public Context context;
    /**
     * One red-dot flag per tab, indexed like items; stays null when the constructor gets a null
     * list, in which case no dot is shown and updateRedRemind only logs.
     */
    public boolean[] redRemindFlags;

    public OnItemClickListener itemClickListener;

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView iconView;

        public View redRemindView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.view_tab_main_text);
            iconView = (ImageView) itemView.findViewById(R.id.view_tab_main_image);
            redRemindView = itemView.findViewById(R.id.view_tab_main_red_remind);
        }
    }

    /**
     * item点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * item点击时会被触发
         *
         * @param view     每个 item 视图
         * @param position adapter位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * 构造方法
     */
    public MainTabAdapter(List<TabItem2> items, Context context, boolean isPhoneLayout) {
        this.items = items;
        this.context = context;
        this.isPhoneLayout = isPhoneLayout;
        // The flag array length is fixed here at the list's current size, so flag reads and
        // updateRedRemind cover only positions below that size.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            redRemindFlags = new boolean[items.size()];
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder tabViewHolder, final int position) {
        final View itemView = tabViewHolder.itemView;
        // Selection is matched against the holder's layout position, not the bind index position. Both
        // normally agree because every change rebinds all rows.
        if (selectedPosition == tabViewHolder.getLayoutPosition()) {
            tabViewHolder.titleView.setTextColor(ResUtils.getColor(context, R.color.tab_string_color_red_harmony));
            // The selected row shows the pressed icon and the highlight color; every other row
            // shows the unpressed icon and the normal color.
            tabViewHolder.iconView.setImageResource(this.items.get(position).getPressedRes());
        } else {
            tabViewHolder.titleView.setTextColor(ResUtils.getColor(context, R.color.content_tab_text_clolor));
            tabViewHolder.iconView.setImageResource(this.items.get(position).getUnpressedRes());
        }

        // A null flag array counts as no dot for every row.
        ViewUtils.setVisibility(tabViewHolder.redRemindView, redRemindFlags != null && redRemindFlags[position]);
        tabViewHolder.titleView.setText(this.items.get(position).getNativeName());
        // Only the tab whose method equals "Bookstore" gets this fixed view id.
        if (StringUtils.isEqual(this.items.get(position).getMethod(), "Bookstore")) {
            itemView.setId(R.id.content_common_tab_bookstore_vertical_id);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("AvoidHardCodeKey")
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener runs before selectedPosition changes, so during the callback it
                    // still holds the old tab: tapping tab 2 while tab 0 is selected calls
                    // onItemClick(view, 2) with selectedPosition still 0.
                    itemClickListener.onItemClick(itemView, tabViewHolder.getLayoutPosition());
                }

                // No rebind happens here; the highlight follows on the next notifyDataSetChanged,
                // such as the one setSelect triggers.
                selectedPosition = tabViewHolder.getLayoutPosition();
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // True inflates the "pad" layout, false the "tablet" one; both must provide the three ids
        // TabViewHolder looks up.
        if (isPhoneLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.content_view_tab_main_pad, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.content_view_tab_main_tablet, parent, false);
        }
        TabViewHolder tabViewHolder = new TabViewHolder(view);
        return tabViewHolder;
    }

    /**
     * 设置每个item的点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置选中的底部Button index
     *
     * @param position 选中index
     */
    public void setSelect(int position) {
        // Out-of-range positions, including any on an empty list, are logged and ignored, leaving
        // the current selection unchanged.
        if (position < 0 || position >= items.size()) {
            Logger.w(TAG, "setSelect position is error");
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 设置选中的底部Button红点显隐
     *
     * @param position 更新底部Button index
     * @param isShow   是否显示红点
     */
    public void updateRedRemind(int position, boolean isShow) {
        // Rejects calls when no flag array exists or the index is outside it; a valid call redraws
        // all rows, not only the changed one.
        if (redRemindFlags == null || position < 0 || position >= redRemindFlags.length) {
            Logger.w(TAG, "updateRedRemind showRedRemindList is null or position is error");
            return;
        }
        redRemindFlags[position] = isShow;
        notifyDataSetChanged();
    }
}
