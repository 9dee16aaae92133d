/*
 * Composite section showing a title, an optional more entry and a horizontal list of right
 * pictures fed through VipRightAdapter. Each constructor runs initView once to inflate the layout,
 * set up the more entry and wire the list. setRightDisplayInfo then either hides the whole section
 * or hands the pictures to the adapter. On a configuration change the adapter is replaced by a new
 * one holding the same pictures, so every item is bound again and its width recomputed. The more
 * entry opens a catalog through a service resolved at click time, with an id read from custom
 * configuration.
 */
package com.huawei.reader.purchase.impl.vip.right;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipCatalogService;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PadLayoutUtils;
import unnamed.CastUtils;
import unnamed.ServiceLoader;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.ConfigManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.DeviceUtils;

public class VipRightView extends LinearLayout {
    private static final String TAG = "Purchase_VipRightView";

    /**
     * Last list passed to setRightDisplayInfo; the adapter keeps its own sorted copy.
     */
    private List<RightDisplayInfo.RightPic> rightInfos;

    private VipRightAdapter adapter;

    private RecyclerView contentView;

    private TextView titleView;

    private View moreView;

    public VipRightView(Context context) {
        super(context);
        initView(context);
    }

    public VipRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 点击到查看全部
     *
     * @param context context
     * @param catalogId 目录id
     */
    private void launchCatalog(Context context, String catalogId) {
        // The service is resolved on each click; when none is found the click only logs an error.
        IVipCatalogService vipCatalogService = ServiceLoader.getService(IVipCatalogService.class);
        if (vipCatalogService != null) {
            vipCatalogService.launchVipCatalogActivity(context, catalogId);
        } else {
            Logger.e(TAG, "jump2ListenCatalogActivity: IVipCatalogService is null");
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.purchase_composite_widget_vip_right, this, true);

        titleView = findViewById(R.id.purchase_listen_vip_right_title);
        moreView = findViewById(R.id.purchase_listen_vip_right_more);
        // The id is read once here and captured by the click listener, so the entry keeps using
        // the value present when the view was built.
        String catalogId = getCatalogId();
        Logger.i(TAG, "initView, catalog id : " + catalogId);

        // The more entry shows only on non phone-pad builds with a non-empty catalog id.
        if (DeviceUtils.isPhonePadVersion() || TextUtils.isEmpty(catalogId)) {
            moreView.setVisibility(GONE);
        } else {
            moreView.setVisibility(VISIBLE);
            ViewUtils.setSafeClickListener(moreView, new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    launchCatalog(context, catalogId);
                }
            });
        }

        adapter = new VipRightAdapter(context);

        contentView = findViewById(R.id.purchase_listen_vip_right_content);
        // Nested scrolling is off so the horizontal list does not feed scroll into the parent's
        // nested scrolling.
        contentView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentView.setLayoutManager(linearLayoutManager);
        contentView.setAdapter(adapter);
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸列表时禁用侧滑返回，抬起或取消后恢复
                BaseSwipeBackActivity swipeBackActivity = CastUtils.cast(getContext(), BaseSwipeBackActivity.class);
                if (swipeBackActivity != null) {
                    swipeBackActivity.setSwipeBackEnable(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
                }
                // Returning false leaves the event to the RecyclerView so it still scrolls; a
                // context that isn't a BaseSwipeBackActivity skips the toggle.
                return false;
            }
        });
        // The divider line is visible only on phone-pad builds.
        ViewUtils.setVisibility(findViewById(R.id.view_line), DeviceUtils.isPhonePadVersion());

        // Non phone-pad builds get the VIP-page padding on title and list; phone-pad builds get a
        // minimum title height instead.
        if (!DeviceUtils.isPhonePadVersion()) {
            PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, findViewById(R.id.purchase_listen_vip_right_title_layout));
            PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, contentView);
        } else {
            findViewById(R.id.purchase_listen_vip_right_title_layout)
                .setMinimumHeight(ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.purchase_right_display_info_title_min_height));
        }
    }

    /**
     * 获取跳转目录id
     *
     * @return String
     */
    public static String getCatalogId() {
        // Value of the listen_vip_catalog_id custom config; an empty value hides the more entry.
        return ConfigManager.getInstance().getCustomConfig().getConfig("listen_vip_catalog_id");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pictures are read from the old adapter before it is replaced; setPictures copies them
        // into the new adapter's own list, so the old list is only read.
        List<RightDisplayInfo.RightPic> pictures = adapter.getData();
        // A fresh adapter forces every item to bind again, which runs adjustItemWidth against the
        // new window size.
        adapter = new VipRightAdapter(getContext());
        contentView.setAdapter(adapter);
        adapter.setPictures(pictures);

        // Padding is re-applied for the new configuration, matching what initView did on non
        // phone-pad builds.
        if (!DeviceUtils.isPhonePadVersion()) {
            PadLayoutUtils.updateViewPaddingByScreen4VipPage(getContext(), findViewById(R.id.purchase_listen_vip_right_title_layout));
            PadLayoutUtils.updateViewPaddingByScreen4VipPage(getContext(), contentView);
        }
    }

    public void setRightDisplayInfo(RightDisplayInfo rightDisplayInfo) {
        Logger.i(TAG, "setRightDisplayInfo");
        // A null info, or one without pictures, hides the whole section; a later call with
        // pictures makes it visible again.
        if (rightDisplayInfo == null) {
            Logger.w(TAG, "setRightDisplayInfo: rightDisplayInfo is null");
            this.setVisibility(GONE);
            return;
        }

        rightInfos = rightDisplayInfo.getPics();

        if (CollectionUtils.isEmpty(rightInfos)) {
            Logger.i(TAG, "setRightDisplayInfo: rightDisplayInfo.getPics() isEmpty.");
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            adapter.setPictures(rightInfos);
        }
    }

    /**
     * 设置标题
     *
     * @param res 标题
     */
    public void setTitle(@StringRes int res) {
        titleView.setText(res);
    }

    /**
     * 设置标题大小
     */
    public void setTitleSize(@DimenRes int res) {
        // The dimension is read in pixels and applied in px units, so the font scale is not
        // applied to it a second time.
        float fontSize = ResourceUtils.getDimensionPixelSize(getContext(), res);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

}
