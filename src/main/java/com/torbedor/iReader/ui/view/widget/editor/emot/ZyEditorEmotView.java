/*
 * Hosts the editor's emoticon panel as a FrameLayout with three stacked children and switches
 * which one is visible: an error/loading view, a blank keyboard placeholder, and the emoticon
 * container holding a ViewPager of pages, a page indicator, a horizontal pack list and a delete
 * button. Pack data comes from ZyEditorHelper.getLstEmot for the current entrance. updateData
 * rebuilds both the page adapter and the pack adapter from it, and needsRefresh defers that
 * rebuild to the next showEmot or showKeyboard. Load results arrive through a listener stored in
 * EmotLoader.updateListenerRef, registered on creation and attach and cleared on detach. Page
 * changes and pack clicks keep the indicator and the pack list on the same pack, and holding the
 * delete button repeats deletion in the enclosing ZyEditorView.
 */
package com.torbedor.iReader.ui.view.widget.editor.emot;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.view.widget.CirclePageIndicator;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.lang.ref.SoftReference;
import java.util.List;

import unnamed.EmotLayoutMetrics;
import unnamed.EmotLoader;
import unnamed.PublisherTracker;

/**
 * 表情展示容器
 */
public class ZyEditorEmotView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public Context context;

    // 表情包数据
    public List<EmotPackInfo> packInfos;

    // 分页适配（展示用）
    public ZyEditorEmotPageAdapter pageAdapter;

    // 表情包数据适配（列表用）
    public ZyEditorEmotPackAdapter packAdapter;

    // 水平滑动：有多少个表情页就有多少个View
    public ViewPager viewPager;

    // 页码指示器
    public CirclePageIndicator indicator;

    // 底部的表情包列表
    public RecyclerView packRecycler;

    // 删除按钮
    public ImageView deleteButton;

    // 容器
    public View emotContainer;
    //收起键盘占位
    public View keyboardPlaceholder;

    // 数据未加载成功容器
    public View errorView;

    // 加载中、失败按钮
    public View errorLayout;

    // 加载中小圆圈
    public MaterialProgressBar loadingProgress;

    // 错误显示1：图标
    public ImageView errorIcon;

    // 错误显示2：文字提示
    public TextView errorText;

    //入口来源
    public int entrance;

    // 表情包列表底部阴影
    public View packShadow;

    public String statsTag;
    public String statsSource;
    // 是否需要重新创建数据
    public boolean needsRefresh;

    public ZyEditorEmotView(Context context) {
        super(context);
        initViews(context);
    }

    public ZyEditorEmotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZyEditorEmotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZyEditorEmotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Kept as a strong field because EmotLoader holds it only through a SoftReference; the field
     * keeps it reachable as long as this view is.
     */
    public EmotLoader.UpdateListener httpListener;

    /**
     * Builds the listener once and returns the same instance afterwards, so onDetachedFromWindow
     * can recognise its own registration by identity.
     */
    private EmotLoader.UpdateListener getHttpFinishListener() {
        if (httpListener == null) {
            httpListener = new EmotLoader.UpdateListener() {
                @Override
                public void updateAfterFee(int resultCode) {
                    // After a purchase result, the pack list updates the affected item and the
                    // page adapter refreshes its assets.
                    if (packAdapter != null) {
                        packAdapter.updateItemAfterFee(resultCode);
                    }
                    if (pageAdapter != null) {
                        pageAdapter.updateItemAsset();
                    }
                }

                @Override
                public void update(boolean isSuccess) {
                    // A successful load rebuilds both adapters even while the panel is hidden;
                    // what is shown changes only when the error view is visible.
                    if (isSuccess) {
                        updateData();
                    }
                    if (errorView.getVisibility() == View.VISIBLE) {
                        if (isSuccess) {
                            showEmot();
                        } else {
                            // A failed load stops the spinner and shows the retry area in its
                            // place.
                            loadingProgress.stopProgressAnim();
                            loadingProgress.setVisibility(View.INVISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void updateAsset(List<EmotPackInfo> dataSource) {
                    if (packAdapter != null) {
                        packAdapter.updateItemAsset(dataSource);
                    }
                    if (pageAdapter != null) {
                        pageAdapter.updateItemAsset();
                    }
                }
            };
        }
        return httpListener;
    }

    /**
     * Shared by all four constructors. Both layouts are inflated without a parent, so they get
     * explicit MATCH_PARENT params before being added.
     */
    private void initViews(Context context) {
        this.context = context;
        needsRefresh = true;
        setBackgroundColor(Util.getColor(R.color.colorSubBackground));

        // 数据加载错误View
        errorView = LayoutInflater.from(this.context).inflate(R.layout.zyeditor_emot_error_layout, null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorLayout = errorView.findViewById(R.id.error_layout);
        errorIcon = errorView.findViewById(R.id.iv_error);
        errorText = errorView.findViewById(R.id.tv_error);

        //换色
        errorIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        errorText.setTextColor(Util.getColor(R.color.color_A6222222));
        errorLayout.setBackgroundDrawable(Util.getDrawable(R.drawable.search_click_selector));
        loadingProgress = errorView.findViewById(R.id.loading_progress);

        // 键盘的预占位View
        keyboardPlaceholder = new View(this.context);
        keyboardPlaceholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 表情View
        emotContainer = LayoutInflater.from(this.context).inflate(R.layout.zyeditor_emot_layout, null);
        emotContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 下属View
        viewPager = emotContainer.findViewById(R.id.zyeditor_emot_viewpager);
        indicator = emotContainer.findViewById(R.id.zyeditor_emot_indicator);
        packRecycler = emotContainer.findViewById(R.id.zyeditor_emot_pack_lst);
        LinearLayoutManager lm = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        packRecycler.setLayoutManager(lm);
        deleteButton = emotContainer.findViewById(R.id.zyeditor_emot_del);

        deleteButton.setBackgroundDrawable(Util.getDrawable(R.drawable.select_zyeditor_emot_del));
        deleteButton.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);

        //pack底部阴影
        packShadow = emotContainer.findViewById(R.id.zyeditor_pack_shadow);
        // 一些可见性、监听器等需要的设置
        errorView.setVisibility(GONE);
        // Children are added error view, placeholder, then container, so the container draws on
        // top. Only the placeholder starts visible, so the panel first just reserves keyboard
        // space.
        addView(errorView);
        keyboardPlaceholder.setVisibility(VISIBLE);
        addView(keyboardPlaceholder);
        emotContainer.setVisibility(GONE);
        addView(emotContainer);
        // 注册逻辑层的获取数据回调
        EmotLoader.updateListenerRef = new SoftReference<>(getHttpFinishListener());

        //监听事件
        errorLayout.setOnClickListener(this);
        // Page-change callbacks are registered on the indicator, which updateData binds to the
        // ViewPager.
        indicator.setOnPageChangeListener(this);
        deleteButton.setOnClickListener(this);

        // Default entrance until setEntrance or initBEvent changes it.
        entrance = 3;
    }

    // 是否处于多窗口模式
    private boolean isMultiWindow() {
        boolean isMultiWindow = false;
        ZyEditorView editorView = getZyEditorView();
        if (editorView != null) {
            isMultiWindow = editorView.isInMultiWindowMode();
        }
        return isMultiWindow;
    }

    // 分屏或横屏全屏
    private boolean isNarrowScreen() {
        // Narrow means multi-window, or the editor in full-screen mode while landscape. Without an
        // editor ancestor both checks give false.
        boolean isNarrowScreen = isMultiWindow();
        if (isNarrowScreen == false) {
            ZyEditorView editorView = getZyEditorView();
            if (editorView != null) {
                isNarrowScreen = (editorView.isModeFullScreen() && ZyEditorHelper.isLandscape());
            }
        }
        return isNarrowScreen;
    }

    /**
     * Walks up the parent chain to the nearest ZyEditorView. Returns null when detached or not
     * nested in one, and callers then skip their work.
     */
    private ZyEditorView getZyEditorView() {
        ViewParent parent = this.getParent();
        ZyEditorView editorView = null;
        while (parent != null) {
            if (parent instanceof ZyEditorView) {
                editorView = (ZyEditorView) parent;
                break;
            }
            parent = parent.getParent();
        }
        return editorView;
    }

    public void setEntrance(int entranceGroup) {
        // Only stores the value; it takes effect at the next data load, and the current adapters
        // stay as they are.
        this.entrance = entranceGroup;
    }

    public boolean isKeyboardShown() {
        // Reflects the placeholder's visibility, meaning whether the panel is in keyboard mode,
        // not the state of any input method.
        return keyboardPlaceholder != null && keyboardPlaceholder.getVisibility() == VISIBLE;
    }

    /************************************ 业务逻辑 start *****************************/

    public void updateData() {
        // Rebuilds from a fresh list. It creates a new page adapter with the narrow-screen and
        // landscape multi-window flags, rebinds the indicator, and replaces the pack adapter, so
        // earlier adapters are discarded.
        packInfos = ZyEditorHelper.getLstEmot(entrance);
        pageAdapter = new ZyEditorEmotPageAdapter(context, packInfos, isNarrowScreen(), isMultiWindow() && ZyEditorHelper.isLandscape());
        viewPager.setAdapter(pageAdapter);
        indicator.setViewPager(viewPager);
        indicator.setDisplaySubs(pageAdapter.getDisplaySubs());
        packAdapter = new ZyEditorEmotPackAdapter(context, packInfos);
        packAdapter.setOnItemClickListener(getPackItemClickListener());
        packRecycler.setAdapter(packAdapter);
        indicator.setPadding(0, 0, 0, EmotLayoutMetrics.getPaddingIndicatorBottom());
        indicator.onThemeChanged();

        // Posted so it runs after the new pack items are laid out and their widths are known.
        post(new Runnable() {
            @Override
            public void run() {
                int recyclerWidth = packRecycler.getWidth();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) packRecycler.getLayoutManager();
                if (linearLayoutManager.getChildCount() > 0) {
                    View view = linearLayoutManager.getChildAt(0);
                    int viewWidth = view.getWidth();
                    // 表情包列表超出宽度时显示阴影
                    boolean packWrap = viewWidth * packInfos.size() <= recyclerWidth;
                    packShadow.setVisibility(packWrap ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示表情，如果有数据直接显示，否则显示等待提示
     */
    public void showEmot() {
        // Refetches when nothing is cached, so data that finished loading while the panel was
        // hidden is picked up.
        if (packInfos == null || packInfos.size() == 0) {
            packInfos = ZyEditorHelper.getLstEmot(entrance);
        }
        if (packInfos.size() > 0) {
            // 有数据：可以保证至少一个表情包是可用的
            if (errorView.getVisibility() != GONE) {
                loadingProgress.stopProgressAnim();
                errorView.setVisibility(GONE);
            }
            keyboardPlaceholder.setVisibility(INVISIBLE);
            emotContainer.setVisibility(VISIBLE);

            // Adapters are rebuilt only when flagged, missing or empty; otherwise the existing
            // pages and position are kept.
            if (needsRefresh || pageAdapter == null || pageAdapter.getCount() == 0) {
                updateData();
                needsRefresh = false;
            }
        } else {
            // 无数据：显示错误或者加载中
            keyboardPlaceholder.setVisibility(INVISIBLE);
            emotContainer.setVisibility(INVISIBLE);
            errorView.setVisibility(VISIBLE);
            // EmotLoader.isLoading decides between showing the spinner and showing the retry area.
            if (EmotLoader.isLoading) {
                loadingProgress.setVisibility(VISIBLE);
                loadingProgress.startProgressAnim();
                errorLayout.setVisibility(INVISIBLE);
            } else {
                loadingProgress.setVisibility(INVISIBLE);
                loadingProgress.stopProgressAnim();
                errorLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示占位键盘
     */
    public void showKeyboard() {
        // Switches to the placeholder and, if a refresh is pending, rebuilds the data now so the
        // next showEmot can reuse it.
        errorView.setVisibility(INVISIBLE);
        emotContainer.setVisibility(INVISIBLE);
        keyboardPlaceholder.setVisibility(VISIBLE);

        if (needsRefresh) {
            updateData();
            needsRefresh = false;
        }
    }

    // 表情包点击设置
    public ZyEditorEmotPackAdapter.OnItemClickListener packClickListener;

    /**
     * A pack click moves the indicator to the page index getItemIndexOfSub gives for that pack,
     * then reports the click.
     */
    private ZyEditorEmotPackAdapter.OnItemClickListener getPackItemClickListener() {
        if (packClickListener == null) {
            packClickListener = new ZyEditorEmotPackAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    indicator.setCurrentItem(pageAdapter.getItemIndexOfSub(position));

                    reportPackClick(position);
                }
            };
        }
        return packClickListener;
    }

    private void reportPackClick(int position) {
        // Reports only positions inside the pack list and only when an enclosing editor exists,
        // since the report needs its isIdeaInBook flag.
        if (packAdapter != null && packAdapter.getDataSource() != null && packAdapter.getDataSource().size() > position) {
            ZyEditorView editorView = getZyEditorView();
            if (editorView == null) {
                return;
            }
            EmotPackInfo emotPackInfo = (EmotPackInfo) packAdapter.getDataSource().get(position);
            PublisherTracker.clickEmotPack(entrance, editorView.isIdeaInBook(), emotPackInfo);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page to its pack. The pack is reported, and the list possibly scrolled, only
        // when setSelectedItem returns true.
        int packPosition = pageAdapter.getPackIndex(position);
        if (packAdapter.setSelectedItem(packPosition)) {
            reportPackClick(packPosition);

            // 用户选择超出屏幕内的Item的时候滚动
            LinearLayoutManager layoutManager = (LinearLayoutManager) packRecycler.getLayoutManager();
            // Scrolls when the pack sits at or beyond either visible edge, so a partly visible
            // first or last item is scrolled to as well.
            if (packPosition <= layoutManager.findFirstVisibleItemPosition() || packPosition >= layoutManager.findLastVisibleItemPosition()) {
                packRecycler.scrollToPosition(packPosition);
            }
        }
    }

    /**
     * Reapplies theme colours to each themed child that exists, then redraws the pack list and
     * lets the indicator and page adapter refresh.
     */
    public void onThemeChanged() {
        setBackgroundColor(Util.getColor(R.color.colorSubBackground));

        if (errorLayout != null) {
            errorLayout.setBackgroundDrawable(Util.getDrawable(R.drawable.search_click_selector));
        }
        if (errorIcon != null) {
            errorIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (errorText != null) {
            errorText.setTextColor(Util.getColor(R.color.color_A6222222));
        }

        if (emotContainer != null) {
            // The group layout is looked up on every theme change instead of being kept in a
            // field.
            View groupLayout = emotContainer.findViewById(R.id.zyeditor_emot_group_layout);
            groupLayout.setBackgroundColor(Util.getColor(R.color.color_fff5f5f5));
        }
        if (deleteButton != null) {
            deleteButton.setBackgroundDrawable(Util.getDrawable(R.drawable.select_zyeditor_emot_del));
            // 夜间模式下给删除按钮着色
            deleteButton.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (indicator != null) {
            indicator.onThemeChanged();
        }

        if (packAdapter != null) {
            packAdapter.notifyDataSetChanged();
        }

        if (pageAdapter != null) {
            pageAdapter.onThemeChanged();
        }
    }

    /**
     * 删除一个表情
     */
    private void deleteEmot() {
        ZyEditorView editorView = getZyEditorView();
        if (editorView != null) {
            editorView.delEmot();
        }
    }

    /**
     * Deletes once, then reposts itself every 100 ms until removeCallbacks runs on up, cancel or
     * outside.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            deleteEmot();
            postDelayed(longPressRunnable, 100);
        }
    };

    // 按住删除按钮时连续删除
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Forwards every event to the indicator and returns the default result, so touches still
        // reach children. Pressing the delete button starts repeated deletion after 500 ms.
        // Gestures disabled here are enabled again in dispatchTouchEvent.
        indicator.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时禁用手势
                PluginRely.enableGesture(false);
                if (isTouchInside(ev, deleteButton)) {
                    // Hit test uses screen coordinates. Holding for 1 s deletes at about 500, 600,
                    // 700, 800, 900 and 1000 ms.
                    postDelayed(longPressRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // 停止连续删除
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are re-enabled only after children have handled the event, undoing the disable
        // done on ACTION_DOWN.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 抬起或取消时恢复手势
            PluginRely.enableGesture(true);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // UP and CANCEL re-enable gestures in dispatchTouchEvent.
            case MotionEvent.ACTION_OUTSIDE:
                PluginRely.enableGesture(true);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zyeditor_emot_del:
                deleteEmot();
                break;
            case R.id.error_layout:
                // Util.inQuickClick filters rapid repeated taps so only one reload starts; the
                // outcome returns through the listener's update callback.
                if (!Util.inQuickClick()) {
                    // 重新加载
                    loadingProgress.setVisibility(VISIBLE);
                    loadingProgress.startProgressAnim();
                    errorLayout.setVisibility(INVISIBLE);
                    EmotLoader.initEmot();
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on each attach, because detaching may have cleared the slot; the same
        // listener instance is reused.
        EmotLoader.updateListenerRef = new SoftReference<>(getHttpFinishListener());
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the slot only if it still holds this view's listener, so a panel registered later
        // keeps its registration.
        if (EmotLoader.updateListenerRef != null && EmotLoader.updateListenerRef.get() == httpListener) {
            EmotLoader.updateListenerRef = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean isTouchInside(MotionEvent event, View view) {
        if (event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        // Strict comparisons leave border pixels outside; a null event counts as outside.
        return (event.getRawX() > left) && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom;
    }

    /**
     * Records the stats labels and the entrance; as with setEntrance, the entrance applies at the
     * next data load.
     */
    public void initBEvent(String tagName, String btnName, int entranceGroup) {
        this.statsTag = tagName;
        this.statsSource = btnName;
        entrance = entranceGroup;
    }
}
