/*
 * Shows one catalog's column list in a grid, with loading, no-data and error states, an
 * advertising dialog and a floating pendant. newInstance stores the tab, position, catalog id and
 * catalog name as arguments. initViews reads the tab and position for the adapter, and
 * loadCatalogInfo reads the catalog id and name for the presenter requests. The presenter answers
 * through the CatalogInfoView callbacks, which swap between the empty layout and the list, hand
 * data to the adapter, or ask for the alert dialog or the pendant. The grid's column count is
 * recomputed on configuration, multi-window and restored-state changes.
 */
package com.huawei.reader.content.impl.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.PendentView;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.category.adapter.CategoryListAdapter;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.ColumnFilterGroup;
import com.huawei.reader.listen.R;

import java.util.ArrayList;

import unnamed.ActivityWindowUtils;
import unnamed.AdDialogListener;
import unnamed.AdvertDialogInfo;
import unnamed.AdvertJumpUtils;
import unnamed.AdvertReportParams;
import unnamed.AppLog2;
import unnamed.CatalogInfoView;
import unnamed.CategoryPresenter;
import unnamed.ColumnCard;
import unnamed.PendentImageListener;
import unnamed.PopType;
import unnamed.PopupFromType;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class CategoryListFragment extends BaseFragment implements CatalogInfoView<ColumnFilterGroup> {

    /**
     * Last dialog created by showAlter, kept so a reload or a skipped alert can dismiss it while
     * it is still visible.
     */
    public AdvertDialogFragment advertDialog;

    public RecyclerView recyclerView;

    public EmptyLayoutView emptyLayoutView;

    public PendentView pendentView;

    /**
     * Created with the fragment, so getCatalogInfoSuccess always has an adapter to refresh.
     */
    public CategoryListAdapter adapter = new CategoryListAdapter();

    /**
     * Null until initViews runs; loadCatalogInfo treats a null presenter like a missing catalog id
     * and shows the no-data view.
     */
    public CategoryPresenter catalogPresenter;

    /**
     * Created lazily and set back to null when removed, so the remove-then-add in showFlow leaves
     * at most one listener attached.
     */
    public ScrollListener scrollListener;

    /**
     * The key strings here must match the ones read back in initViews and loadCatalogInfo, or
     * those reads return null or zero.
     */
    public static CategoryListFragment newInstance(int position, String tabId, String catalogId, String catalogName) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabId", tabId);
        args.putString("catalogId", catalogId);
        args.putString("catalogName", catalogName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyLayoutView = view.findViewById(R.id.empty_layout_view);
        pendentView = view.findViewById(R.id.pendent_view);
        // The presenter gets this fragment as its view, which is how the show and hide callbacks
        // below are reached.
        catalogPresenter = new CategoryPresenter(this);
        // Runs after the RecyclerView is found, because updateColumnSize returns early while
        // recyclerView is null.
        updateColumnSize();
        Bundle arguments = getArguments();
        // Without arguments the adapter keeps its default tab id and position.
        if (arguments != null) {
            adapter.setTabId(arguments.getString("tabId"));
            adapter.setPosition(arguments.getInt("position"));
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(View view) {
        // 重写函数，用于初始化数据
    }

    @Override
    public void setListeners(View view) {
        loadCatalogInfo();
    }

    /**
     * Also serves as the retry action of the data-error view. A missing or blank catalog id shows
     * no-data and sends no request.
     */
    private void loadCatalogInfo() {
        Bundle arguments = getArguments();
        if (catalogPresenter == null || arguments == null
            || !StringUtils4.isNotBlank(arguments.getString("catalogId"))) {
            showCatalogInfoDataEmptyView();
        } else {
            String catalogId = arguments.getString("catalogId");
            String catalogName = arguments.getString("catalogName");
            catalogPresenter.getCatalogInfo(catalogId, catalogName, null, null, true);
            // Before the ad requests are sent, any visible dialog is closed and the pendant
            // hidden, so an ad from an earlier load stays hidden unless showAlter or showFlow is
            // called again.
            dismissAdvertDialog();
            catalogPresenter.fetchAlterData(catalogId);
            ViewUtils.setVisibility(pendentView, false);
            catalogPresenter.fetchFlowData(catalogId);
        }
    }

    private void dismissAdvertDialog() {
        if (advertDialog != null && advertDialog.isVisible()) {
            advertDialog.dismiss();
        }
    }

    /**
     * The listener object is reused if it already exists; it is only attached when the
     * RecyclerView has been found.
     */
    private void addScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * The field is cleared only when the listener is actually detached, so a later add creates a
     * fresh instance.
     */
    private void removeScrollListener() {
        if (scrollListener != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the root's layout params come from no parent container.
        return layoutInflater.inflate(R.layout.content_fragment_category_list, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog2.e("Content_Category_CategoryListFragment", "onConfigurationChanged");
        updateColumnSize();
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateColumnSize();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateColumnSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (catalogPresenter != null) {
            catalogPresenter.onDestroy();
        }
    }

    /**
     * Each state method hides the list while the empty layout shows its state, and does nothing if
     * the empty layout was not found.
     */
    @Override
    public void showCatalogInfoLoadingView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(recyclerView, false);
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void hideCatalogInfoLoadingView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
            ViewUtils.setVisibility(recyclerView, true);
        }
    }

    @Override
    public void showCatalogInfoNetworkErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(recyclerView, false);
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void showCatalogInfoDataEmptyView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(recyclerView, false);
            emptyLayoutView.showNoData();
        }
    }

    /**
     * Unlike the other states, the data-error view becomes clickable, and a tap reruns
     * loadCatalogInfo as a retry.
     */
    @Override
    public void showCatalogInfoDataGetErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(recyclerView, false);
            emptyLayoutView.showDataGetError();
            // A new listener replaces the previous one each time this error is shown, so repeated
            // errors never stack retries.
            emptyLayoutView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    loadCatalogInfo();
                }
            });
        }
    }

    @Override
    public void getCatalogInfoSuccess(final ColumnFilterGroup columnInfo) {
        adapter.refreshCategoryList(columnInfo);
    }

    /**
     * AdvertDialogInfo decides whether the alert is still wanted; if not, any open dialog is
     * dismissed instead.
     */
    @Override
    public void showAlter(@NonNull final Advert advert, @NonNull final DialogPendentRequestBean bean) {
        final AdvertDialogInfo dialogInfo = AdvertDialogInfo.newInstance(advert, bean);
        if (!dialogInfo.isNeedShowAlert()) {
            AppLog2.i("Content_Category_CategoryListFragment", "startShowAlert do not need show again return");
            dismissAdvertDialog();
            return;
        }
        advertDialog = AdvertDialogFragment.newInstance(advert, bean);
        advertDialog.setListener(new AdDialogListener() {
            @Override
            public void onClickDialogImageView() {
                jumpToAdvertTarget(advert, bean);
            }

            @Override
            public void close() {
                // Closing marks this dialogInfo as no longer needing the alert, so its
                // isNeedShowAlert check fails afterwards.
                dialogInfo.setNeedShowAlert(false);
            }
        });

        // The dialog is only shown when the context is a FragmentActivity, since that supplies the
        // fragment manager; otherwise it is built but never displayed.
        if (this.mContext instanceof FragmentActivity) {
            advertDialog.show(((FragmentActivity) this.mContext).getSupportFragmentManager(),
                "Content_Category_CategoryListFragment");
        }
    }

    /**
     * Builds report parameters from the advert and a ColumnCard with an empty item list and the
     * bean's column id, then starts the jump. opType 4 maps to DIALOG and 5 to FLOATING; any other
     * value leaves the from-type unset. For example, a pendant tap with opType 5 reports FLOATING
     * with pop type CATEGORY_POP.
     */
    private void jumpToAdvertTarget(final Advert advert, DialogPendentRequestBean bean) {
        ColumnCard column = new ColumnCard();
        column.setItems(new ArrayList<>());
        column.setId(bean.getColumnId());
        AdvertReportParams advertReportParams = new AdvertReportParams(advert, column);
        if (bean.getOpType() == 4) {
            advertReportParams.setV007FromType(PopupFromType.DIALOG);
        } else if (bean.getOpType() == 5) {
            advertReportParams.setV007FromType(PopupFromType.FLOATING);
        }
        advertReportParams.setV007PopType(PopType.CATEGORY_POP);
        V023Event v023Event = new V023Event();
        v023Event.setFromType("23");
        advertReportParams.setV023Event(v023Event);
        AdvertJumpUtils.startJumpToTarget(getActivity(), advertReportParams);
    }

    /**
     * Shows the floating pendant when AdvertDialogInfo says it is still wanted; otherwise the
     * pendant is hidden and nothing else changes.
     */
    @Override
    public void showFlow(@NonNull final Advert advert, @NonNull final DialogPendentRequestBean bean) {
        final AdvertDialogInfo dialogInfo = AdvertDialogInfo.newInstance(advert, bean);
        if (!dialogInfo.isNeedShowFlow()) {
            AppLog2.i("Content_Category_CategoryListFragment", "startShowFlow do not need show flow again return");
            ViewUtils.setVisibility(pendentView, false);
            return;
        }

        // Removing before adding keeps repeated showFlow calls from stacking scroll listeners on
        // the list.
        removeScrollListener();
        addScrollListener();
        if (pendentView != null) {
            pendentView.setAdvert(advert);
            pendentView.show();
            pendentView.setPendentBean(bean);
            ViewUtils.setVisibility(pendentView, true);
            // Taps on the pendant go through the same jump as dialog taps; closing it also
            // detaches the scroll listener, so scrolling no longer toggles it.
            pendentView.setPendentViewListener(new PendentImageListener() {
                @Override
                public void onClickPendentImageView() {
                    jumpToAdvertTarget(advert, bean);
                }

                @Override
                public void close() {
                    removeScrollListener();
                    dialogInfo.setNeedShowFlow(false);
                }
            });
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Screen type 1 gives 5 columns, 2 gives 6, and any other value gives 3. Each call installs a
     * new GridLayoutManager in place of the old one.
     */
    private void updateColumnSize() {
        if (recyclerView == null) {
            AppLog2.e("Content_Category_CategoryListFragment", "setColumnSize recyclerView is null");
            return;
        }

        // The screen type is taken from the activity found from getActivity, so the column count
        // follows the window the fragment is in.
        int screenType = ScreenUtils.getScreenType(ActivityWindowUtils.findActivity(getActivity()));
        switch (screenType) {
            case 1:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
                return;
            case 2:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
                return;
            default:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
    }

    /**
     * Hides the pendant while the list moves and shows it again once scrolling stops, but only
     * while the pendant view is visible.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This checks view visibility, so after the pendant is hidden by setVisibility it
            // stays hidden when scrolling stops.
            if (!ViewUtils.isVisibility(pendentView)) {
                AppLog2.w("Content_Category_CategoryListFragment", "onScrollStateChanged not visible return");
                return;
            }
            // Only the idle state brings the pendant back; the dragging and settling states leave
            // it as onScrolled set it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendentView.show();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A zero dy means no vertical movement, for example a purely horizontal scroll or a
            // layout pass, so the pendant stays as it is.
            if (dy == 0) {
                return;
            }

            if (!ViewUtils.isVisibility(pendentView)) {
                return;
            }
            pendentView.hide();
        }
    }
}
