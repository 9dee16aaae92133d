/*
 * Builds and shows a dimmed guide overlay on an activity's decor view that highlights bitmaps,
 * views or rectangles, with an optional bottom bar of next, skip and complete buttons and finger
 * hint icons. Callers add targets, each with a shape and a renderer, into three index-aligned
 * lists. They then optionally set padding, colour, buttons and callback, and finally call show,
 * showAll or one of the post variants. showInternal turns each target into a GuideContext, hands
 * these to GuideView, renders decorations and attaches the overlay. layoutOperationView then
 * attaches the button bar, makes the button widths equal after layout and places finger icons
 * beside the anchor button. Taps on the overlay are mapped back to the target under the point and
 * reported through GuideCallback, and dismiss detaches both views and empties all lists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.guideview.GuideView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.AppContext;

public class GuideViewHelper {
    /**
     * Event action posted by publishGuideEndEvent when the user taps skip or complete.
     */
    public static final String NEW_USER_GUIDE_END = "new_user_guide_end";

    private static final String TAG = "HRWidget_GuideViewHelper";

    /**
     * bitmap和Rect的映射
     */
    public Map<Bitmap, RectF> bitmapRects;
    /**
     * 目标对象的偏移、宽高信息
     */
    public List<GuideContext> viewInfos;
    /**
     * 用于高亮的对象(支持bitmap,view,rect三种)
     */
    public List<Object> highlightTargets;
    /**
     * 目标对象的偏移、宽高信息和目标对象映射
     */
    public Map<GuideContext, Object> infoTargetMap;
    /**
     * 高亮类型
     */
    public List<HighlightShape> highlightShapes;
    /**
     * 装饰器集合
     */
    public List<GuideViewRenderer> decorations;
    /**
     * Full-window overlay that showInternal adds to rootView and dismiss removes; the same
     * instance is reused across shows.
     */
    public GuideView guideView;
    /**
     * Bottom button bar, inflated once in the constructor and attached to rootView by
     * layoutOperationView only while operationShown is set.
     */
    public View operationView;
    public Context activity;
    /**
     * Activity decor view; both the overlay and the button bar are added here, and
     * addHighlightView(int) looks up ids in it.
     */
    public ViewGroup rootView;
    /**
     * 操作回调
     */
    public GuideCallback operationListener;
    /**
     * 是否显示操作区域
     */
    public boolean operationShown;

    /** 扩大高亮区域 */
    public int paddingValue;
    /**
     * Built in addOperationView, but attached to the bar's main layout only in
     * resetFingerPosition, once the anchor button's window position is known.
     */
    public List<ImageView> fingerViews;                                   // 底部按钮旁的手指指示图标

    /**
     * Retry counter for resetFingerPosition; showInternal resets it to 0, so each show allows at
     * most one delayed retry.
     */
    public int loadCount = 0;

    /**
     * On a null activity this logs and returns with every field still null. The bar layout is
     * inflated with rootView as parent but not attached, so its layout params are generated by the
     * decor view; addOperationView later reads them as FrameLayout params.
     */
    public GuideViewHelper(@NonNull final Activity activity) {
        if (activity == null) {
            AppLog.e(TAG, "GuideViewHelper : activity is null");
            return;
        }
        com.huawei.hvi.ability.component.init.HVIAbilitySDK.initContext(activity.getApplicationContext());
        // The decor view is the window's top view, so the overlay and bar sit above the activity's
        // content.
        this.rootView = (ViewGroup) activity.getWindow().getDecorView();
        this.activity = activity;
        guideView = new GuideView(activity);
        guideView.setId(R.id.content_guide_view_id);

        viewInfos = new ArrayList<>();
        highlightTargets = new ArrayList<>();
        highlightShapes = new ArrayList<>();
        decorations = new ArrayList<>();
        infoTargetMap = new HashMap<>();
        bitmapRects = new HashMap<>();
        fingerViews = new ArrayList<>();

        // E-ink devices get their own operation layout; either layout must contain the button ids
        // and the main layout id that are looked up below.
        int layoutId =
                DeviceUtils.isEinkVersion() ? R.layout.hrwidget_hr_guide_operation_hemingway : R.layout.hrwidget_hr_guide_operation;
        operationView = LayoutInflater.from(activity).inflate(layoutId, rootView, false);

        // Listeners are bound once here on the inflated views, so they stay in place through
        // dismiss and later shows.
        bindButtonListeners();
    }

    /**
     * Registers a bitmap drawn at (offsetX, offsetY). A null or recycled bitmap adds nothing and
     * returns null instead of this, so chained calls must expect null.
     */
    public GuideViewHelper addHighlightBitmap(Bitmap bitmap, float offsetX, float offsetY, HighlightShape shape,
            GuideViewRenderer decoration) {
        if (bitmap == null || bitmap.isRecycled()) {
            AppLog.e(TAG, "addHighlightBitmap:bitmap is null or isRecycled");
            return null;
        }
        highlightTargets.add(bitmap);
        // The rect is stored in a packed form that showInternal reads back: left holds offsetX and
        // right holds offsetY. For example, offsets (20, 50) give left 20 and right 50.
        RectF rectF = new RectF(offsetX, offsetY + bitmap.getHeight(), offsetY, offsetX + bitmap.getWidth());
        bitmapRects.put(bitmap, rectF);
        // Target, shape and renderer lists grow together, so index i in each refers to the same
        // target; showInternal relies on that alignment.
        this.highlightShapes.add(shape);
        decorations.add(decoration);
        return this;
    }

    /**
     * Registers a rectangle in overlay coordinates. The shape is fixed to RECTANGLE, and a null
     * rect adds nothing and returns null.
     */
    public GuideViewHelper addHighlightRectF(RectF rectF, GuideViewRenderer decoration) {
        if (rectF == null) {
            AppLog.e(TAG, "addHighlightRectF:rect is null");
            return null;
        }
        highlightTargets.add(rectF);
        this.highlightShapes.add(HighlightShape.RECTANGLE);
        decorations.add(decoration);
        return this;
    }

    /**
     * Registers a view whose position is measured at show time, not now; a null view adds nothing
     * and returns null.
     */
    public GuideViewHelper addHighlightView(View lightView, HighlightShape shape, GuideViewRenderer decoration) {
        if (lightView == null) {
            AppLog.e(TAG, "addHighlightView:view is null");
            return null;
        }
        highlightTargets.add(lightView);
        this.highlightShapes.add(shape);
        decorations.add(decoration);
        return this;
    }

    /**
     * 指示图标布局完成后，根据按钮位置和图标宽度设置图标的起始边距，并延迟更新其背景样式。
     */
    public static class FingerPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Used only in the RTL case of resetFingerPosition: the icon is added first and positioned
         * here once it has been measured.
         */
        public FingerPositionListener(ImageView imageView, int startMargin){
            this.imageView = imageView;
            this.startMargin = startMargin;
        }

        public ImageView imageView;
        public int startMargin;                                        //底部按钮在窗口中的横坐标
        @Override
        public void onGlobalLayout() {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);                             // 移除监听避免重复

            RelativeLayout.LayoutParams params =
                    CastUtils.cast(imageView.getLayoutParams(), RelativeLayout.LayoutParams.class);     //获取当前的布局参数
            if (params == null) {
                AppLog.e(TAG, "onGlobalLayout:params is null");
                return;
            }

            // Falls back to 168 when the icon has not been measured yet, so the margin can still
            // be computed.
            int widthDp = imageView.getMeasuredWidth();                                                     // 箭头的宽度
            if (widthDp == 0){
                widthDp = 168;
            }
            // Places the icon so its end sits 22 dp past the button's start x. For example,
            // startMargin 300, 22 dp as 66 px and an icon width of 100 give a start margin of 266.
            int btnMarginStart = startMargin + ResourceUtils.dp2Px(22.0f) - widthDp;
            params.setMarginStart(btnMarginStart);                        // 把新的起始边距应用到指示图标上
            imageView.setLayoutParams(params);
            // After 120 ms the transparent placeholder set for RTL is replaced by the slanted
            // finger drawable, so the icon becomes visible only after it has been repositioned.
            ThreadUtils.postToMainDelayed(new Runnable() {                                //把 箭头的背景设置为向右倾斜的箭头
                @Override
                public void run() {
                    imageView.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_select_slant));
                }
            }, 120);
        }
    }

    /**
     * Enables the bottom bar with the given bottom margin and button set, and prepares one finger
     * icon per config entry; nothing is attached until show. operationShown is set before the
     * params check, so layoutOperationView still attaches the bar when params are missing, just
     * without these settings.
     */
    public GuideViewHelper addOperationView(int marginBottom, OperationBtnType operationBtnType,
                                            List<FingerConfig> fingerConfig) {
        operationShown = true;
        FrameLayout.LayoutParams childParams =
                CastUtils.cast(operationView.getLayoutParams(), FrameLayout.LayoutParams.class);
        if (childParams == null) {
            AppLog.e(TAG, "addOperationView:childParams is null");
            return this;
        }
        childParams.gravity = Gravity.BOTTOM;                     // 底部按钮 显示到底部
        childParams.bottomMargin = marginBottom;                 // 底部按钮 下边距
        // Icons use RelativeLayout params because resetFingerPosition later adds them to the bar's
        // RelativeLayout main view. The start margin set here is replaced there in LTR, and by
        // FingerPositionListener in RTL.
        if(CollectionUtils.isNotEmpty(fingerConfig)){
            for(FingerConfig finger : fingerConfig){
                ImageView imageView = new ImageView(AppContext.getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = finger.getFingerTopMargin();
                params.setMarginStart(finger.getFingerLeftMargin());
                imageView.setLayoutParams(params);
                // In RTL the icon starts transparent; FingerPositionListener applies the slanted
                // drawable after positioning it.
                if(RtlUtils.isDirectionRTL()){
                    imageView.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_transparent));
                }else{
                    imageView.setBackground(ResourceUtils.getDrawable(R.drawable.hrwidget_guide_fingers_select_slant));   //左右箭头切换
                }
                fingerViews.add(imageView);
            }
        }

        // Only the buttons for the chosen type are made visible; the others keep their visibility
        // from the layout, and an unknown type only logs.
        if (operationBtnType == OperationBtnType.BTN_ONLY_COMPLETE) {
            operationView.findViewById(R.id.hrwidget_guide_view_tv_complete).setVisibility(View.VISIBLE);
        } else if (operationBtnType == OperationBtnType.BTN_ONLY_NEXT) {
            operationView.findViewById(R.id.hrwidget_guide_view_tv_next).setVisibility(View.VISIBLE);
        } else if (operationBtnType == OperationBtnType.BTN_ONLY_SKIP) {
            operationView.findViewById(R.id.hrwidget_guide_view_tv_exit).setVisibility(View.VISIBLE);
        } else if (operationBtnType == OperationBtnType.BTN_NEXT_SKIP) {
            operationView.findViewById(R.id.hrwidget_guide_view_tv_exit).setVisibility(View.VISIBLE);
            operationView.findViewById(R.id.hrwidget_guide_view_tv_next).setVisibility(View.VISIBLE);
        } else {
            AppLog.e(TAG, "addOperationView:operationBtnType is error");
        }
        return this;
    }

    /**
     * Detaches the bar and overlay and empties every target list so the helper can be filled
     * again. guideView, operationView and the listeners are kept. operationShown is cleared, so
     * the bar stays hidden until addOperationView runs again.
     */
    public void dismiss() {
        AppLog.i(TAG, "dismiss");
        if (operationView != null) {
            rootView.removeView(operationView);
        }
        operationShown = false;
        rootView.removeView(guideView);
        if (viewInfos != null) {
            viewInfos.clear();
        }
        if (highlightTargets != null) {
            highlightTargets.clear();
        }
        if (highlightShapes != null) {
            highlightShapes.clear();
        }
        if (decorations != null) {
            decorations.clear();
        }
        if (infoTargetMap != null) {
            infoTargetMap.clear();
        }
        if (bitmapRects != null) {
            bitmapRects.clear();
        }
        if(fingerViews != null){
            fingerViews.clear();
        }
    }

    /**
     * Delegates stepping to guideView; the helper's own lists are left unchanged.
     */
    public void nextLight() {
        guideView.showHighLight();
    }

    /**
     * Padding is read when show builds contexts, so it must be set before show. It widens view and
     * rect highlights on every side, but not bitmap highlights.
     */
    public GuideViewHelper padding(int paddingValue) {
        this.paddingValue = paddingValue;
        return this;
    }

    /**
     * Defers show to the decor view's next global layout so target views have positions. The
     * listener removes itself first, so it runs only once.
     */
    public void postShow() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                show();
            }
        });
    }

    /**
     * Same deferral as postShow, but ends in showAll.
     */
    public void postShowAll() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showAll();
            }
        });
    }

    public GuideViewHelper setBgColor(int backgroundColor) {
        guideView.setBgColor(backgroundColor);
        return this;
    }

    /**
     * Without a listener the buttons do nothing, including the end event, and overlay taps are
     * only logged.
     */
    public GuideViewHelper setOperationListener(GuideCallback operationListener) {
        this.operationListener = operationListener;
        return this;
    }

    /**
     * Step mode: at first only the first target's decoration is drawn.
     */
    public void show() {
        showInternal(false);
    }

    /**
     * All targets and all decorations are drawn together.
     */
    public void showAll() {
        showInternal(true);
    }

    /**
     * 添加底部操作区域，并调整底部按钮的宽度和指示图标的位置
     */
    private void layoutOperationView() {
        // Does nothing unless addOperationView has set operationShown.
        if (operationShown) {
            if (operationView == null) {
                AppLog.e(TAG, "show:operationView is null");
                return;
            }
            rootView.removeView(operationView);                 // 先移除旧视图（避免重复添加）
            rootView.addView(operationView);                    // 重新添加视图，触发布局重新测量
            // Measured widths are only valid after layout, so sizing waits for the bar's next
            // global layout.
            operationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    operationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);                     // 防止多次触发
                    final TextView btnNext = operationView.findViewById(R.id.hrwidget_guide_view_tv_next);
                    final TextView btnSkip = operationView.findViewById(R.id.hrwidget_guide_view_tv_exit);
                    final TextView btnComplete = operationView.findViewById(R.id.hrwidget_guide_view_tv_complete);
                    // Each button is capped at 67% of the display width; for example, a 720 px
                    // wide display gives 482 px.
                    int maxWidthPx = (int) (ScreenUtils.getDisplayMetricsWidth() * 0.67F);

                    btnNext.setMaxWidth(maxWidthPx);
                    btnSkip.setMaxWidth(maxWidthPx);
                    btnComplete.setMaxWidth(maxWidthPx);

                    // Non-e-ink devices use the widest measured button, so all three buttons end
                    // up equal; e-ink uses a fixed 200 dp.
                    int measureWidth = 0;
                    if (DeviceUtils.isEinkVersion()) {
                        measureWidth = ResourceUtils.dp2Px(AppContext.getContext(), 200.0f);
                    } else {
                        measureWidth =
                                Math.max(Math.max(btnNext.getMeasuredWidth(), btnSkip.getMeasuredWidth()),
                                        btnComplete.getMeasuredWidth());            // 获取文本控件的实际宽度，当前测量宽度
                    }

                    // A zero width means the buttons have not been measured yet. The code then
                    // waits for the first visible button's next layout, falls back to that
                    // button's minimum width, and applies nothing if that is also zero.
                    if (measureWidth > 0) {
                        applyButtonWidth(btnNext, btnSkip, btnComplete, measureWidth);
                    } else {
                        final TextView anchorView = pickVisibleTextView(btnNext, btnSkip, btnComplete);         // 宽度无效时，等待可见按钮布局完成
                        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int settledWidth = Math.max(
                                        Math.max(btnNext.getMeasuredWidth(), btnSkip.getMeasuredWidth()),
                                        btnComplete.getMeasuredWidth());
                                if (settledWidth == 0) {
                                    settledWidth = anchorView.getMinWidth();
                                }
                                if (settledWidth > 0) {
                                    applyButtonWidth(btnNext, btnSkip, btnComplete,
                                            DeviceUtils.isEinkVersion() ? ResourceUtils.dp2Px(AppContext.getContext(), 200.0f) : settledWidth);
                                }
                            }
                        });
                    }
                    operationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Next only forwards to the callback; skip and complete also post the guide end event. All
     * three do nothing without a listener.
     */
    private void bindButtonListeners() {
        operationView.findViewById(R.id.hrwidget_guide_view_tv_next).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (operationListener != null) {
                    operationListener.next();
                }
            }
        });

        operationView.findViewById(R.id.hrwidget_guide_view_tv_exit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (operationListener != null) {
                    operationListener.skip();
                    publishGuideEndEvent();
                }
            }
        });

        operationView.findViewById(R.id.hrwidget_guide_view_tv_complete).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (operationListener != null) {
                    operationListener.complete();
                    publishGuideEndEvent();
                }
            }
        });

        // Overlay taps are resolved to the highlight under the point and routed to the callback
        // that matches the target's type; taps outside every highlight go to onClickOtherAreas.
        guideView.setOnDismissListener(new GuideView.GuideListener() {
            @Override
            public void clickEvent(float x, float y) {
                if (operationListener == null) {
                    AppLog.w(TAG, "clickEvent:listener is null");
                    return;
                }
                Object o = findClickTarget(x, y);
                if (o instanceof Bitmap) {
                    AppLog.i(TAG, "clickEvent:click Bitmap");
                    Bitmap bitmap = CastUtils.cast(o, Bitmap.class);
                    operationListener.onClickHighlightBitmap(bitmap, x, y);
                } else if (o instanceof View) {
                    AppLog.i(TAG, "clickEvent:click View");
                    View view = CastUtils.cast(o, View.class);
                    operationListener.onClickHighlightView(view, x, y);
                } else if (o instanceof RectF) {
                    AppLog.i(TAG, "clickEvent:click RectF");
                    RectF rectF = CastUtils.cast(o, RectF.class);
                    operationListener.onClickHighlightRectF(rectF, x, y);
                } else {
                    AppLog.i(TAG, "clickEvent:click other areas");
                    operationListener.onClickOtherAreas();
                }
            }

            @Override
            public void dismiss() {
                // When the overlay dismisses itself the bar is removed too, but unlike dismiss()
                // the lists stay filled.
                rootView.removeView(operationView);
            }
        });
    }

    /**
     * Searches only the highlights guideView reports as current, in order, and returns the first
     * whose box contains the point, edges included. For example, offset (100, 200) and size 50x40
     * match x 100..150 and y 200..240. Bitmap contexts return their bitmap directly, others are
     * looked up in infoTargetMap, and null means no hit or empty data.
     */
    private Object findClickTarget(float x, float y) {
        List<GuideContext> viewInfoList = guideView.getCurrentHighlight();
        if (CollectionUtils.isEmpty(viewInfoList) || CollectionUtils.isEmpty(infoTargetMap)) {
            AppLog.e(TAG, "getClickTarget:viewInfoList or targetMap is empty");
            return null;
        }
        for (GuideContext guideContext : viewInfoList) {
            if (guideContext != null && x >= guideContext.getOffsetX()
                    && x <= guideContext.getOffsetX() + guideContext.getWidth()
                    && y >= guideContext.getOffsetY()
                    && y <= guideContext.getOffsetY() + guideContext.getHeight()) {
                if (guideContext.getBitmap() != null) {
                    return guideContext.getBitmap();
                } else {
                    return infoTargetMap.get(guideContext);
                }
            }
        }
        return null;
    }

    /** 根据底部按钮的位置和宽度重新设置手指指示图标的位置 */
    private void resetFingerPosition(int btnWidth, TextView anchor) {
        if (!CollectionUtils.isNotEmpty(fingerViews)) {
            return;
        }

        // The params are only checked for presence; the anchor's position comes from
        // getLocationInWindow below.
        RelativeLayout.LayoutParams btnParams =
                CastUtils.cast(anchor.getLayoutParams(), RelativeLayout.LayoutParams.class);
        if (btnParams == null) {
            AppLog.e(TAG, "resetFingerPosition:btnParams is null");
            return;
        }
        int[] loc = new int[2];                                 // 获取按钮在窗口中的实际坐标
        int widthDp = ResourceUtils.dp2Px(anchor.getContext(), 22.0F);       // 指示图标的偏移量

        anchor.getLocationInWindow(loc);                        // loc[0]距离左边界 loc[1]距离顶部边界
        // A zero x or y is taken to mean not yet laid out, and the call is retried after 120 ms,
        // gated by loadCount. The first retry sees 0, reruns and sets the count to 1; if the
        // position is still zero, the next posted run returns at once.
        if (loc[0] == 0 || loc[1] == 0){
            AppLog.w(TAG, "resetFingerPosition:loc[0] or loc[1] is zero");
            final int buttonWidth = btnWidth;
            ThreadUtils.postToMainDelayed(new Runnable() {                                // 位置尚未确定时延迟重试
                @Override
                public void run() {
                    if(loadCount >= 1){
                        AppLog.i(TAG, "resetFingerPosition:LOAD_COUNT is larger than LOAD_MAX_COUNT");
                        return;
                    }
                    resetFingerPosition(buttonWidth, anchor);
                    loadCount ++;
                }
            }, 120);
            return;
        }

        // For example, anchor x 200, width 300 and 22 dp as 66 px put each LTR icon's start margin
        // at 434, which is 22 dp before the button's right edge.
        int widthPx = Math.max(btnWidth, anchor.getMinWidth());                // 按钮宽度不小于最小宽度
        AppLog.i(TAG, "resetFingerPosition: loc[0]="+loc[0] + ",loc[1]="+loc[1] + ",btnWidth="+widthPx);
        final RelativeLayout mainLayout = operationView.findViewById(R.id.hrwidget_guide_view_main);

        for (ImageView imageView : fingerViews){                                     // 逐个把指示图标添加到 mainLayout
            // In RTL only the first icon is added; FingerPositionListener positions it later from
            // the button's x, and the loop stops.
            if (RtlUtils.isDirectionRTL()) {
                mainLayout.addView(imageView);                                                              // 将指示图标添加到布局
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new FingerPositionListener(imageView, loc[0]));   // 添加一个全局布局变化的监听器，用于在布局完成后调整图标的位置
                break;
            }
            RelativeLayout.LayoutParams params =
                    CastUtils.cast(imageView.getLayoutParams(), RelativeLayout.LayoutParams.class);     //获取当前的布局参数
            // Missing params stop the whole loop, so later icons are not added.
            if (params == null) {
                AppLog.e(TAG, "resetFingerPosition:params is null");
                return;
            }
            params.setMarginStart(loc[0] + widthPx - widthDp);      // 计算新的左边距（适应按钮宽度）
            imageView.setLayoutParams(params);
            mainLayout.addView(imageView);                          // 将指示图标添加到布局的末尾
        }
    }

    /**
     * Returns the first button that is not GONE, so an INVISIBLE button still counts; if all are
     * gone it falls back to next, so callers always get a view.
     */
    private TextView pickVisibleTextView(TextView btnNext, TextView btnSkip, TextView btnComplete) {
        // 依次检查可见性，找到第一个可见的
        if (btnNext.getVisibility() != View.GONE) {
            return btnNext;
        }
        if (btnSkip.getVisibility() != View.GONE) {
            return btnSkip;
        }
        if (btnComplete.getVisibility() != View.GONE) {
            return btnComplete;
        }
        // 都隐藏的情况下，默认返回第一个
        return btnNext;
    }

    /**
     * Gives all three buttons the same width, then repositions the finger icons against the
     * visible button.
     */
    private void applyButtonWidth(TextView btnNext, TextView btnSkip, TextView btnComplete, int measureWidth) {
        btnNext.setWidth(measureWidth);
        btnSkip.setWidth(measureWidth);
        btnComplete.setWidth(measureWidth);
        final TextView anchor = pickVisibleTextView(btnNext, btnSkip, btnComplete);
        resetFingerPosition(measureWidth, anchor);
    }

    /**
     * Converts each target into a GuideContext according to its type, records it in viewInfos and
     * infoTargetMap, then shows the overlay and bar. A missing bitmap rect or an unsupported
     * target, such as a null from addHighlightView(int), ends the show before the overlay is
     * attached and leaves the contexts built so far in the lists. The lists are emptied only by
     * dismiss, so showing again without it appends a second set of contexts.
     */
    private void showInternal(boolean showAll) {
        AppLog.i(TAG, "show");
        if (guideView == null) {
            AppLog.e(TAG, "show:guideView is null");
            return;
        }
        int size = highlightTargets.size();
        for (int i = 0; i < size; ++i) {
            Object object = highlightTargets.get(i);
            GuideContext guideContext;
            if (object instanceof Bitmap) {
                Bitmap bitmap = CastUtils.cast(object, Bitmap.class);
                RectF rectF = bitmapRects.get(bitmap);
                if (rectF == null) {
                    AppLog.e(TAG, "show:rectF is null");
                    return;
                }
                guideContext = new GuideContext();
                guideContext.setWidth(bitmap.getWidth());
                guideContext.setHeight(bitmap.getHeight());
                // Reads back the packed rect from addHighlightBitmap, where right is offsetY and
                // left is offsetX; bitmaps get no padding.
                guideContext.setOffsetY((int) rectF.right);
                guideContext.setOffsetX((int) rectF.left);
                guideContext.setBitmapRectF(rectF);
                guideContext.setBitmap(CastUtils.cast(object, Bitmap.class));
            } else if (object instanceof View) {
                guideContext = obtainViewInfo(CastUtils.cast(object, View.class), highlightShapes.get(i));
            } else if (object instanceof RectF) {
                guideContext = obtainRectInfo(CastUtils.cast(object, RectF.class));
            } else {
                AppLog.e(TAG, "show:lightViews is error");
                return;
            }
            // The renderer at the same index supplies an optional circle radius, so each target
            // needs a renderer at that index.
            GuideInfo guideInfo = decorations.get(i).getGuideViewBean();
            if (guideInfo != null) {
                guideContext.setCircledRadius(guideInfo.getCircledRadius());
            }
            infoTargetMap.put(guideContext, object);
            viewInfos.add(guideContext);
        }
        // guideView receives the contexts and shapes in the order the targets were added.
        guideView.setViewInfos(viewInfos, highlightShapes);
        if (showAll) {
            guideView.showAll();
            // showAll draws every renderer against the context at the same index.
            for (int i = 0; i < decorations.size(); i++) {
                decorations.get(i).showDecorationOnScreen(viewInfos.get(i), guideView);
            }
        } else {
            // At least one target is required, since index 0 is read; the full renderer list then
            // goes to guideView.
            decorations.get(0).showDecorationOnScreen(viewInfos.get(0), guideView);         // 从高亮列表取第一个高亮元素
            guideView.setLayoutStyles(decorations);
        }
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Removing first allows the re-add when the overlay is already attached, because addView
        // rejects a child that already has a parent; it is added last, so it covers the existing
        // content.
        rootView.removeView(guideView);
        rootView.addView(guideView, params);                                                // 添加遮罩

        // The float bar and the continue-read bar are hidden while the guide is up; nothing here
        // restores them.
        View floatBar = rootView.findViewById(R.id.float_bar_id);
        if (ViewUtils.isVisibility(floatBar)) {
            ViewUtils.setVisibility(floatBar, View.GONE);
        }

        View continueReadBar = rootView.findViewById(R.id.content_continue_read_bar_id);    // 继续阅读。。。。
        if (ViewUtils.isVisibility(continueReadBar)) {
            ViewUtils.setVisibility(continueReadBar, View.GONE);
        }

        // Resetting the counter lets resetFingerPosition retry once more for this show.
        loadCount = 0;
        layoutOperationView();
    }

    /**
     * Measures in window coordinates when HW multi-window is supported, and in screen coordinates
     * otherwise.
     */
    private GuideContext obtainViewInfo(View lightView, HighlightShape shape) {
        int[] loc = new int[2];                                     // 高亮元素在屏幕中的位置[视图在屏幕中的位置]
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            AppLog.i(TAG, "obtainViewInfo isSupportHwMultiWindow is true");
            lightView.getLocationInWindow(loc);
        } else {
            AppLog.i(TAG, "obtainViewInfo isSupportHwMultiWindow is false");
            lightView.getLocationOnScreen(loc);
        }
        GuideContext guideContext = new GuideContext();             // 要高亮的元素的偏移 位置信息
        // CIRCLE makes a square box with side max(width, height) + 2 x padding, centred on the
        // view. For example, width 100, height 40 and padding 10 give side 120, x at loc x - 10
        // and y at loc y - 40, centred on y + 20. A taller view of width 40 and height 100 gives x
        // at loc x - 40 and y at loc y - 10.
        switch (shape) {
            case CIRCLE:                                            // 圆形
                int maxViewSize = Math.max(lightView.getWidth() + paddingValue * 2, lightView.getHeight() + paddingValue * 2);
                guideContext.setWidth(maxViewSize);
                guideContext.setHeight(maxViewSize);
                if (lightView.getHeight() > lightView.getWidth()) {
                    int offset = maxViewSize / 2 - lightView.getWidth() / 2;    // 宽小于高的宽度偏移
                    guideContext.setOffsetX(loc[0] - offset);
                } else {
                    guideContext.setOffsetX(loc[0] - paddingValue);
                }
                guideContext.setOffsetY(loc[1] - paddingValue - (maxViewSize / 2 - lightView.getHeight() / 2 - paddingValue));
                break;
            case OVAL:                                              // 椭圆
            // OVAL and RECTANGLE both use the view's bounds grown by the padding on each side.
            case RECTANGLE:                                         // 长方形
                guideContext.setOffsetX(loc[0] - paddingValue);
                guideContext.setOffsetY(loc[1] - paddingValue);
                guideContext.setWidth(lightView.getWidth() + paddingValue * 2);
                guideContext.setHeight(lightView.getHeight() + paddingValue * 2);
                break;
            // Any other shape only logs and returns an empty context.
            default:
                AppLog.e(TAG, "obtainViewInfo error");
        }
        return guideContext;
    }

    /**
     * Grows the rect by the padding on all sides and truncates to int. For example, (10.5, 20,
     * 110.5, 80) with padding 5 gives offset (5, 15) and size 110 x 70.
     */
    private GuideContext obtainRectInfo(RectF rectF) {
        GuideContext guideContext = new GuideContext();
        guideContext.setOffsetX((int) (rectF.left - paddingValue));
        guideContext.setOffsetY((int) (rectF.top - paddingValue));
        guideContext.setWidth((int) (rectF.right - rectF.left + paddingValue * 2));
        guideContext.setHeight((int) (rectF.bottom - rectF.top + paddingValue * 2));
        return guideContext;
    }

    /**
     * 发送新手引导结束事件
     */
    private void publishGuideEndEvent() {
        // Posts an event with the NEW_USER_GUIDE_END action on the shared bus; only the skip and
        // complete buttons call this.
        EventMessage eventBusMessage = new EventMessage(NEW_USER_GUIDE_END);
        EventBus2.getInstance().getPublisher().post(eventBusMessage);
    }

    /**
     * 根据视图id添加高亮视图
     */
    public GuideViewHelper addHighlightView(int viewId, HighlightShape shape, GuideViewRenderer decoration) {
        // The id is resolved now, against the decor view. An id that is not found adds null, which
        // showInternal rejects when it reaches it.
        this.highlightTargets.add(rootView.findViewById(viewId));
        this.highlightShapes.add(shape);
        decorations.add(decoration);
        return this;
    }

}
