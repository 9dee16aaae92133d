/*
 * Supplies the favorites list with rows that are built in code. createItemView makes a
 * FavoriteItemView and marks it with a tag, and createHolder wraps it in a FavoriteRecyclerHolder.
 * bindItem finds the tagged view again and passes it the item, the manager-mode flag, its selected
 * state and the FavoriteUI callback. The FavoriteUI given at construction is shared by every row.
 */
package com.huawei.reader.user.impl.favorite.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;
import com.huawei.reader.user.impl.favorite.ui.view.FavoriteItemView;

import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;
import unnamed.FavoriteUI;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 收藏列表的适配器
 *
 */
public class FavoriteRecyclerAdapter extends BaseSwipeRecyclerAdapter<FavoriteDetailInfo> {
    /**
     * bindItem reads this for manager mode and selection and dereferences it without a check, so
     * binding needs the two-argument constructor; the one-argument constructor leaves it null.
     */
    public FavoriteUI favoriteUI;

    public Context context;

    public FavoriteRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public FavoriteRecyclerAdapter(FavoriteUI favoriteUI, Context context) {
        this(context);
        this.favoriteUI = favoriteUI;
    }

    @Override
    public int getLayoutId(int position) {
        return 0;
    }

    @Override
    public View createItemView(int position) {
        RelativeLayout tView = new FavoriteItemView(context);
        // bindItem finds the row by this exact tag, so both strings must stay equal or binding
        // only logs.
        tView.setTag("favoriteItemView");
        return tView;
    }

    @Override
    public View createMenuView(int position) {
        return null;
    }

    @Override
    public void bindItem(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        FavoriteItemView favoriteItemView = holder.itemView.findViewWithTag("favoriteItemView");
        if (favoriteItemView != null) {
            FavoriteDetailInfo favoriteDetailInfo = getItem(position);
            boolean selectBookInfo = favoriteUI.isSelectBookInfo(favoriteDetailInfo);
            // setData installs the check box listener, so the later showOrHideCheckBox and
            // setSelected calls can report check changes back to favoriteUI.
            favoriteItemView.setData(favoriteDetailInfo);
            // 显示/隐藏checkBox
            favoriteItemView.showOrHideCheckBox(favoriteUI.isManagerMode());
            favoriteItemView.setSelected(selectBookInfo);
            favoriteItemView.setFavoriteUI(favoriteUI);
        } else {
            Logger.i("User_Favorite_FavoriteRecyclerAdapter", "the ItemView is not found");
        }
    }

    @Override
    public BaseSwipeRecyclerHolder createHolder(View view, int viewType,
            BaseSwipeRecyclerAdapter.ItemListener listener) {
        return new FavoriteRecyclerHolder(view, listener);
    }
}
