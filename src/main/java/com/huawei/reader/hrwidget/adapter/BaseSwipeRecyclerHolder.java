package com.huawei.reader.hrwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.SwipeItemLayout;

/**
 * Holder of a swipeable row. A click on the row's menu (or on one of the menu's direct children)
 * is reported to the listener with the holder's position.
 */
public class BaseSwipeRecyclerHolder extends RecyclerView.ViewHolder {
    private final BaseSwipeRecyclerAdapter.OnItemClickListener listener;

    public BaseSwipeRecyclerHolder(@NonNull View itemView, BaseSwipeRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        if (itemView instanceof SwipeItemLayout) {
            bindMenuClicks(((SwipeItemLayout) itemView).getMenuView());
        }
    }

    private void bindMenuClicks(View menu) {
        if (menu == null) {
            return;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            }
        };
        if (menu instanceof ViewGroup && ((ViewGroup) menu).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) menu;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setOnClickListener(clickListener);
            }
        } else {
            menu.setOnClickListener(clickListener);
        }
    }
}
