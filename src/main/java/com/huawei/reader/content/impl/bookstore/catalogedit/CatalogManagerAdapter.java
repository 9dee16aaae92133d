/*
 * vlayout sub-adapter that shows one section of catalog items, in either added or other mode. Each
 * row is a CatalogManagerItemView that reports user actions through the shared callback. Rows are
 * filled with the item, the mode, whether the item is the current catalog and whether a divider
 * should be drawn. replaceAll keeps a separate snapshot of the list so that isChanged can later
 * detect additions, removals and reordering.
 */
package com.huawei.reader.content.impl.bookstore.catalogedit;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CatalogItem;
import unnamed.CatalogLayoutUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.NonNullPair;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import unnamed.ResUtils;
import unnamed.ResultCallback12;
import unnamed.StringUtils;

/**
 * 栏目管理Adapter
 */
public class CatalogManagerAdapter extends BaseSubAdapter.SimpleSubAdapter {

    /**
     * Working list. It is changed by addCatalog, removeCatalog, replaceAll and, through
     * getCatalogList, directly by the drag callback.
     */
    public List<CatalogItem> catalogs = new ArrayList<>();

    /**
     * Snapshot taken at the last replaceAll. Later edits to catalogs don't touch it, because it is
     * a separate list.
     */
    public List<CatalogItem> originalCatalogs = new ArrayList<>();

    public boolean addedMode;

    public String currentCatalogId;

    public ResultCallback12<NonNullPair<Boolean, CatalogItem>> actionCallback;

    public CatalogManagerAdapter(boolean addedMode,
                                 ResultCallback12<NonNullPair<Boolean, CatalogItem>> actionCallback) {
        this.addedMode = addedMode;
        this.actionCallback = actionCallback;
    }

    @Override
    @NonNull
    public View createView(@NonNull Context context) {
        return createItemView(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindItem((CatalogManagerItemView) view, position);
    }

    @NonNull
    public CatalogManagerItemView createItemView(@NonNull Context context) {
        CatalogManagerItemView itemView = new CatalogManagerItemView(context);
        itemView.setActionCallback(actionCallback);
        return itemView;
    }

    @NonNull
    public List<CatalogItem> getCatalogList() {
        // Returns the field itself, not a copy, so callers that reorder it change what this
        // adapter displays.
        return catalogs;
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    public void bindItem(CatalogManagerItemView itemView, int position) {
        // The first argument is true unless the item is the current catalog, and a null item also
        // counts as not current. The last argument hides the divider on the final row: with 3
        // items, rows 0 and 1 get a divider and row 2 does not.
        itemView.fillData(catalogs.get(position) == null
                        || !StringUtils.isEqual(catalogs.get(position).getCatalogId(), currentCatalogId),
                addedMode, catalogs.get(position),
                position != getItemCount() - 1);
    }

    public void removeCatalog(CatalogItem catalog) {
        // Matches with equals and refreshes only if something was actually removed.
        if (catalogs.remove(catalog)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 判断列表是否发生过变化
     *
     * @return 列表是否有变化
     */
    public boolean isChanged() {
        if (catalogs.size() != originalCatalogs.size()) {
            return true;
        }
        for (int i = 0; i < catalogs.size(); i++) {
            // Compares by reference, position by position. Swapping two items or replacing an item
            // with an equal but different object counts as a change.
            if (catalogs.get(i) != originalCatalogs.get(i)) {
                return true;
            }
        }
        return false;
    }

    public void addCatalog(CatalogItem catalog) {
        // Appends to the end without checking for duplicates.
        catalogs.add(catalog);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
        int normalPadding = CatalogLayoutUtils.getEdgePadding();
        // Screen type 2 uses reader_padding_ms instead of the shared edge padding, applied to both
        // sides.
        if (CatalogLayoutUtils.getScreenType() == 2) {
            normalPadding = ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
        }
        layoutHelper.setPaddingLeft(normalPadding);
        layoutHelper.setPaddingRight(normalPadding);
        return layoutHelper;
    }

    /**
     * 更新列表
     *
     * @param catalogs 栏目列表
     */
    public void replaceAll(List<CatalogItem> catalogs) {
        // Both lists are cleared first, so a null or empty argument leaves the section empty with
        // an empty snapshot.
        this.catalogs.clear();
        this.originalCatalogs.clear();
        if (CollectionUtils.isNotEmpty(catalogs)) {
            this.catalogs.addAll(catalogs);
            this.originalCatalogs.addAll(catalogs);
        }
        notifyDataSetChanged();
    }

    public void setCurrentCatalogId(String currentCatalogId) {
        this.currentCatalogId = currentCatalogId;
    }
}
