/*
 * Hosts the titled horizontal product list on the listening VIP page and passes selections up to
 * the page. setProductInfo picks products from the right-display info and hands them to
 * ListenVipProductAdapter. The adapter's reports come back through onItemSelect: params carrying a
 * product go to the listener set by setItemListener, and position-only params scroll the list.
 * Touch handling keeps the parent and the swipe-back activity from taking drags while a finger is
 * down. Padding and title layout are applied on creation and again on every configuration change.
 */
package com.huawei.reader.purchase.impl.listenvip.product;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.bean.VipPurchaseParams;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.RightDisplayMatcher;
import unnamed.PadLayoutUtils;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ItemClickListener2;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ListenVipProductView extends LinearLayout {

    private static final String TAG = "Purchase_VIP_ListenVipProductView";

    private TextView titleView;

    private RecyclerView packageRecyclerView;

    private ListenVipProductAdapter adapter;

    private Context context;

    /**
     * Set through setItemListener; while it is null, product selections are dropped.
     */
    private ItemClickListener2<VipPurchaseParams> itemSelectListener;

    public ListenVipProductView(Context context) {
        super(context);
        initView(context);
    }

    public ListenVipProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenVipProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Gives every item except the first a leading gap of reader_margin_m, on the right in
     * right-to-left layouts and on the left otherwise, so gaps fall only between items.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition != 0) {
                int margin = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_m);
                if (ScreenUtils.isLayoutDirectionRTL()) {
                    outRect.right = margin;
                } else {
                    outRect.left = margin;
                }
            }
        }
    };

    /**
     * Params with a product come from binding the selected row and go to the page listener.
     * Position-only params are scrolled to when they fall within 0 to count minus 1, so a -1 for a
     * product not found in the list is ignored. The visible range is only logged.
     */
    private void onItemSelect(LinearLayoutManager layoutManager, VipPurchaseParams item) {
        if (item == null) {
            return;
        }
        if (item.getProduct() != null) {
            if (itemSelectListener != null) {
                itemSelectListener.onItemClick(item);
            }
        } else {
            int position = item.getPosition();
            String message = new StringBuilder().append("setOnItemSelect position: ").append(position)
                    .append(" ,first: ").append(layoutManager.findFirstCompletelyVisibleItemPosition())
                    .append(" ,last: ").append(layoutManager.findLastCompletelyVisibleItemPosition()).toString();
            AppLog2.d(TAG, message);
            if (position >= 0 && position < adapter.getItemCount()) {
                packageRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Turns swipe-back off while a touch is in progress on the list and back on at up or cancel.
     * It applies only when the context is a BaseSwipeBackActivity, and it returns false so the
     * list still handles the event.
     */
    private boolean onProductTouch(View view, MotionEvent event) {
        if (context instanceof BaseSwipeBackActivity) {
            boolean isFinished = event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL;
            ((BaseSwipeBackActivity) context).setSwipeBackEnable(isFinished);
        } else {
            AppLog2.w(TAG, "onTouch not BaseSwipeBackActivity!");
        }
        return false;
    }

    /**
     * The title layout update needs an Activity, so with any other context only the list padding
     * is updated.
     */
    private void updateLayoutByScreen() {
        if (context instanceof Activity) {
            PadLayoutUtils.updateViewLayoutByScreen4VipPage((Activity) context, titleView);
        }

        PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, packageRecyclerView);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.listen_purchase_vip_product_view, this);
        titleView = ViewUtils.findViewById(this, R.id.tv_vip_package_title);
        packageRecyclerView = ViewUtils.findViewById(this, R.id.rv_vip_package);
        packageRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packageRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ListenVipProductAdapter(this.context);
        packageRecyclerView.setAdapter(adapter);
        packageRecyclerView.addItemDecoration(itemDecoration);

        updateLayoutByScreen();

        // The lambda captures the layout manager so onItemSelect can log the visible item range.
        adapter.setOnItemSelectListener((item) -> onItemSelect(linearLayoutManager, item));

        packageRecyclerView.setOnTouchListener(this::onProductTouch);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        // Asks the parent not to intercept while a finger is down or moving, and releases that
        // request on any other action, such as up or cancel.
        boolean isDisallow = ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE;
        parent.requestDisallowInterceptTouchEvent(isDisallow);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog2.i(TAG, "onConfigurationChanged!");
        updateLayoutByScreen();
    }

    public void setItemListener(ItemClickListener2<VipPurchaseParams> listener) {
        itemSelectListener = listener;
    }

    /**
     * A null info hides this view. Otherwise b is passed to RightDisplayMatcher to choose the
     * products, and promotions are shown unless isExclusiveGiftActivity is true.
     */
    public void setProductInfo(RightDisplayInfo rightDisplayInfo, boolean b, boolean isExclusiveGiftActivity) {
        if (rightDisplayInfo == null) {
            AppLog2.w(TAG, "setProductInfo rightDisplayInfo is null!");
            ViewUtils.setVisibility(this, false);
            return;
        }
        if (adapter != null) {
            List<Product> vipProductsByType = RightDisplayMatcher.getVipProductsByType(rightDisplayInfo, b);
            adapter.setProductList(CollectionUtils.getNonNullList(vipProductsByType), !isExclusiveGiftActivity);
        }
    }
}
