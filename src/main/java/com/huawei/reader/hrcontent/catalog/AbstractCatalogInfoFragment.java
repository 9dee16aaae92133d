/*
 * Base fragment that hosts one catalog page and relays lifecycle and visibility to an
 * AbstractCatalogView. inflate asks the subclass for the content view first and the catalog view
 * second, then routes the view's content, action and book clicks to three abstract handlers.
 * setListeners looks up the page's TabItem by the id in the arguments and binds it, passing this
 * fragment as the cached-data source. The userVisible flag, set through setUserVisibleHint,
 * decides whether onResume and onPause forward visibility to the view.
 */
package com.huawei.reader.hrcontent.catalog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.http.bean.BookBriefInfo;

import unnamed.AppLog2;
import unnamed.CachedData;
import unnamed.CachedDataHolder;
import unnamed.TabItem;
import unnamed.ViewTagClickListener;

public abstract class AbstractCatalogInfoFragment extends BaseFragment implements CachedDataHolder {
    /**
     * Argument key whose long value is the ObjectContainer id of the TabItem read in setListeners.
     */
    public static final String OBJECT_ID_KEY = "object_id_catalog_brief_wrapper";
    public AbstractCatalogView catalogView;
    public CachedData cachedData;
    public boolean userVisible;

    /**
     * The null check covers calls that arrive before inflate has created the catalog view, such as
     * a visibility hint given early.
     */
    private void dispatchPageVisible(boolean visible) {
        AbstractCatalogView view = this.catalogView;
        if (view != null) {
            view.onPageVisibleChanged(visible);
        }

    }

    @Nullable
    @Override
    public CachedData getCachedData() {
        return this.cachedData;
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public final View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The content view is created before createCatalogView runs, so a subclass may return from
        // createCatalogView a view it built in createContentView.
        View contentView = this.createContentView(layoutInflater.getContext());
        this.catalogView = this.createCatalogView();
        this.catalogView.setClickHandlers(new ViewTagClickListener<ColumnWrapper, ContentWrapper>() {
            @Override
            public void onTagClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull ContentWrapper contentWrapper) {
                AbstractCatalogInfoFragment.this.onContentClick(view, columnWrapper, contentWrapper);
            }
        }, new ViewTagClickListener<ColumnWrapper, ColumnActionWrapper>() {
            @Override
            public void onTagClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull ColumnActionWrapper columnActionWrapper) {
                AbstractCatalogInfoFragment.this.onActionClick(view, columnWrapper, columnActionWrapper);
            }
        }, new ViewTagClickListener<ColumnWrapper, BookBriefInfo>() {
            @Override
            public void onTagClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull BookBriefInfo bookBriefInfo) {
                AbstractCatalogInfoFragment.this.onBookClick(view, columnWrapper, bookBriefInfo);
            }
        });
        return contentView;
    }

    public abstract void onActionClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull ColumnActionWrapper columnActionWrapper);

    public abstract void onBookClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull BookBriefInfo bookBriefInfo);

    public abstract void onContentClick(@NonNull View view, @NonNull ColumnWrapper columnWrapper, @NonNull ContentWrapper contentWrapper);

    @Override
    public void onPause() {
        super.onPause();
        // Only a page the user can see reports hidden on pause and visible on resume; pages that
        // are not user-visible are left as they are.
        if (this.userVisible) {
            this.dispatchPageVisible(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userVisible) {
            this.dispatchPageVisible(true);
        }

    }

    @Override
    public final void setCachedData(@NonNull CachedData cachedData) {
        this.cachedData = cachedData;
    }

    @Override
    public void setListeners(View view) {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            AppLog2.w("Hr_Content_Catalog_AbstractCatalogInfoFragment", "initData, bundle is null");
        } else {
            // The catalog is bound here, not in initData, using the catalogView set by inflate. A
            // missing TabItem leaves the view unbound without a log line.
            TabItem tabItem = ObjectContainer.get(arguments.getLong(OBJECT_ID_KEY), TabItem.class);
            if (tabItem != null) {
                this.catalogView.bindCatalog(tabItem, this);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a real change of the hint is forwarded, so a repeated hint with the same value does
        // not notify the view twice.
        if (this.userVisible != isVisibleToUser) {
            this.userVisible = isVisibleToUser;
            this.dispatchPageVisible(isVisibleToUser);
        }
    }

    @NonNull
    public abstract AbstractCatalogView createCatalogView();

    @NonNull
    public abstract View createContentView(Context context);
}
