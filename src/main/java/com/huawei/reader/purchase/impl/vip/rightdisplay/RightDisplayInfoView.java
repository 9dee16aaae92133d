/*
 * Tab strip for the VIP rights page: a title above a horizontal list of right tabs driven by
 * RightDisplayTabAdapter. The owner pushes data in through setViewData and refreshUserVipRight and
 * hears tab choices through setListener, which forwards the adapter's item callback to an
 * ItemClickListener. The adapter reports the selected index back through a position callback, and
 * the view scrolls that tab into view. dispatchTouchEvent keeps horizontal drags inside the strip
 * by stopping the parent from intercepting until a clearly vertical move is seen.
 */
package com.huawei.reader.purchase.impl.vip.rightdisplay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AllVipRights;
import unnamed.PadLayoutUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 会员权益tab子页面
 */
public class RightDisplayInfoView extends LinearLayout {

    private static final String TAG = "Purchase_VIP_RightDisplayInfoView";

    private Context context;

    private RightDisplayTabAdapter adapter;

    private RecyclerView recyclerView;

    private TextView titleView;

    /**
     * Set by setListener and read at each callback; while null, choices only update the selection.
     */
    private ItemClickListener listener;

    /**
     * System touch slop in pixels, read once in initView; vertical moves up to this distance never
     * release the parent.
     */
    private int touchSlop;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for move distances.
     */
    private float downX;

    private float downY;

    public RightDisplayInfoView(Context context) {
        super(context);
        initView(context);
    }

    public RightDisplayInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RightDisplayInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Field initializers run before the constructor body, so this decoration already exists when
     * initView adds it. It puts a reader_margin_m gap before every tab but the first, on the left
     * in left-to-right layouts and on the right in RTL, so gaps sit only between tabs.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                int padding = ResourceUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_m);
                if (ScreenUtils.isLayoutDirectionRTL()) {
                    outRect.right = padding;
                } else {
                    outRect.left = padding;
                }
            }
        }
    };

    /**
     * Receives the index chosen by the adapter; null is treated as the first tab.
     */
    private void scrollToSelected(LinearLayoutManager linearLayoutManager, Integer position) {
        if (position == null) {
            position = 0;
        }
        Logger.d(TAG,
            "setOnItemSelect position: " + position + " ,first: " + linearLayoutManager.findFirstCompletelyVisibleItemPosition() + " ,last: "
                + linearLayoutManager.findLastCompletelyVisibleItemPosition());
        // Out-of-range indexes are ignored; scrollToPosition only brings the tab into view and
        // does not change the selection.
        if (position >= 0 && position < adapter.getItemCount()) {
            recyclerView.scrollToPosition(position);
        }
    }

    // 通知外部监听者权益项被点击
    private void notifyItemClick(RightDisplayInfo rightDisplayInfo) {
        if (listener != null) {
            listener.onItemClick(rightDisplayInfo);
        }
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.purchase_vip_right_display_info_view, this);
        titleView = ViewUtils.findViewById(this, R.id.tv_right_display_title);
        recyclerView = ViewUtils.findViewById(this, R.id.rv_display_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RightDisplayTabAdapter(this.context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        PadLayoutUtils.updateViewPaddingByScreen4VipPage(this.context, titleView);
        PadLayoutUtils.updateViewPaddingByScreen4VipPage(this.context, recyclerView);

        // The lambda captures this layout manager for the debug log in scrollToSelected.
        adapter.setPositionCallback(position -> scrollToSelected(linearLayoutManager, position));

        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Down always claims the gesture, so the parent cannot start intercepting before
                // the drag direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                float absX = Math.abs(moveX - downX);
                float absY = Math.abs(moveY - downY);
                // The parent gets the gesture back when the vertical movement passes the slop and
                // is larger than the horizontal one. Example: slop 8, dx 5, dy 30 releases the
                // parent.
                if (absY > touchSlop && absY > absX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 非明显纵向滑动时，不允许父布局拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Up, cancel and any other action hand interception back to the parent.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on, so the list still scrolls; only the parent's right to
        // intercept changes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding is re-applied for the new configuration, as in initView.
        PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, titleView);
        PadLayoutUtils.updateViewPaddingByScreen4VipPage(context, recyclerView);
    }

    /**
     * 刷新用户权益
     *
     * @param userVipRights 刷新的权益信息
     */
    public void refreshUserVipRight(List<UserVipRight> userVipRights) {
        Logger.d(TAG, "refreshUserVipRight");
        if (adapter != null) {
            adapter.refreshUserVipRights(userVipRights);
        }
    }

    // 设置权益项点击监听
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
        Logger.d(TAG, "setListener");

        // The adapter is created in initView, so this check passes for any constructed view;
        // because notifyItemClick reads the field, a later setListener simply changes who is
        // notified.
        if (adapter != null) {
            adapter.setOnItemClickListener(rightDisplayInfo -> notifyItemClick(rightDisplayInfo));
        }
    }

    /**
     * 权益介绍更新
     *
     * @param allVipRights 会员权益信息
     * @param rights       用户权益
     * @param rightId      选中权益
     */
    public void setViewData(AllVipRights allVipRights, List<UserVipRight> rights, String rightId) {
        Logger.d(TAG, "setViewData");
        if (adapter != null) {
            // The adapter selects rightId, or the first tab when it is absent, and fires the item
            // callback at once, so setListener must run before this for the owner to hear the
            // initial selection.
            adapter.setRightDisplayInfos(allVipRights, rights, rightId);
        }
    }

    /**
     * Receives the right info of the tab chosen by a click or by the adapter's initial selection.
     */
    public interface ItemClickListener {
        void onItemClick(RightDisplayInfo rightDisplayInfo);
    }

}
