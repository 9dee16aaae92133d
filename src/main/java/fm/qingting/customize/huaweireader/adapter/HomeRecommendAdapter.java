/*
 * Renders the home recommendation feed as a multi-type list. Each HomeRecommendBean becomes one
 * row whose view type picks a layout and a bind method. Most rows host a nested RecyclerView whose
 * child adapter is fed from bean.items. convert casts each item and passes it to bindByType, which
 * dispatches on the holder's view type. Child clicks on R.id.ll_title_more come back through
 * onItemChildClick and open the row's url_scheme via Router.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendBean;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import fm.qingting.customize.huaweireader.common.widget.GestureBanner;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.GridSpacingItemDecoration;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.SpecialBoundaryGridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerDelegate;
import unnamed.BannerPagerAdapter;
import unnamed.DensityUtil;
import unnamed.AppLogger;
import unnamed.Router;

public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Kept so a banner bound later still receives it; while null, bindBanner leaves the banner's
     * listener untouched.
     */
    public GestureBanner.GestureListener gestureListener;
    /**
     * Null until a banner row binds, then overwritten on every bind, so it always points at the
     * banner bound most recently.
     */
    public GestureBanner banner;

    /**
     * Registers one layout per view type before any row binds: 3 banner, 4 fast entries, 0 grid, 1
     * list, 2 special. Types 0 and 1 share a layout and differ only in the inner layout manager
     * and adapter that their bind methods set up.
     */
    public HomeRecommendAdapter(List data) {
        super(data);
        addItemType(3, R.layout.qt_adapter_home_banner);
        addItemType(4, R.layout.qt_adapter_home_contain_fast);
        addItemType(0, R.layout.qt_adapter_home_recommend);
        addItemType(1, R.layout.qt_adapter_home_recommend);
        addItemType(2, R.layout.qt_adapter_home_recommend_sepcial_contain);
        setOnItemChildClickListener(this);
    }

    /**
     * Exposes the context of the given adapter.
     */
    public static Context contextOf(HomeRecommendAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        // The cast assumes every data item is a HomeRecommendBean; any other type throws
        // ClassCastException here.
        bindByType(helper, (HomeRecommendBean) o);
    }

    public void bindByType(BaseViewHolder helper, HomeRecommendBean item) {
        // Dispatch uses the view type the holder was created with. An unregistered type falls to
        // default and binds nothing.
        switch (helper.getItemViewType()) {
            case 3: // banner
                bindBanner(helper, item);
                break;
            case 4: // fast entries
                bindFast(helper, item);
                break;
            case 0: // grid
                bindGrid(helper, item);
                break;
            case 1: // list
                bindList(helper, item);
                break;
            case 2: // special
                bindSpecial(helper, item);
                break;
            default:
                break;
        }
    }


    public final void bindBanner(BaseViewHolder helper, HomeRecommendBean bean) {
        banner = helper.e(R.id.banner_content);
        if (gestureListener != null) {
            banner.setGestureListener(gestureListener);
        }
        banner.setData(bean.items, new ArrayList<>());
        // A fresh adapter and delegate, both holding this outer adapter, are created on every
        // bind.
        banner.setAdapter(new BannerPagerAdapter(this));
        banner.setDelegate(new BannerDelegate(this));
    }

    public final void bindFast(BaseViewHolder helper, HomeRecommendBean bean) {
        AppLogger.log("deal fast", bean);

        helper.b(R.id.ll_title_more);
        RecyclerView recyclerView = helper.e(R.id.recycler_fast);

        // Five fixed columns. A new layout manager and HomeFastAdapter are built on every bind, so
        // the nested list is rebuilt from bean.items each time the row is rebound.
        GridLayoutManager glayoutManager = new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(glayoutManager);
        recyclerView.setHasFixedSize(true);

        HomeFastAdapter homeFastAdapter = new HomeFastAdapter();
        homeFastAdapter.setNewData(bean.items);
        recyclerView.setAdapter(homeFastAdapter);

    }

    public final void bindGrid(BaseViewHolder helper, HomeRecommendBean bean) {
        AppLogger.log("deal grid", bean);
        // A null or empty url_scheme takes the first branch, because onItemChildClick would have
        // no scheme to open for this row.
        if (TextUtils.isEmpty(bean.url_scheme)) {
            //隐藏右边跳转图标、取消点击更多事件
            helper.a(R.id.ll_title_more, false);
        } else {
            helper.b(R.id.ll_title_more, true);
            helper.b(R.id.ll_title_more);
        }
        RelativeLayout rlTitle = helper.e(R.id.rl_title_bg);
        RecyclerView recyclerView = helper.e(R.id.recycler_inner_recommend);
        helper.a(R.id.tv_title_name, bean.title);

        GridLayoutManager glayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        // Holders are recycled, so the count check stops each rebind from adding another
        // decoration and widening the spacing. The dp values are converted to pixels for the
        // current density.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpecialBoundaryGridSpacingItemDecoration(3,0,0,DensityUtil.dp2px(recyclerView.getContext(),16),DensityUtil.dp2px(recyclerView.getContext(),16),DensityUtil.dp2px(recyclerView.getContext(),12)));
        recyclerView.setLayoutManager(glayoutManager);
        recyclerView.setHasFixedSize(true);

        // The section's url_scheme and title go to the grid adapter so its item clicks can store
        // the column id and name before routing. Items also go through setNewData, the data the
        // inner adapter binds from.
        HomeRecommendGridAdapter homeRecommendGridAdapter = new HomeRecommendGridAdapter(bean.items, bean.url_scheme, bean.title);
        homeRecommendGridAdapter.setNewData(bean.items);
        recyclerView.setAdapter(homeRecommendGridAdapter);
    }

    public final void bindList(BaseViewHolder helper, HomeRecommendBean bean) {
        AppLogger.log("deal list", bean);
        if (TextUtils.isEmpty(bean.url_scheme)) {
            //隐藏右边跳转图标、取消点击更多事件
            helper.a(R.id.ll_title_more, false);
        } else {
            helper.b(R.id.ll_title_more, true);
            helper.b(R.id.ll_title_more);
        }

        RelativeLayout rlTitle = helper.e(R.id.rl_title_bg);
        RecyclerView recyclerView = helper.e(R.id.recycler_inner_recommend);
        // Binding writes into the static util.columeName, which HomeRecommendGridAdapter also sets
        // on click. Whichever row binds or is tapped last decides its value.
        util.columeName = bean.title;
        helper.a(R.id.tv_title_name, bean.title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        HomeRecommendListAdapter homeRecommendListAdapter = new HomeRecommendListAdapter();
        homeRecommendListAdapter.setNewData(bean.items);
        recyclerView.setAdapter(homeRecommendListAdapter);

    }

    public final void bindSpecial(BaseViewHolder helper, HomeRecommendBean bean) {
        AppLogger.log("deal", bean);
        RecyclerView recyclerView = helper.e(R.id.recycler_inner_recommend);

        GridLayoutManager glayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        // Same recycle guard as in bindGrid, here for two columns with 16dp spacing.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(recyclerView.getContext(), 16), true));
        recyclerView.setLayoutManager(glayoutManager);
        recyclerView.setHasFixedSize(true);

        HomeRecommendSpecialAdapter adapter = new HomeRecommendSpecialAdapter();
        adapter.setNewData(bean.items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position belongs to the outer feed, so the bean is the whole section, and its own
        // url_scheme and title are opened.
        if (view.getId() == R.id.ll_title_more) {
            HomeRecommendBean bean = (HomeRecommendBean) getItem(position);
            Router.getInstance().open(bean.url_scheme, bean.title, mContext);
        }
    }

    /**
     * Safe to call before or after the banner binds: the listener is stored for later binds and
     * applied at once to the last bound banner, if any.
     */
    public void setGestureListener(GestureBanner.GestureListener gestureListener) {
        this.gestureListener = gestureListener;
        if (banner != null) {
            banner.setGestureListener(this.gestureListener);
        }
    }
}
