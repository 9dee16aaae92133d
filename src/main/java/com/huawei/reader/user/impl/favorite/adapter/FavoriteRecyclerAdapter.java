/*
 * Feeds favorite items into a swipe-capable recycler list, building each row as a FavoriteItemView
 * in code and binding it through the shared presenter. On bind, the row receives its item, the
 * presenter's manager-mode flag for check box visibility, and the presenter's selection state. Its
 * side padding is then adjusted for multi-window mode, using the activity held by the base
 * adapter.
 */
package com.huawei.reader.user.impl.favorite.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.favorite.view.FavoriteItemView;
import com.huawei.reader.user.impl.favorite.view.FavoriteRecyclerHolder;

import unnamed.BookCollectionContract;
import unnamed.FavoriteItem;
import unnamed.AppLog;
import unnamed.PadLayoutUtils;

public class FavoriteRecyclerAdapter extends BaseSwipeRecyclerAdapter<FavoriteItem> {
    /**
     * Presenter queried for manager mode and selection. The one-argument constructor leaves it
     * null, but onBindSwipeHolder dereferences it without a check, so it must be set before any
     * row binds.
     */
    public BookCollectionContract.Presenter favoriteOperate;

    public Context context;

    public FavoriteRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public FavoriteRecyclerAdapter(@NonNull BookCollectionContract.Presenter presenter, Context context) {
        this(context);
        favoriteOperate = presenter;
    }

    private boolean isInMultiWindowModeInBase() {
        // Uses the activity inherited from the base adapter; without one, the list is treated as
        // not being in multi-window mode.
        Activity activity = this.activity;
        return (activity != null && PadLayoutUtils.isInMultiWindowModeInBase(activity));
    }

    @Override
    public int getContentLayoutId(int position) {
        // Returns 0 because the row view comes from getContentView instead.
        return 0;
    }

    @Override
    public View getContentView(int viewType) {
        FavoriteItemView favoriteItemView = new FavoriteItemView(context);
        // The tag is used to find the item view again when binding
        favoriteItemView.setTag("favoriteItemView");
        return favoriteItemView;
    }

    @Override
    public View getSwipeView(int viewType) {
        return null;
    }

    @Override
    public void onBindSwipeHolder(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        FavoriteItemView favoriteItemView = (FavoriteItemView)holder.itemView.findViewWithTag("favoriteItemView");
        if (favoriteItemView != null) {
            FavoriteItem favoriteItem = getItem(position);
            // Selection is read before setData. The later setSelected call can flip the check box,
            // whose listener (bound in setData) reports to the presenter held by the view; on a
            // first bind that presenter is still null, because setFavoriteOperate runs after it.
            boolean isSelected = favoriteOperate.isSelectBookInfo(favoriteItem);
            favoriteItemView.setData(favoriteItem);
            favoriteItemView.showOrHideCheckBox(favoriteOperate.isManagerMode());
            favoriteItemView.setSelected(isSelected);
            favoriteItemView.setFavoriteOperate(favoriteOperate);
            PadLayoutUtils.updateListItemPaddingByScreen(
                    isInMultiWindowModeInBase(), R.dimen.reader_padding_ms, favoriteItemView);
        } else {
            AppLog.i("User_Favorite_FavoriteRecyclerAdapter", "the ItemView is not found");
        }
    }

    @Override
    public BaseSwipeRecyclerHolder createSwipeHolder(View view, int viewType, BaseSwipeRecyclerAdapter.OnItemClickListener callback) {
        return new FavoriteRecyclerHolder(view, callback);
    }
}
