/*
 * Shows a card of recommended books on the bookshelf, either as an inline footer that folds
 * between a short header strip and a full row of covers, or as a dialog that slides up and down
 * and stays unfolded. Construction inflates the layout, wires the header, change, preference and
 * close controls, and registers a named click receiver that adds a tapped book to the shelf;
 * destroyView removes that receiver again. The book list and the title come from a shared
 * recommend manager, and the list adapter is only built after a layout pass gives a usable width.
 * setDialogView picks the mode and resets the fold state; the show and hide slides act only in
 * dialog mode, and folding acts only in inline mode. Folding, sliding, tracking and exposure
 * timing all read and write the same public flags, such as unfolded, toggling, animating, shown
 * and scrollEnabled.
 */
package com.torbedor.iReader.bookshelf.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionHasParamHasResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventParams;
import unnamed.HuaweiEventReporter;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.BookshelfManager;
import unnamed.ResUtils;
import unnamed.ScreenUtil;
import unnamed.BookshelfRecommendManager;
import unnamed.ExposureEvent;

/**
 * Extends a shelf footer view and acts as its own click listener for the header, the change text,
 * the preference text and the right icon area.
 */
public class RecommendView extends ShelfFooterView implements View.OnClickListener{

    /** 根视图高度 */
    public static final int ROOT_VIEW_HEIGHT =  APP.getResources().getDimensionPixelOffset(R.dimen.recommend_root_view_height);
    /** 折叠状态高度 */
    public static final int COLLAPSED_HEIGHT = Util.dipToPixel2(40);
    /** 间距 */
    public static final int MARGIN_SMALL = Util.dipToPixel2(4);   // 折叠时
    /**
     * MARGIN_SMALL and MARGIN_MEDIUM are the header's top and bottom margins when collapsed and
     * when expanded; the fold animation moves between them in steps of MARGIN_DIFF.
     */
    public static final int MARGIN_MEDIUM = Util.dipToPixel2(6);  // 展开时
    /** 图标间距 */
    public static final int ICON_GAP = Util.dipToPixel2(8);
    /** 边距差值 */
    public static final int MARGIN_DIFF = MARGIN_MEDIUM - MARGIN_SMALL;
    /** 圆角 */
    public static final int CORNER_RADIUS = Util.dipToPixel2(16);
    /** 水平padding */
    public static final int PADDING_HORIZONTAL = Util.dipToPixel2(12);

    /** 动画时长（ms） */
    public static final int FOLD_DURATION = 200;
    /**
     * SLIDE_DURATION is the time of the dialog's slide in and slide out, and also the minimum age
     * in milliseconds an exposure must reach before exportHwEvent stamps it.
     */
    public static final int SLIDE_DURATION = 500;
    
    /** 可见项目数量 */
    public static final int VISIBLE_ITEM_COUNT = 4;

    /** 展开状态标识 */
    public boolean unfolded = false;

    /**
     * Horizontal list of book covers; created in initRecyclerView, but it only gets its adapter
     * after the first layout pass with a positive width.
     */
    public RecyclerView recyclerView;
    /**
     * Null until that first layout pass with a positive content width; notifyDataSetChange,
     * onThemeChanged and onConfigurationChanged test it for null before use.
     */
    public RecommendAdapter adapter;
    /**
     * Left header icon; hidden in dialog mode, and in inline mode slid left and faded out while
     * the card expands.
     */
    public ImageView iconView;
    public TextView titleView;
    /**
     * Change-batch text; its alpha is 1 in dialog mode and 0 when the inline card is collapsed,
     * and the fold animation fades it.
     */
    public TextView changeView;
    /**
     * Close icon; shown in dialog mode, while in inline mode it starts GONE and is made visible at
     * alpha 0 when a fold starts so that it can fade in.
     */
    public ImageView closeView;
    /**
     * Unfold arrow, shown only inline; it fades out while the card expands and fades back in while
     * it collapses.
     */
    public ImageView unfoldView;
    public TextView preferenceView;
    /**
     * Measured on layout passes to size the spacing between items.
     */
    public View contentRoot;
    /**
     * Header row; it is clickable only in inline mode, where a tap toggles the fold.
     */
    public View headerView;
    /**
     * Inflating with attachToRoot true returns the parent, so this is this view itself cast to
     * RelativeLayout; the fold animation drives its height, padding and rounded background.
     */
    public RelativeLayout rootLayout;
    /**
     * Tap area around the close and unfold icons; it shares the header's click handling.
     */
    public View rightIconLayout;
    
