/*
 * Shows the first two items of a factory as a pair of LeaveView cards. getItemCount is fixed at 2
 * and each position reads the item at the same index. A layout helper is created with top padding,
 * and its gap and side paddings are then set by applyPadding. applyPadding runs again on each
 * screen resize, before a full rebind.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.LeaveView;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.LayoutConstants;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.CatalogLayoutUtils;
import unnamed.c1;
import unnamed.j0;

public class TwoLeavesAdapter extends BaseSubAdapter.SimpleSubAdapter implements ScreenResizeAdapter {
    public BookItemFactory params;

    /**
     * This stays null until onCreateLayoutHelper runs. applyPadding does nothing before then.
     */
    public c1 layoutHelper;

    public TwoLeavesAdapter(@NonNull BookItemFactory params) {
        this.params = params;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createLeaveView(context);
    }

    @Override
    public void bindItemView(View itemView, int position) {
        bindLeave((LeaveView) itemView, position);
    }

    public void bindLeave(LeaveView leaveView, int position) {
        // Only positions 0 and 1 are bound. The factory's list must hold at least two items for
        // both cards to get data.
        if (position != 0 && position != 1) {
            return;
        }

        BookItemData item = (BookItemData) params.getItems().get(position);
        params.getListener().setTarget(leaveView, params.getSimpleColumn(), item);

        leaveView.fillData(item.getName(), item.getIntro(), item.getPicUrl(), item.getBookBriefInfo());
        leaveView.fillExposureData(params, item);
    }

    @NonNull
    public LeaveView createLeaveView(@NonNull Context context) {
        LeaveView view = new LeaveView(context);
        view.setCoverAspectRatio(2.38F);
        // Each card is registered with the shared visibility source once, when it is created.
        OverlayAttacher.watch(view, params.getVisibilitySource());
        return view;
    }

    @Override
    public j0 onCreateLayoutHelper() {
        layoutHelper = new c1(2);
        layoutHelper.setPaddingTop(ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l));
        applyPadding();
        return layoutHelper;
    }

    @Override
    public void onScreenResize() {
        // The padding is recomputed before the rebind so that the new values follow the current
        // device type and portrait width.
        applyPadding();
        notifyDataSetChanged();
    }

    private void applyPadding() {
        if (layoutHelper != null) {
            if (CatalogLayoutUtils.isPad()) {
                // On a pad the gap is a quarter of the portrait width and each side padding is an
                // eighth, which together take up half of it. For example, a width of 800 gives a
                // gap of 200 and 100 on each side.
                layoutHelper.setHGap(CatalogLayoutUtils.getPortraitWidth() / 4);
                layoutHelper.setPaddingLeft(CatalogLayoutUtils.getPortraitWidth() / 8);
                layoutHelper.setPaddingRight(CatalogLayoutUtils.getPortraitWidth() / 8);
            } else {
                layoutHelper.setHGap(LayoutConstants.GAP);
                layoutHelper.setPaddingLeft(LayoutConstants.MARGIN_H);
                layoutHelper.setPaddingRight(LayoutConstants.MARGIN_H);
            }
        }
    }
}
