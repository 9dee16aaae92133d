// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) MultiItemEntity: an item that names the
// view type (and so the layout) of its row in a BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