    /** 当前页码 */
    public int pageIndex = 0;
    
    /** 动画状态锁 */
    public boolean toggling = false;
    
    /** 背景颜色 - 支持日夜间切换 */
    public int backgroundColor;
    /**
     * Exposure records for the books currently on screen; setHwEvent fills the list, and
     * exportHwEvent stamps each record and then clears it.
     */
    public ArrayList<ExposureEvent> exposureList;
    /**
     * Weak, so the view does not keep the host fragment alive; every use passes null when it was
     * never set or has been cleared.
     */
    public WeakReference<BaseFragment> fragmentRef;
    /**
     * Set through setDialogView; it chooses between the sliding dialog and the foldable inline
     * card.
     */
    public boolean dialogView;
    /**
     * Becomes true on the first showAnimation in dialog mode, so the new-user tip preference is
     * written only on that first show.
     */
    public boolean dialogShown = false;

    /**
     * Each set is built once on first use and then reused for every later fold; toggleFold starts
     * one or the other based on unfolded.
     */
    public AnimatorSet expandSet;
    public AnimatorSet collapseSet;

    /**
     * Slide animators for dialog mode, built on first use; animating blocks a second start while
     * one runs, and shown records which end the view rests at.
     */
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    public boolean animating;
    public boolean shown;
    /**
     * Called after a click on the header or the right icon area, in both modes.
     */
    public View.OnClickListener closeListener;
    /**
     * Read by the layout manager's canScrollHorizontally; the change button sets it true just
     * before scrolling to the next page, and any touch on the list sets it false, so the user
     * cannot drag the list by hand.
     */
    public boolean scrollEnabled = false;

