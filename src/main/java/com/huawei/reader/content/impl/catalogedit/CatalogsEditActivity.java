/*
 * Lets the user rearrange two grids of catalog entries: the ones in use and the others available
 * to add. A presenter supplies both lists in onCreate and gets them back through saveCatalogs when
 * the page is left, when its state is saved or when edit mode is switched off. When an adapter
 * reports an item to exchange, onItemExchange hides that cell and removes the entry from its grid.
 * It then flies a copy across an overlay layer to the next free cell of the other grid, where a
 * hidden placeholder is revealed when the animation ends. The editing flag, catalogId and the
 * moving flag are shared by the title bar, the in-use adapter and the animation callbacks, and
 * moving lets only one exchange run at a time.
 */
package com.huawei.reader.content.impl.catalogedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.catalogedit.adapter.CatalogsEditBaseAdapter;
import com.huawei.reader.content.impl.catalogedit.adapter.CatalogsEditMenuAdapter;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.CatalogBrief;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CatalogsEditContract;
import unnamed.CatalogsEditPresenterImpl;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.RtlUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 目录编辑页
 */
public class CatalogsEditActivity extends BaseActivity implements CatalogsEditContract.CatalogsEditView,
        CatalogsEditBaseAdapter.OnItemChangeListener, CatalogsEditMenuAdapter.ItemLongPressListener,
        CatalogsEditMenuAdapter.DragStartListener {
    /**
     * Bundle keys shared by startEditActivity, readIntentExtras and onSaveInstanceState; the
     * editing key is only written to saved state, never to the launch intent.
     */
    private static final String CATALOG_KEY_TAB_ID = "key_tab_id";
    private static final String CATALOG_KEY_TAB_NAME = "key_tab_name";
    private static final String CATALOG_KEY_CATALOG_ID = "key_catalog_id";
    private static final String CATALOG_KEY_EDITING = "key_editing_state";
    private static final String LOG = "Content_CatalogsEditActivity";
    /**
     * Horizontal inset in dp for the first column of a computed target cell, converted once into
     * EDGE_MARGIN pixels.
     */
    private static final float EDGE_DP = 8.0F;
    /**
     * 每行最多4个目录
     */
    private final static int NUMBER_OF_ITEMS = 4;
    /**
     * 边缘间距
     */
    public final static int EDGE_MARGIN = ResourceUtils.dp2Px(EDGE_DP);
    public TitleBarView titleBar;
    public HwTextView useTitle;
    public HwTextView otherTitle;
    public CatalogsEditContract.CatalogsEditPresenter presenter;
    public RecyclerView useRecycler;
    public RecyclerView otherRecycler;
    public CatalogsEditMenuAdapter useAdapter;
    public CatalogsEditBaseAdapter otherAdapter;
    public FrameLayout contentLayout;
    /**
     * Working copies of the two lists: readIntentExtras and refreshData replace them with the
     * presenter's lists, while clearData empties them in place and passes them to the adapters
     * again.
     */
    public List<CatalogBrief> selectedCatalogs = new ArrayList<>();
    public List<CatalogBrief> unselectedCatalogs = new ArrayList<>();
    /**
     * 编辑状态，默认不是编辑
     */
    public boolean editing = false;

    /**
     * 当前目录Id
     */
    public String catalogId;

    /**
     * 动画拖动视图
     */
    public View movingView;

    /**
     * 动画父级布局
     */
    public ViewGroup animLayer;

    /**
     * 是否正在移动
     */
    public boolean moving;

    /**
     * Measured size of the most recently exchanged cell, captured in onItemExchange; the target
     * offsets, row-height change and overlay copy size use it, and it stays 0 until the first
     * exchange.
     */
    public int itemWidth = 0;

    public int itemHeight = 0;

    /**
     * 拖拽排序的手势处理
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * Packs tab id, tab name and current catalog id into the extras that readIntentExtras reads,
     * then opens the page with a slide-in-from-up animation; finish plays the matching slide-down
     * exit.
     */
    public static void startEditActivity(@NonNull Activity activity, @NonNull String tabId, @NonNull String tabName,
            @NonNull String catalogId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATALOG_KEY_TAB_ID, tabId);
        bundle.putString(CATALOG_KEY_TAB_NAME, tabName);
        bundle.putString(CATALOG_KEY_CATALOG_ID, catalogId);
        Intent intent = new Intent(activity, CatalogsEditActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(activity, intent);
        activity.overridePendingTransition(R.anim.content_in_from_up, R.anim.content_catalog_edit_fake_anim);
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void initView() {
        contentLayout = (FrameLayout) ViewUtils.findViewById(this, R.id.fl_content);
        titleBar = (TitleBarView) ViewUtils.findViewById(this, R.id.catalog_title_view);
        titleBar.setTitleBoldText(true);
        // The icon and hint text follow the editing flag, which may already be true after
        // recreation from saved state, so the title bar starts in the mode the user left.
        titleBar.setRightImageRes(editing ? R.drawable.reader_common_ic_determine : R.drawable.reader_common_ic_editor);
        titleBar.setTitle(R.string.content_catalogs_edit_title);
        useTitle = (HwTextView) ViewUtils.findViewById(this, R.id.tv_use_catalogs_title);
        otherTitle = (HwTextView) ViewUtils.findViewById(this, R.id.tv_other_catalogs_title);
        String switchCatalogsText = ResourceUtils.getString(R.string.content_catalogs_edit_switch_catalogs);
        String dragSortText = ResourceUtils.getString(R.string.content_catalogs_edit_drag_sort);
        String addMoreText = ResourceUtils.getString(R.string.content_catalogs_edit_add_more_catalogs);
        useTitle.setText(this.editing ? dragSortText : switchCatalogsText);
        otherTitle.setText(addMoreText);
        // Both grids read catalogId and the lists filled in readIntentExtras, so that method must
        // have run first.
        initUseList();
        initOtherList();
        CurvedScreenUtils.offsetViewEdge(true, titleBar, findViewById(R.id.catalog_list_container));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        // Leaving through the back icon saves the current lists first, because finish alone does
        // not hand them to the presenter.
        titleBar.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                saveCatalogs();
                finish();
            }
        });

        // Toggles edit mode, marks the in-use adapter for animation, and saves the lists at once
        // when edit mode is left.
        titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                useAdapter.setEditing(editing);
                useAdapter.setNeedAnimate(true);
                if (editing) {
                    enterEditMode();
                } else {
                    exitEditMode();
                    saveCatalogs();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode and saves; a second Back saves again and
        // closes the page.
        if (editing) {
            editing = false;
            useAdapter.setEditing(false);
            useAdapter.setNeedAnimate(true);
            exitEditMode();
            saveCatalogs();
            Logger.i(LOG, "onBackPressed is editing state return");
            return;
        }
        saveCatalogs();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and both lists are created before the layout is inflated.
        readIntentExtras(savedInstanceState);
        setContentView(R.layout.content_activity_catalogs_edit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate, so it is set by the time this runs.
        presenter.onActivityDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the editing flag and catalogId go into the bundle; the lists are handed to the
        // presenter by saveCatalogs and read back from it in readIntentExtras on recreation.
        outState.putBoolean(CATALOG_KEY_EDITING, editing);
        outState.putString(CATALOG_KEY_CATALOG_ID, catalogId);
        saveCatalogs();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshData() {
        Logger.i(LOG, "refreshData");
        // Before the adapters are built, the call only logs and returns.
        if (useAdapter != null && otherAdapter != null) {
            selectedCatalogs = presenter.getSelectedCatalogs();
            unselectedCatalogs = presenter.getUnSelectedCatalogs();
            useAdapter.setCatalogBriefs(selectedCatalogs);
            otherAdapter.setCatalogBriefs(unselectedCatalogs);
            // If the current catalog is no longer among the selected ones, the first in-use item
            // becomes current; for example, selected [A, B] with catalogId C switches to A.
            if (!isCurrentCatalogSelected()) {
                catalogId = useAdapter.getFirstItemCatalogId();
                useAdapter.setCurrentCatalogId(catalogId);
            }
            // Turns the adapter's animate flag off before the full rebind of both grids.
            useAdapter.setNeedAnimate(false);
            useAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
        } else {
            Logger.w(LOG, "refreshData adapter is null return");
        }
    }

    @Override
    public void clearData() {
        Logger.i(LOG, "clearData ");
        if (useAdapter == null || otherAdapter == null) {
            Logger.w(LOG, "clearData adapter is null return");
            return;
        }
        selectedCatalogs.clear();
        unselectedCatalogs.clear();
        useAdapter.setCatalogBriefs(selectedCatalogs);
        otherAdapter.setCatalogBriefs(unselectedCatalogs);
        useAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick() {
        Logger.i(LOG, "onItemLongClick");
        // Only the activity flag and the title bar are updated here; the adapter's editing state
        // is not set by this method.
        editing = true;
        enterEditMode();
    }

    @Override
    public void onMenuItemClick(@NonNull CatalogBrief catalogBrief) {
        Logger.i(LOG, "channelItemClick");
        // Hands both current lists and the tapped id to the presenter, then closes without going
        // through saveCatalogs.
        presenter.startJumpToCatalog(useAdapter.getCatalogBriefs(), otherAdapter.getCatalogBriefs(),
                catalogBrief.getCatalogId());
        finish();
    }

    @Override
    public void scrollToTop() {
        if (useRecycler != null) {
            useRecycler.smoothScrollToPosition(0);
        }
        if (otherRecycler != null) {
            otherRecycler.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards the adapter's drag request to the ItemTouchHelper built in initUseList, which
        // reorders through CatalogItemTouchCallback.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemVisible() {
        // Drops the flying copy once the real item is shown; the overlay layer itself is kept and
        // reused by later exchanges.
        if (movingView == null || animLayer == null) {
            return;
        }
        animLayer.removeView(movingView);
        movingView = null;
    }

    @Override
    public void onItemExchange(@NonNull CatalogsEditBaseAdapter fromAdapter, @NonNull CatalogBrief catalogBrief,
            @NonNull View view) {
        // moving stays true until onAnimationEnd resets it, so taps during a running exchange are
        // ignored.
        if (moving) {
            Logger.w(LOG, "onItemExchange: is moving return");
            return;
        }
        moving = true;
        // These sizes feed animateUseGridOffset, the end-offset computations and the size of the
        // overlay copy.
        itemWidth = view.getMeasuredWidth();
        itemHeight = view.getMeasuredHeight();

        // 隐藏那个view
        ViewUtils.setVisibility(view, View.INVISIBLE);

        // 是否从"使用中的目录"触发
        boolean isFromUse = (fromAdapter == useAdapter);

        // 是否是编辑状态，生成拖拽的view
        View dragItemView = createDragItemView(catalogBrief.getCatalogName(), !isFromUse && editing);

        // 执行动画的时候，开始是在哪个列表
        CatalogsEditBaseAdapter startCatalogsEditAdapter = isFromUse ? useAdapter : otherAdapter;

        // 执行动画的时候，结束是在哪个列表
        CatalogsEditBaseAdapter endCatalogsEditAdapter = isFromUse ? otherAdapter : useAdapter;

        // 动画开始位置
        int[] startVector = getWindowLocation(view);

        // 如果处于RTL布局下，需要把layout的整体长度减去这个item的长度
        if (isRtlLayout()) {
            // For example, a cell with its left edge at 810 and width 270 on a 1080-wide display
            // gets 0, and cells further left get negative values, like the RTL end offsets.
            startVector[0] = startVector[0] - (NightModeUtils.getCacheDisplayWidth() - itemWidth);
        }

        // 顶部布局偏移量，修正动画位置
        int offset[] = getWindowLocation(contentLayout);

        // 动画结束位置
        int[] endVector = isFromUse ? computeOtherEndOffset() : computeUseEndOffset();

        // 减去各自的偏移量
        startVector[1] = startVector[1] - offset[1];
        // Both y values become relative to contentLayout, which holds the overlay layer; x values
        // are left unchanged.
        endVector[1] = endVector[1] - offset[1];

        // 调整高度的动画
        animateUseGridOffset(isFromUse);

        // 本身的移除
        startCatalogsEditAdapter.removeData(catalogBrief);
        startExchangeAnimation(dragItemView, startVector, endVector, new ExchangeCallback() {
            @Override
            public void onAnimationStart() {
                endCatalogsEditAdapter.addLastInvisibleItem(catalogBrief);
            }

            @Override
            public void onAnimationEnd() {
                CatalogsEditActivity.this.moving = false;
                endCatalogsEditAdapter.showLastInvisibleItem();
                // If the moved entry was the current catalog, the first in-use item becomes
                // current and the in-use grid is rebound.
                if (StringUtils.isEqual(catalogId, catalogBrief.getCatalogId())) {
                    catalogId = useAdapter.getFirstItemCatalogId();
                    Logger.i(LOG, "onItemExchange " + catalogId);
                    useAdapter.setCurrentCatalogId(catalogId);
                    useAdapter.setNeedAnimate(false);
                    useAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Receives the in-use count N from before the move. Moving out with N % 4 == 1 (say 5 leaves
     * 4) drops the last row, so a positive itemHeight shrinks the grid. Moving in with N % 4 == 0
     * (say 8 becomes 9) opens a new row, so a negative offset grows it.
     */
    private void animateUseGridOffset(boolean isToEnd) {
        boolean isNeedAnimate = false;
        int offset = 0;
        if (isToEnd && 1 == useAdapter.getCount() % NUMBER_OF_ITEMS) {
            offset = itemHeight;
            isNeedAnimate = true;
        } else if (!isToEnd && 0 == useAdapter.getCount() % NUMBER_OF_ITEMS) {
            offset = -itemHeight;
            isNeedAnimate = true;
        }
        if (isNeedAnimate) {
            animateRowHeight(useRecycler, offset);
        }
    }

    private boolean isRtlLayout() {
        return RtlUtils.isDirectionRTL();
    }

    private void readIntentExtras(Bundle savedInstanceState) {
        SafeIntent intent = new SafeIntent(getIntent());
        String tabId = intent.getStringExtra(CATALOG_KEY_TAB_ID);
        String tabName = intent.getStringExtra(CATALOG_KEY_TAB_NAME);
        // A catalogId from saved state overrides the one in the intent, keeping the catalog that
        // was current before recreation.
        catalogId = intent.getStringExtra(CATALOG_KEY_CATALOG_ID);
        // 恢复页面被回收前的编辑状态和当前目录
        if (null != savedInstanceState) {
            editing = savedInstanceState.getBoolean(CATALOG_KEY_EDITING);
            catalogId = savedInstanceState.getString(CATALOG_KEY_CATALOG_ID);
            Logger.i(LOG, "onCreate: isEditing " + editing);
        }
        // The presenter is built from tab id and name, and its own lists are then registered back
        // with it as the initial state together with the current id.
        presenter = new CatalogsEditPresenterImpl(this, tabId, tabName);
        selectedCatalogs = presenter.getSelectedCatalogs();
        unselectedCatalogs = presenter.getUnSelectedCatalogs();

        // 选中内容，非选中内容，内容id
        presenter.setInitialList(selectedCatalogs, unselectedCatalogs, catalogId);
    }

    private void initOtherList() {
        otherRecycler = findViewById(R.id.rl_other);
        otherRecycler.setNestedScrollingEnabled(false);
        // With change animations off, rebinding an item redraws it in place instead of
        // cross-fading.
        if (otherRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) otherRecycler.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUMBER_OF_ITEMS);
        otherRecycler.setLayoutManager(layoutManager);
        otherAdapter = new CatalogsEditBaseAdapter();
        otherAdapter.setOnItemChangeListener(this);
        otherRecycler.setAdapter(otherAdapter);
        otherAdapter.setCatalogBriefs(unselectedCatalogs);
    }

    /**
     * Targets the cell after the last other item. For example, 6 others with itemWidth 200 and
     * itemHeight 100 in LTR give column 2 and row 1: x = EDGE_MARGIN + 400, y = origin + 100. If
     * the in-use count before removal is 1 modulo 4, its last row disappears and the target moves
     * up by itemHeight.
     */
    private int[] computeOtherEndOffset() {
        int[] vector = new int[2];
        int[] origin = getWindowLocation(otherRecycler);
        int useCatalogCount = useAdapter.getCount();
        int otherCatalogCount = otherAdapter.getCount();
        vector[0] = isRtlLayout() ? -EDGE_MARGIN : EDGE_MARGIN;
        vector[1] = origin[1];

        // 最多四个每行
        int rowCount = otherCatalogCount / NUMBER_OF_ITEMS;
        int columnIndex = otherCatalogCount % NUMBER_OF_ITEMS;
        if (isRtlLayout()) {
            vector[0] -= columnIndex * itemWidth;
        } else {
            vector[0] += columnIndex * itemWidth;
        }
        vector[1] += rowCount * itemHeight;
        // 使用中的目录移除后少一行，目标位置随之上移一行
        if (1 == useCatalogCount % NUMBER_OF_ITEMS) {
            vector[1] -= itemHeight;
        }
        Logger.i(LOG, "other end { " + vector[0] + "  " + vector[1] + " }");
        return vector;
    }

    private void initUseList() {
        useRecycler = findViewById(R.id.rl_use);
        useRecycler.setNestedScrollingEnabled(false);
        if (useRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) useRecycler.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUMBER_OF_ITEMS);
        useAdapter = new CatalogsEditMenuAdapter(this);
        useAdapter.setOnItemChangeListener(this);
        useAdapter.setOnItemLongClickListener(this);
        useAdapter.setDragStartListener(this);
        useAdapter.setCurrentCatalogId(catalogId);
        useAdapter.setCatalogBriefs(selectedCatalogs);
        useAdapter.setEditing(editing);
        useAdapter.setNeedAnimate(false);
        useRecycler.setLayoutManager(layoutManager);
        useRecycler.setAdapter(useAdapter);

        CatalogItemTouchCallback callback = new CatalogItemTouchCallback(useAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The touch helper is attached only to the in-use grid, so only that grid supports drag
        // reordering.
        itemTouchHelper.attachToRecyclerView(useRecycler);
    }

    private void enterEditMode() {
        titleBar.setRightImageRes(R.drawable.reader_common_ic_determine);
        useTitle.setText(ResourceUtils.getString(R.string.content_catalogs_edit_drag_sort));
    }

    private void exitEditMode() {
        titleBar.setRightImageRes(R.drawable.reader_common_ic_editor);
        useTitle.setText(ResourceUtils.getString(R.string.content_catalogs_edit_switch_catalogs));
    }

    /**
     * Compares ids with StringUtils.isEqual; an empty selection returns false.
     */
    private boolean isCurrentCatalogSelected() {
        for (CatalogBrief catalogBrief : selectedCatalogs) {
            if (StringUtils.isEqual(catalogBrief.getCatalogId(), catalogId)) {
                return true;
            }
        }
        return false;
    }

    private int[] getWindowLocation(View view) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        return origin;
    }

    /**
     * Reads the lists from the adapters, so the saved order includes drags and exchanges;
     * catalogId is sent as the current catalog.
     */
    private void saveCatalogs() {
        presenter.refreshContentBeforeFinish(useAdapter.getCatalogBriefs(), otherAdapter.getCatalogBriefs(), catalogId);
    }

    /**
     * Adds the copy at the layer's top-left with the measured cell size; the translate animation
     * supplies its visible position.
     */
    private View addToAnimLayer(final ViewGroup animLayer, final View view) {
        int x = 0;
        int y = 0;
        animLayer.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View createDragItemView(String catalogName, boolean isVisible) {
        // Inflated without a parent; it only gets layout params when added to the overlay layer.
        View view = LayoutInflater.from(this).inflate(R.layout.content_catalog_edit_recycle_item_layout, null);
        TextView textView = (TextView) ViewUtils.findViewById(view, R.id.tv_catalog_item_name);
        TextViewUtils.setText(textView, catalogName);
        ViewUtils.setVisibility((ImageView) ViewUtils.findViewById(view, R.id.iv_catalog_item_delete),
                isVisible ? View.VISIBLE : View.INVISIBLE);
        // The copy shows the catalog name, and its delete icon follows isVisible.
        view.bringToFront();
        return view;
    }

    /**
     * A full-size LinearLayout (-1 is MATCH_PARENT) is added on top of contentLayout's children;
     * it is created lazily once and kept in animLayer.
     */
    private ViewGroup createAnimLayer() {
        ViewGroup rootView = contentLayout;
        LinearLayout animLayer = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        animLayer.setLayoutParams(lp);
        rootView.addView(animLayer);
        return animLayer;
    }

    /**
     * Targets the cell after the last in-use item; for example, 7 in use gives row 1, column 3.
     * Unlike the other grid's target, there is no row correction.
     */
    private int[] computeUseEndOffset() {
        int[] vector = new int[2];
        int[] origin = getWindowLocation(useRecycler);
        int useCatalogCount = useAdapter.getCount();
        vector[0] = isRtlLayout() ? -EDGE_MARGIN : EDGE_MARGIN;
        vector[1] = origin[1];

        // 最多四个每行
        int rowCount = useCatalogCount / NUMBER_OF_ITEMS;
        int columnIndex = useCatalogCount % NUMBER_OF_ITEMS;
        if (isRtlLayout()) {
            vector[0] -= columnIndex * itemWidth;
        } else {
            vector[0] += columnIndex * itemWidth;
        }
        vector[1] += rowCount * itemHeight;
        Logger.i(LOG, "use end { " + vector[0] + "  " + vector[1] + " }");
        return vector;
    }

    private void startExchangeAnimation(View dragItemView, int[] startVector, int[] endVector,
            @NonNull ExchangeCallback callback) {
        if (animLayer == null) {
            animLayer = createAnimLayer();
        }
        // Drops any copy left from an earlier exchange before adding the new one.
        animLayer.removeView(movingView);
        movingView = addToAnimLayer(animLayer, dragItemView);
        // The offsets are deltas from the copy's layout position at the layer origin, so the
        // vectors act as positions within the layer.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(startVector[0], endVector[0], startVector[1], endVector[1]);
        translateAnimation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        // fillAfter keeps the copy at the end position until onItemVisible removes it.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        movingView.startAnimation(animationSet);
        animationSet.setAnimationListener(new ExchangeAnimationListener(callback));
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.content_out_to_down);
    }

    /**
     * 高度变化动画
     */
    public static class HeightAnimation extends Animation {
        public View itemView;

        public int startHeight;

        public int heightDelta;

        public HeightAnimation(@NonNull View itemView, int startHeight, int heightDelta) {
            this.itemView = itemView;
            this.startHeight = startHeight;
            this.heightDelta = heightDelta;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = startHeight - (int) (heightDelta * interpolatedTime);
            itemView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Pins the layout height to the measured pixel value so the animation starts from a fixed
     * number; the height stays at the end value afterwards.
     */
    private void animateRowHeight(View itemView, int height) {
        int productHeight = itemView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = productHeight;
        itemView.requestLayout();
        Animation rowAnimation = new HeightAnimation(itemView, productHeight, height);
        rowAnimation.setDuration(400);
        rowAnimation.setInterpolator(new LinearInterpolator());
        itemView.startAnimation(rowAnimation);
    }

    /**
     * Adapts Animation.AnimationListener to ExchangeCallback; repeats are ignored.
     */
    public static class ExchangeAnimationListener implements Animation.AnimationListener {
        public ExchangeCallback callback;

        public ExchangeAnimationListener(@NonNull ExchangeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            this.callback.onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.callback.onAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Start adds the invisible placeholder to the target grid, and end reveals it and clears
     * moving.
     */
    public interface ExchangeCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
