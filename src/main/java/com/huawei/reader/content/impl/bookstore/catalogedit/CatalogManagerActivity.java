/*
 * Screen for managing a tab's catalogs, split into an "added" section and an "other" section. Both
 * sections are filled from CatalogManagerPresenter and shown through a single vlayout
 * DelegateAdapter. Taps reported by the item views arrive in callback(), which moves the item
 * between the two section adapters. Rows in the added section can also be reordered by dragging.
 * When the screen is destroyed, both final lists go to the presenter's saveAndNotify.
 */
package com.huawei.reader.content.impl.bookstore.catalogedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.EmptySubAdapter;
import com.huawei.reader.content.impl.search.adapter.DividerAdapter;
import com.huawei.reader.content.impl.search.adapter.TitleAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogItem;
import unnamed.CatalogManagerPresenter;
import unnamed.CatalogManagerView;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NonNullPair;
import unnamed.ResUtils;
import unnamed.ResultCallback12;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * 栏目管理页面
 */
public class CatalogManagerActivity extends BaseSwipeBackActivity implements CatalogManagerView,
        ResultCallback12<NonNullPair<Boolean, CatalogItem>> {
    private static final String TAG = "Content_Catalog_edit_CatalogManagerActivity";

    /**
     * Catalog currently selected on the tab. It can't be moved out of the added section and is
     * marked when rows are bound.
     */
    public String currentCatalogId;

    public CatalogManagerPresenter presenter;

    public TitleAdapter addedTitleAdapter = new TitleAdapter();

    /**
     * Added mode. The activity itself is the callback every row of this adapter reports to, and
     * the same applies to otherAdapter below.
     */
    public CatalogManagerAdapter addedAdapter = new CatalogManagerAdapter(true, this);

    public DividerAdapter dividerAdapter = new DividerAdapter(true);

    public TitleAdapter otherTitleAdapter = new TitleAdapter();

    public CatalogManagerAdapter otherAdapter = new CatalogManagerAdapter(false, this);

    private boolean isNotCurrentCatalog(String catalogId) {
        return !StringUtils.isEqual(catalogId, currentCatalogId);
    }

    /**
     * 跳转到当前页面
     *
     * @param activity 上下文对象
     * @param tabId tabId
     * @param tabName tab名称
     * @param currentCatalogId tab当前选中的栏目id
     */
    public static void launch(@NonNull Activity activity, @NonNull String tabId, String tabName,
                              String currentCatalogId) {
        Intent intent = new Intent(activity, CatalogManagerActivity.class);
        intent.putExtra("tab_id", tabId);
        intent.putExtra("tab_name", tabName);
        intent.putExtra("current_catalog_id", currentCatalogId);
        ActivityUtils.safeStartActivity(activity, intent);
    }

    @Override
    public void callback(@NonNull NonNullPair<Boolean, CatalogItem> action) {
        // A true first value means the tapped item is in the added section and should move to the
        // other section. A false value moves it the other way.
        Boolean added = action.first;
        if (added) {
            // A request to remove the tab's current catalog is ignored, but the visibility refresh
            // below still runs.
            if (action.second != null && isNotCurrentCatalog(action.second.getCatalogId())) {
                addedAdapter.removeCatalog(action.second);
                otherAdapter.addCatalog(action.second);
            }
        } else {
            addedAdapter.addCatalog(action.second);
            otherAdapter.removeCatalog(action.second);
        }
        // Moving an item can empty or refill the other section, so the divider and title
        // visibility is recomputed after every action.
        onUnAddCatalogChanged();
    }

    @Override
    public String getCurrentPageId() {
        return "96";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        String tabId = intent.getStringExtra("tab_id");
        currentCatalogId = intent.getStringExtra("current_catalog_id");
        // Without a tab id the screen closes before any layout is set up. presenter stays null, so
        // onDestroy saves nothing.
        if (StringUtils.isEmpty(tabId)) {
            Logger.e(TAG, "onCreate tabId is null");
            finish();
            return;
        }
        presenter = new CatalogManagerPresenter(this, tabId, currentCatalogId);

        setContentView(R.layout.content_activity_catalog_manager);
        TitleBarView titleBarView = findViewById(R.id.titleBarView);
        titleBarView.getTitleView().setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
        titleBarView.setTitle(R.string.content_catalogs_edit_title);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // Dragging is wired only to the added section. CatalogItemDragCallback relies on
        // addedTitleAdapter being the one row ahead of addedAdapter in the adapter order below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CatalogItemDragCallback(addedAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        addedTitleAdapter.setTitle(ResUtils.getString(AppContext.getContext(),
                R.string.content_catalog_manager_added_title));
        addedTitleAdapter.setShowLine(false);

        otherTitleAdapter.setTitle(ResUtils.getString(AppContext.getContext(),
                R.string.content_catalog_manager_other_title));
        otherTitleAdapter.setShowLine(false);

        // Set before rows are bound, so bindItem can tell which row is the current catalog.
        addedAdapter.setCurrentCatalogId(currentCatalogId);
        addedAdapter.replaceAll(presenter.getCatalogList(true));

        otherAdapter.replaceAll(presenter.getCatalogList(false));

        // List order fixes the on-screen order and the global positions used by the drag
        // callback's minus-one offset.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(addedTitleAdapter);
        adapters.add(addedAdapter);

        adapters.add(dividerAdapter);
        adapters.add(otherTitleAdapter);
        adapters.add(otherAdapter);
        adapters.add(new EmptySubAdapter(ResUtils.getDimensionPixelSize(AppContext.getContext(),
                R.dimen.reader_margin_xl)));
        delegateAdapter.setAdapters(adapters);

        CurvedScreenUtils.offsetViewEdge(true, (View) titleBarView.getParent());
        onUnAddCatalogChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Both lists are handed over whenever the screen is destroyed, whether or not anything
            // changed.
            presenter.saveAndNotify(addedAdapter.getCatalogList(), otherAdapter.getCatalogList());
        }
    }

    @Override
    public void onUnAddCatalogChanged() {
        // The divider and the other title are hidden when the other section is empty and shown
        // otherwise.
        boolean show = otherAdapter.getItemCount() > 0;
        dividerAdapter.setNeedShow(show);
        otherTitleAdapter.setShow(show);
    }

}