    /**
     * Removes the receiver added by registerClickReceiver; the name string here must match the one
     * used there.
     */
    public void destroyView() {
        FunctionManager.getInstance().removeMethod("onRecommendItemClickReceive");
    }

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init inflates into this view, so it runs only after the super constructor has finished.
        init(context, attrs, defStyleAttr);
    }

    /**
     * Stamps each pending exposure with how long it has been on screen, rounded down to whole
     * seconds with a floor of one: 2300 ms gives "2" and 700 ms gives "1".
     */
    public void exportHwEvent() {
        if (exposureList == null){
            exposureList = new ArrayList<>();
        }
        for (int i = 0; i < exposureList.size(); i++) {
            ExposureEvent event = exposureList.get(i);
            long diff = System.currentTimeMillis() - event.getStartTime();
            // If any event, checked in order, is younger than SLIDE_DURATION (500 ms), the method
            // returns at once and leaves that event, the later ones and the list as they were.
            if (diff < SLIDE_DURATION){
                return;
            }
            long sec = diff / 1000;
            event.setTime((sec == 0) ? "1" : String.valueOf(sec));
        }
        // The list is emptied only after every event has passed the age check.
        exposureList.clear();
    }
    
    /**
     * Reports the fold state, which the toggle animations flip when they end.
     */
    public boolean getIsUnFolod(){
        return unfolded;
    }
    
    /**
     * When tracking is on and the card is unfolded, sends one content event for each non-null book
     * in the manager's display list; isChangeBatch goes straight to getDisplayList, and the change
     * button passes true.
     */
    public void handleBookShelfRecommendEvent(boolean isChangeBatch) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        if(unfolded ) {
            List<RecommendBook> displayList = BookshelfRecommendManager.getInstance().getDisplayList(isChangeBatch);
            if(displayList == null || displayList.size() <= 0)
                return;
            for (int i = 0; i < displayList.size(); i++) {
                RecommendBook entity = displayList.get(i);
                if(entity == null)
                    continue;
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(), "get_bookshelf_content", "新人礼", entity.getBook_name(), "book", entity.getBid()+"");
            }
        }
    }

    /**
     * Slides the dialog down by its full height and then hides it; this runs only in dialog mode,
     * only when shown, and only when no slide is running.
     */
    public void hideAnimation() {
        if (!isDialogView()) {
            return;
        }
        if (!animating && shown) {
            if (hideAnimator == null) {
                // Built once and reused; it moves from 0 to ROOT_VIEW_HEIGHT so that the view
                // leaves through the bottom.
                hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, ROOT_VIEW_HEIGHT);
                hideAnimator.setDuration(SLIDE_DURATION);
                hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // A cancelled hide clears the lock but leaves shown true, so the view
                        // still counts as shown and can be hidden again.
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        shown = false;
                        // The view becomes GONE only after the slide ends, so the card stays
                        // visible while it moves.
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }
                });
            }
            hideAnimator.start();
        }
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Called from the three-argument constructor; the order matters because later steps use
        // the views found here.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.recommend_view_layout, this, true);
        // 初始化背景颜色 - 支持日夜间模式
        backgroundColor = ResUtils.getColor(getContext(), Util.isDarkMode() ? R.color.color_202224 : R.color.color_FF_FFFFFF);

        // Sets the id of this view itself, since rootLayout is this view.
        rootLayout.setId(R.id.recommend_book_content);
        // Horizontal padding only; the vertical spacing comes from the header margins.
        rootLayout.setPadding(PADDING_HORIZONTAL, 0, PADDING_HORIZONTAL, 0);
        contentRoot = findViewById(R.id.rv_recommend_view_content_root);
        headerView = findViewById(R.id.ll_recommend_view_header);
        iconView = (ImageView) findViewById(R.id.iv_recommend_view_icon);
        titleView = (TextView) findViewById(R.id.tv_recommend_view_title);
        changeView = (TextView) findViewById(R.id.tv_recommend_view_change);
        rightIconLayout = findViewById(R.id.fl_recommend_view_right_icon_lay);
        closeView = (ImageView) findViewById(R.id.iv_recommend_view_close);
        unfoldView = (ImageView)findViewById(R.id.iv_recommend_view_unfold);
        preferenceView = (TextView) findViewById(R.id.tv_recommend_view_preference);
        HWRely.setHwChineseMediumFonts(titleView);
        HWRely.setHwChineseMediumFonts(changeView);
        HWRely.setHwChineseMediumFonts(preferenceView);
        // Must come before bindClickListeners, which sets a touch listener on the list found here.
        initRecyclerView(context);
        // Applies the colours and the rounded background; at this point dialogView and unfolded
        // are both false, so the corners use half the radius.
        onThemeChanged(true);
        bindClickListeners();
        // Keeps the layout's own title when the manager returns an empty one.
        setRecommendTitle();
        applyBigFontSizes();
        // Registers the add-to-shelf receiver; destroyView must be called to remove it.
        registerClickReceiver();
    }

    /**
     * 应用大字号适配
     */
    private void applyBigFontSizes() {
        // Each size comes from a base sp size, 16 or 12, passed through the big-font helper with
        // 1.45 as its scale argument.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.BigFontUtils.getFontSizeByScale(16, 1.45f));
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.BigFontUtils.getFontSizeByScale(12, 1.45f));
        preferenceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Util.BigFontUtils.getFontSizeByScale(12, 1.45f));
    }

    /**
     * 设置推荐标题
     */
    private void setRecommendTitle() {
        String recTitle = BookshelfRecommendManager.getInstance().getRecommendTitle();
        if (StringUtil.isEmptyNull(recTitle)) {
            return;
        }
        titleView.setText(recTitle);
    }

    /**
     * 注册立即加书架点击事件接收器
     */
    private void registerClickReceiver() {
        // Registers a callback under the name "onRecommendItemClickReceive" in the shared function
        // registry; for a tapped book it sends three tracking events, adds the book to the shelf
        // and returns true.
        FunctionManager.getInstance().addFunction(new FunctionHasParamHasResult<Boolean, RecommendBook>("onRecommendItemClickReceive") {
            @Override
            public Boolean function(RecommendBook data) {
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                        "click_bookshelf_content", "新人礼", "领取", "button", data.getBid() + "");
                trackRecommendButton("领取", data);
                trackJoinBookshelf("领取", data);
                String contentId = String.valueOf(data.getOriBookId());
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .ifType("IF5")
                        .bookId(contentId)
                        .bookName(data.getBook_name())
                        .contentID(contentId)
                        .contentName(data.getBook_name()).build();
                HuaweiEventReporter.onEvent(fragmentRef != null ? fragmentRef.get() : null,data.isListen() ? "V016" : "V011", eventParams.toHashMap());
                // The book's type must be non-null here. Books of type "listen", in any letter
                // case, are inserted through the shelf manager with their album id and with the
                // album name from the url's "name" query parameter when there is a url; other
                // books are added through the plugin by id.
                if (data.getType().equalsIgnoreCase("listen")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    String url = data.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String albumName = uri.getQueryParameter("name");
                        // getQueryParameter returns null when the parameter is absent, so
                        // albumName may be stored as null.
                        hashMap.put("albumName", albumName);
                    }
                    hashMap.put("albumId", String.valueOf(data.getBid()));
                    BookshelfManager.insertBook(26, hashMap);
                    APP.sendEmptyMessage(3004);
                } else {
                    PluginRely.addToBookShelf(data.getBid());
                }
                return true;
            }
        });
    }

    /**
     * 设置图标可见性
     */
    private void setIconVisibility(int closeVisibility, int unfoldVisibility) {
        closeView.setVisibility(closeVisibility);
        unfoldView.setVisibility(unfoldVisibility);
    }

    /**
     * Builds the ten animators that one fold plays together over FOLD_DURATION; expand picks the
     * direction, and each listener mirrors its range when collapsing, so the same animator shapes
     * serve both ways.
     */
    private AnimatorSet createToggleAnimator(final boolean expand) {
        ValueAnimator heightAni = ValueAnimator.ofInt(COLLAPSED_HEIGHT, ROOT_VIEW_HEIGHT);
        heightAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Collapsing reverses the range by subtraction: value runs from COLLAPSED_HEIGHT
                // to ROOT_VIEW_HEIGHT, so ROOT_VIEW_HEIGHT + COLLAPSED_HEIGHT - value runs from
                // ROOT_VIEW_HEIGHT down to COLLAPSED_HEIGHT.
                rootLayout.getLayoutParams().height = expand ? value : ROOT_VIEW_HEIGHT + COLLAPSED_HEIGHT - value;
                // The layout params are changed in place, so the new height takes effect only
                // after a layout request.
                requestLayout();
            }
        });
        ValueAnimator marginAni = ValueAnimator.ofInt(0, MARGIN_DIFF);
        marginAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams headerLayout = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                // If MARGIN_SMALL is 8 px and MARGIN_MEDIUM is 12 px, value runs from 0 to 4, so
                // expanding moves the margin from 8 to 12 and collapsing moves it from 12 to 8.
                int margin = expand ? MARGIN_SMALL + value : MARGIN_MEDIUM - value;
                headerLayout.topMargin = margin;
                headerLayout.bottomMargin = margin;
            }
        });
        ValueAnimator radusAni = ValueAnimator.ofInt(CORNER_RADIUS / 2, CORNER_RADIUS);
        radusAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The corners are mirrored the same way: with CORNER_RADIUS at 32 px, value runs
                // from 16 to 32, and collapsing computes 16 + 32 - value, which goes from 32 down
                // to 16.
                int radius = expand ? value : CORNER_RADIUS / 2 + CORNER_RADIUS - value;
                // A new drawable is built on every frame, since the radius changes, and it uses
                // the current backgroundColor.
                Drawable bgDrawable = ZyShape.create()
                        .solid(backgroundColor)
                        .tlCorners(radius)
                        .trCorners(radius)
                        .blCorners(radius)
                        .brCorners(radius)
                        .build();
                rootLayout.setBackground(bgDrawable);
            }
        });
        // Single-value animators start from the current translation, so expanding slides the icon
        // and the title left by the icon width plus ICON_GAP, and collapsing returns them to 0;
        // the width is read when the set is first created, and the cached set keeps it.
        ObjectAnimator slideIcon = ObjectAnimator.ofFloat(iconView, "translationX",
                expand ? -(iconView.getMeasuredWidth() + ICON_GAP) : 0);
        ObjectAnimator slideTitle = ObjectAnimator.ofFloat(titleView, "translationX",
                expand ? -(iconView.getMeasuredWidth() + ICON_GAP) : 0);
        // The list and the change text fade in on expand and out on collapse; the icon and the
        // unfold arrow do the opposite, and the close icon fades along with the list.
        ObjectAnimator fadeContent = ObjectAnimator.ofFloat(recyclerView, "alpha",
                expand ? 0f : 1f, expand ? 1f : 0f);
        ObjectAnimator fadePreference = ObjectAnimator.ofFloat(changeView, "alpha",
                expand ? 0f : 1f, expand ? 1f : 0f);
        ObjectAnimator animIcon = ObjectAnimator.ofFloat(iconView, "alpha", expand ? 1f : 0f, expand ? 0f : 1f);
        ObjectAnimator animUnfoldView = ObjectAnimator.ofFloat(unfoldView, "alpha", expand ? 1f : 0f, expand ? 0f : 1f);
        ObjectAnimator close  = ObjectAnimator.ofFloat(closeView, "alpha", expand ? 0f : 1f, expand ? 1f : 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(FOLD_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // unfolded flips only when the animation ends, so during a fold it still holds the
                // starting state that toggleFold chose by.
                unfolded = !unfolded;
                // Releases the lock that toggleFold set.
                toggling = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // In inline mode the close icon starts GONE; here it is made visible at alpha 0 so
                // that its alpha animator can fade it in, and collapsing leaves it visible at
                // alpha 0.
                if (!isDialogView() && closeView.getVisibility() != VISIBLE) {
                    closeView.setAlpha(0);
                    closeView.setVisibility(VISIBLE);
                }
            }
        });
        // The set's interpolator is applied to every child animator, so the whole fold moves at a
        // linear pace.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(heightAni, slideIcon, slideTitle, fadeContent, fadePreference,radusAni, marginAni, animIcon, close, animUnfoldView);
        return animatorSet;
    }

    /**
     * Sends a recommend-button click with fixed tab, block and position values and the manager's
     * title; only the "领取" label reads data to build a bookInfo array, so data must be non-null
     * for that label and may be null for any other.
     */
    private void trackRecommendButton(String button, RecommendBook data) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        if (button == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("tab", "书架");
            obj.put("block", "弹窗");
            obj.put("position", "弹窗");
            obj.put("page_number", "1");
            obj.put("content_id", "none");
            String title = BookshelfRecommendManager.getInstance().getRecommendTitle();
            obj.put("content", StringUtil.isEmptyNull(title) ? "none" : title);
            if (button.equals("领取")) {
                JSONArray array = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("book_name", "none");
                // book_number here is the position plus one.
                item.put("book_number", data.getPosition() + 1);
                item.put("book_id", data.getBid());
                item.put("grade", "none");//评分
                item.put("tag", "none");//标签
                item.put("writer", "none");//作者
                item.put("state", "none");//状态
                item.put("popularity", "none");//热度
                item.put("reviews", "none");//评论
                item.put("is_hear", data.getType().equalsIgnoreCase("listen") ? "是" : "否");//是否是听书
                item.put("recommend", "none");
                // discount carries the book's icon value.
                item.put("discount", data.getIcon());
                array.put(item);
                obj.put("bookInfo", array);
            } else {
                obj.put("bookInfo", "none");
            }
            obj.put("button", button);
            SensorsTracker.trackEvent(fragmentRef == null ? null : fragmentRef.get(), "click_Bookshelf_Recommend_Button", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * Sends the join-shelf click event; unlike trackRecommendButton it always reads data, so data
     * must be non-null.
     */
    private void trackJoinBookshelf(String button, RecommendBook data) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        if (button == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("block", "弹窗");
            obj.put("position", "弹窗");
            obj.put("book_id", data.getBid());
            JSONObject objExt = new JSONObject();
            objExt.put("tab", "书架");
            String title = BookshelfRecommendManager.getInstance().getRecommendTitle();
            objExt.put("content", StringUtil.isEmptyNull(title) ? "none" : title);
            objExt.put("content_id", "none");
            objExt.put("button", button);
            JSONObject item = new JSONObject();
            item.put("book_name", "none");
            item.put("book_number", data.getPosition());
            item.put("book_id", data.getBid());
            item.put("grade", "none");//评分
            item.put("tag", "none");//标签
            item.put("writer", "none");//作者
            item.put("state", "none");//状态
            item.put("popularity", "none");//热度
            item.put("reviews", "none");//评论
            item.put("is_hear", data.getType().equalsIgnoreCase("listen") ? "是" : "否");//是否是听书
            item.put("recommend", "none");
            item.put("discount", "none");
            objExt.put("bookInfo", item);
            // ext is stored as the string form of objExt, not as a nested JSON object.
            obj.put("ext", objExt.toString());
            SensorsTracker.trackEvent(fragmentRef == null ? null : fragmentRef.get(), "click_JoinBookshelf", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 切换折叠/展开状态
     */
    private void toggleFold() {
        // Only the inline card folds; the dialog stays unfolded.
        if (isDialogView()) {
            return;
        }
        // Quick repeated taps are ignored, and so are taps during a running fold, since toggling
        // stays true until the set ends.
        if (PluginRely.inQuickClick() || toggling) {
            return;
        }
        // Labels come from the state before the flip: "关闭" when the card is unfolded now and "展开"
        // otherwise; data is null, which trackRecommendButton allows for these labels.
        trackRecommendButton(unfolded ? "关闭" : "展开", null);
        SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(), "click_bookshelf_content", "新人礼", unfolded ? "关闭" : "展开", "button", null);
        // Collapsing stamps and clears the on-screen exposures, and expanding starts fresh ones
        // for the adapter's current list.
        if (adapter != null && adapter.getDataList() != null) {
            if(unfolded) {
                exportHwEvent();
            } else {
                setHwEvent();
            }
        }
        toggling = true;
        if (unfolded) {
            if (collapseSet == null) {
                collapseSet = createToggleAnimator(false);
            }
            collapseSet.start();
        } else {
            if (expandSet == null) {
                expandSet = createToggleAnimator(true);
            }
            expandSet.start();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(Context context) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend_view_content);
        // Horizontal layout manager whose scrolling is gated by scrollEnabled and whose smooth
        // scroll runs at a fixed speed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel: at 320 dpi this is 0.25, so a 1000 px
                        // move takes about 250 ms.
                        return 80f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // 添加分页滚动支持
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // 布局完成后设置适配器
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener runs on each layout pass until the content width is positive, then
                // removes itself, so the adapter is created only once.
                int contentWidth = contentRoot.getMeasuredWidth();
                // The width is capped at the raw screen width minus 16 dp on each side, and the
                // cap applies only when both values are positive.
                int availableWidth = ScreenUtil.getDisplayMetricsWidthRawly(true) - Util.dipToPixel2(16) * 2;
                if (contentWidth > 0 && availableWidth > 0) {
                    contentWidth = Math.min(contentWidth, availableWidth);
                }
                if (contentWidth > 0) {
                    contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Gives the spacing between the four visible covers: with 1000 px of content
                    // and 200 px covers, (1000 - 800) / 3 = 66 px after integer division, and
                    // content narrower than four covers gives a negative value.
                    adapter = new RecommendAdapter(fragmentRef == null ? null : fragmentRef.get(),
                            (contentWidth - RecommendItemView.ITEM_COVER_WIDTH * VISIBLE_ITEM_COUNT) / (VISIBLE_ITEM_COUNT - 1));
                    // Starts with the manager's list for the current batch, by passing false.
                    adapter.setData(BookshelfRecommendManager.getInstance().getDisplayList(false));
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // The header's listener is set later by setDialogView, and only for inline mode.
        changeView.setOnClickListener(this);
        rightIconLayout.setOnClickListener(this);
        preferenceView.setOnClickListener(this);
        recyclerView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list turns scrolling off, so only the change button's
                // programmatic scroll can move it; returning false lets the list handle the touch
                // as usual.
                if (v instanceof RecyclerView) {
                    scrollEnabled = false;
                }
                return false;
            }
        });
    }
    
    /**
     * 是否为内联模式（非弹窗且折叠状态）
     */
    private boolean isInlineMode() {
        // True only for the inline card while it is collapsed.
        return !isDialogView() && !unfolded;
    }
    
    @Override
    public void notifyDataSetChange() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In inline mode, the header and the right icon toggle the fold; in dialog mode the
            // header has no listener, so only the right icon gets here, and it just sends close
            // tracking. The close listener runs in both modes.
            case R.id.ll_recommend_view_header:
            case R.id.fl_recommend_view_right_icon_lay:
                if (!isDialogView()) {
                    toggleFold();
                } else {
                    trackRecommendButton("关闭", null);
                    SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(), "click_bookshelf_content", "新人礼", "关闭", "button", null);
                }
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                break;
            case R.id.tv_recommend_view_change:
                // Tracking and the exposure reset run before the quick-click and fold checks, so
                // they happen even when the batch does not change.
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(), "click_bookshelf_content", "新人礼", "换一换", "button", null);
                handleBookShelfRecommendEvent(true);
                exportHwEvent();
                setHwEvent();
                if (PluginRely.inQuickClick()) {
                    return;
                }
                if (!unfolded) {
                    return;
                }
                // When the manager reports that the batch cannot change, a toast is shown and the
                // list stays as it is.
                if (BookshelfRecommendManager.getInstance().needShowToast()) {
                    PluginRely.showToast(APP.getString(R.string.recommend_book_cant_change));
                    return;
                }
                // Opens the scroll gate just before the programmatic scroll; the next touch on the
                // list closes it again.
                scrollEnabled = true;
                adapter.setData(BookshelfRecommendManager.getInstance().getDisplayList(true));
                // For one system model string the list jumps to the next position without
                // animation; for every other model it scrolls smoothly.
                if (Util.getSystemModel().equals("PAR-AL00")) {
                    // pageIndex only grows, so each new batch lands on the next adapter position.
                    recyclerView.scrollToPosition(++pageIndex);
                } else {
                    recyclerView.smoothScrollToPosition(++pageIndex);
                }
                break;
            case R.id.tv_recommend_view_preference:
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(), "click_bookshelf_content", "新人礼", "没有找到喜欢的书？去调整偏好", "button", null);
                trackRecommendButton("没找到喜欢的书？去调整偏好", null);
                Bundle bundle = new Bundle();
                // Passes the stored personal-recommendation flag, which defaults to true, to the
                // preference page opened through the plugin router.
                boolean status = SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true);
                bundle.putBoolean("sp_personal_recommand_status", status);
                PluginRely.startActivityOrFragment(PluginRely.getCurrActivity(), "plugin://pluginwebdiff_minehuawei/PreferSetFragment", bundle);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the spacing only once an adapter exists; the one-shot listener waits for the
        // next layout pass with a positive width and uses the same cap and formula as
        // initRecyclerView.
        if(adapter != null) {
            contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    
                @Override
                public void onGlobalLayout() {
                    int contentWidth = contentRoot.getMeasuredWidth();
                    int availableWidth = ScreenUtil.getDisplayMetricsWidthRawly(true) - Util.dipToPixel2(16) * 2;
                    if (contentWidth > 0 && availableWidth > 0) {
                        contentWidth = Math.min(contentWidth, availableWidth);
                    }
                    if (contentWidth > 0) {
                        contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        adapter.setItemPaddingRight((contentWidth - RecommendItemView.ITEM_COVER_WIDTH * VISIBLE_ITEM_COUNT) / (VISIBLE_ITEM_COUNT - 1));
                        // Rebinding applies the new padding to the items already on screen.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    
    /**
     * Reapplies the text colours, the background colour, the corner radius and the icon drawables
     * for the current day or night mode; the radius is full in dialog mode or when unfolded, and
     * half when the inline card is collapsed.
     */
    public void onThemeChanged(boolean isChange) {
        titleView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        changeView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        preferenceView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        boolean isDarkMode = Util.isDarkMode();
        // Kept in a field so that later fold frames rebuild the background with this colour.
        backgroundColor = ResUtils.getColor(getContext(), isDarkMode ? R.color.color_202224 : R.color.color_FF_FFFFFF);
        Drawable bgDrawable = ZyShape.create()
                .solid(backgroundColor)
                .tlCorners(isDialogView() || !isInlineMode() ? CORNER_RADIUS : CORNER_RADIUS / 2)
                .trCorners(isDialogView() || !isInlineMode() ? CORNER_RADIUS : CORNER_RADIUS / 2)
                .blCorners(isDialogView() || !isInlineMode() ? CORNER_RADIUS : CORNER_RADIUS / 2)
                .brCorners(isDialogView() || !isInlineMode() ? CORNER_RADIUS : CORNER_RADIUS / 2)
                .build();
        rootLayout.setBackground(bgDrawable);
        closeView.setBackgroundResource(isDarkMode ? R.drawable.recommend_status_close_dark : R.drawable.recommend_status_close);
        unfoldView.setBackgroundResource(isDarkMode ? R.drawable.recommend_status_unfold_dark : R.drawable.recommend_status_unfold);
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }
    
    /**
     * Chooses the mode; it also resets the fold state and the layout through updateForDialogState.
     */
    public void setDialogView(boolean isDialog) {
        this.dialogView = isDialog;
        // In dialog mode the header is not clickable, so only the right icon area reaches onClick.
        headerView.setOnClickListener(isDialog ? null : this);
        updateForDialogState();
    }

    public void setFragment(BaseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Starts exposure timing for every non-null book in the adapter's list and drops earlier
     * records; when the adapter or its list is missing, it only clears the list.
     */
    public void setHwEvent() {
        if(exposureList == null){
            exposureList = new ArrayList<>();
        } else {
            exposureList.clear();
        }
        if (adapter == null || adapter.getDataList() == null) {
            return;
        }
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            RecommendBook entity = (RecommendBook) adapter.getDataList().get(i);
            if (entity == null) {
                continue;
            }
            ExposureEvent event = new ExposureEvent();
            long now = System.currentTimeMillis();
            event.setStartExportTime(Util.getTimeFormatStr(now, "yyyy-MM-dd HH:mm"));
            event.setStartTime(now);
            // The position is one-based, the list index plus one.
            event.setPos(i + 1 + "");
            event.setContentId(entity.getBid() + "");
            event.setContentName(entity.getBook_name());
            event.setColumnid("rcmd");
            event.setArea("1.0");
            exposureList.add(event);
        }
    }
    
    public void setOnCloseClickListener(OnClickListener l) {
        this.closeListener = l;
    }
    
    /**
     * Slides the dialog up into place from ROOT_VIEW_HEIGHT below; this runs only in dialog mode,
     * only when the view is hidden, and only when no slide is running.
     */
    public void showAnimation() {
        if (!isDialogView()) {
            return;
        }
        if (!animating && !shown) {
            // On the first show, and only when the manager reports a new user, the tip preference
            // is set to true.
            if (!dialogShown && (BookshelfRecommendManager.getInstance().isNewUsr())) {
                SPHelperTemp.getInstance().setBoolean("SP_KEY_BOOKSHELF_RECOMMEND_NEW_USR_TIPS", true);
            }
            dialogShown = isDialogView();
            // Made visible before the slide starts, since hideAnimation leaves the view GONE.
            setVisibility(View.VISIBLE);
            if (showAnimator == null) {
                showAnimator = ObjectAnimator.ofFloat(this, "translationY", ROOT_VIEW_HEIGHT, 0);
                showAnimator.setDuration(SLIDE_DURATION);
                showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        shown = true;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }
                });
            }
            showAnimator.start();
        }
    }
    
    /**
     * 根据弹窗状态更新UI
     */
    public void updateForDialogState() {
        // Dialog mode is always unfolded, and the inline card starts collapsed again whenever this
        // runs.
        unfolded = isDialogView();
        changeView.setAlpha(isDialogView() ? 1f : 0f);
        iconView.setVisibility(isDialogView() ? GONE : VISIBLE);
        RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // With unfolded just set, isInlineMode is true exactly when the view is not a dialog.
        headerLp.topMargin = isInlineMode() ? MARGIN_SMALL : MARGIN_MEDIUM;
        headerLp.bottomMargin = isInlineMode() ? MARGIN_SMALL : MARGIN_MEDIUM;
        // A fresh params object replaces any height the fold animation left behind.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROOT_VIEW_HEIGHT);
        if (!isDialogView() && !unfolded) {
            // A collapsed inline card gets a top gap of 24 dp minus the cover's bottom padding,
            // and the short collapsed height.
            layoutParams.topMargin = Util.dipToPixel2(24) - BookImageView.getCoverPaddingBottom();
            layoutParams.height = COLLAPSED_HEIGHT;
        } else {
            layoutParams.topMargin = 0;
            layoutParams.height = ROOT_VIEW_HEIGHT;
        }
        rootLayout.setLayoutParams(layoutParams);
        // The close icon is shown and the unfold arrow hidden in dialog mode, and the reverse
        // applies inline.
        setIconVisibility(isDialogView() ? View.VISIBLE : View.GONE, isDialogView() ? View.GONE : View.VISIBLE);
    }

    public boolean isDialogView() {
        return dialogView;
    }
}
