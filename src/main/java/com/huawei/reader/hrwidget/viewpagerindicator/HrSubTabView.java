/*
 * Builds a second-level tab strip that drives a ViewPager. Tab data lives in dataList. An adapter
 * that initNavigator installs on a CommonNavigator turns each entry into a color-transition title
 * view showing either text or a bitmap, loaded asynchronously and shown through an ImageSpan.
 * Attributes must be read before initNavigator, because the navigator's paddings and margins and
 * each title's colors and sizes come from those fields. Title clicks go through setCurrentItem,
 * which notifies the callback and moves the pager. onPageSelected swaps the unselected and
 * selected images of the old and new tab and refreshes TalkBack text. currentIndex is the shared
 * record of the last selected tab for all of these paths.
 */
package com.huawei.reader.hrwidget.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.CommonNavigator;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.indicators.LinePagerIndicator;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.titles.ColorTransitionPagerTitleView;
import com.huawei.reader.hrwidget.viewpagerindicator.navigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppSignatureChecker;
import unnamed.BaseTabAdapter;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FloatUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PageEventListener;
import unnamed.PagerIndicatorListener;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.SelectionListener;
import unnamed.TabItem4;

/**
 * 二级导航tab
 *
 */
public class HrSubTabView extends HrViewPagerIndicator {
    private static final String TAG = "HRWidget_HrSubTabView";

    public static final int DEFAULT_DISTANCE = ResUtils.dp2Px(8.0F);

    public static final int DEFAULT_CHILD_PADDING = ResUtils.dp2Px(8.0F);

    public static final int DEFAULT_BOTTOM_PADDING = ResUtils.dp2Px(8.0F);

    public static final int DEFAULT_DIVIDER_HEIGHT = ResUtils.dp2Px(2.0F);

    public static final int DEFAULT_SELECTED_COLOR =
            ResUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a1_accent);

    public static final int DEFAULT_NORMAL_COLOR =
            ResUtils.getColor(AppContext.getContext(), R.color.reader_harmony_a3_secondary);

    public static final int DEFAULT_TEXT_SIZE =
            (int) (ResUtils.getDimension(R.dimen.reader_text_size_b11_body1));

    /**
     * Tab data read directly by the adapter's count, title and image methods. addData appends to
     * it even when the navigator is missing.
     */
    public final List<TabItem4> dataList = new ArrayList<>();

    public int childPaddingBottom;

    public int childPaddingLeft;

    public int childPaddingRight;

    public int childMarginLeft;

    public int childMarginRight;

    public int leftDistances;

    public int rightDistances;

    public int dividerLineHeight;

    public int dividerLineColor;

    public int selectedColor;

    public int normalColor;

    public int textSize;

    /**
     * Position of the last selected tab. It decides which tab gets the selected image in loadImg,
     * whether a click counts as a reselect, and which tab TalkBack resets when selection moves.
     */
    public int currentIndex;

    public CommonNavigator navigator2;

    public String fontFamily;

    public ViewPager viewPager;

    public PageEventListener operationCallBack;

    public Context context;

    /**
     * Height of a measured title view, cached by the first image load that sees a nonzero height
     * and used to size every later image; it stays 0 until some title has been measured.
     */
    public int titleHeight;

    /**
     * Title views indexed by tab position, filled as the adapter builds them; TalkBack updates
     * index into it.
     */
    public List<TextView> titleViews;

    public HrSubTabView(Context context) {
        this(context, null);
    }

    public HrSubTabView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // readAttributes recycles the array, and it must finish before initNavigator so the
        // navigator and adapter see the configured values.
        readAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.HrSubTabView));
        initNavigator();
    }

    /**
     * Downloads the selected or unselected image for one tab and, on success, fits it to the title
     * height and aligns it by its final height. Before the download starts, it records isSelected
     * for this view in the navigator's operation map, and setTitleWithImage compares against that
     * entry so an older request cannot overwrite a newer one. A null bitmap and a failed download
     * both fall back to the tab's text title.
     */
    private void loadTitleImage(int position, @NonNull TextView titleView, boolean isSelected, boolean isSwitchImage) {
        if (navigator2 == null) {
            Logger.e(TAG, "downloadSingleImage：commonNavigator is null");
            return;
        }

        Logger.i(TAG, "downloadSingleImage");
        TabItem4 hwTabBean = dataList.get(position);
        String url = hwTabBean.getImgUrl(isSelected);
        navigator2.getOperationMap().put(titleView, isSelected);
        ReaderImageLoader.downloadImage(url, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap source) {
                if (source == null) {
                    Logger.e(TAG, "downloadSingleImage, source is null");
                    titleView.setText(hwTabBean.getTitle());
                    return;
                }

                // If no title has been measured yet, the resource height below is used instead and
                // the bottom-aligned case is skipped.
                if (titleHeight == 0) {
                    titleHeight = titleView.getMeasuredHeight();
                }
                int resultHeight;
                if (titleHeight != 0) {
                    resultHeight = titleHeight - DEFAULT_BOTTOM_PADDING;
                } else {
                    resultHeight = ResUtils.getDimensionPixelSize(getContext(), R.dimen.subtab_image_height);
                }

                // Example with titleHeight 48 and DEFAULT_BOTTOM_PADDING at 8 px, so resultHeight
                // is 40. A 120 x 60 image is scaled to 80 x 40 and top-aligned with no bottom
                // padding. A 50 x 36 image is kept as is and, since 48 - 16 = 32 is at most 36,
                // bottom-aligned with 8 px padding. A 50 x 20 image is centered.
                int gravity = 0;
                if (source.getHeight() > resultHeight) {
                    // Keeps the aspect ratio with integer arithmetic, so the width is truncated.
                    int resultWidth = source.getWidth() * resultHeight / source.getHeight();
                    source = Bitmap.createScaledBitmap(source, resultWidth, resultHeight, true);
                    gravity = Gravity.TOP;
                }

                if (gravity != 0) {
                    titleView.setGravity(gravity);
                    titleView.setPadding(childPaddingLeft, 0, childPaddingRight, 0);
                } else if (titleHeight != 0 && titleHeight - DEFAULT_BOTTOM_PADDING * 2 <= source.getHeight()) {
                    titleView.setGravity(Gravity.BOTTOM);
                    titleView.setPadding(childPaddingLeft, 0, childPaddingRight, DEFAULT_BOTTOM_PADDING);
                } else {
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setPadding(childPaddingLeft, 0, childPaddingRight, 0);
                }
                setTitleWithImage(hwTabBean, titleView, source, isSelected, isSwitchImage);
            }

            @Override
            public void onFailure() {
                Logger.e(TAG, "downloadSingleImage, onFailure");
                titleView.setText(hwTabBean.getTitle());
                // Width 0 clears the stored width tag, so the next successful load never counts as
                // a width change.
                updateTitleTag(isSwitchImage, titleView, 0);
            }
        });
    }

    /**
     * Applies the selected or unselected image to one tab. It does nothing for an empty list, a
     * position at or past the end, a null entry, a text-only tab, a missing title view or a view
     * that is not a SimplePagerTitleView. The load is flagged as a switch, so a changed image
     * width can refresh the strip.
     */
    private void switchImage(int position, boolean isSelected) {
        if (CollectionUtils.isEmpty(dataList)) {
            Logger.e(TAG, "switchImg:mDataList is empty");
            return;
        }

        if (position >= dataList.size()) {
            Logger.e(TAG, "switchImg:position is out range");
            return;
        }

        TabItem4 hwTabBean = dataList.get(position);
        if (hwTabBean == null) {
            Logger.e(TAG, "switchImg:hwTabBean is null");
            return;
        }

        if (!hwTabBean.isShowImg()) {
            return;
        }

        if (navigator2 == null) {
            Logger.e(TAG, "switchImg:commonNavigator is null");
            return;
        }

        SelectionListener pagerTitleView = navigator2.getPagerTitleView(position);
        if (pagerTitleView == null) {
            Logger.e(TAG, "switchImg:pagerTitleView is null");
            return;
        }

        if (pagerTitleView instanceof SimplePagerTitleView) {
            SimplePagerTitleView titleView = CastUtils.cast(pagerTitleView, SimplePagerTitleView.class);
            if (titleView == null) {
                Logger.e(TAG, "switchImg:titleView is null");
                return;
            }

            loadTitleImage(position, titleView, isSelected, true);
        }
    }

    private void readAttributes(TypedArray array) {
        childPaddingBottom = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabChildPaddingBottom, 0);
        childPaddingLeft =
                array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabChildPaddingLeft, DEFAULT_CHILD_PADDING);
        childPaddingRight = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabChildPaddingRight,
                DEFAULT_CHILD_PADDING);
        childMarginLeft = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabChildMarginLeft, 0);
        childMarginRight = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabChildMarginRight, 0);
        leftDistances = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabLeftDistances, DEFAULT_DISTANCE);
        rightDistances = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabRightDistances,
                DEFAULT_DISTANCE);
        dividerLineColor =
                array.getColor(R.styleable.HrSubTabView_hrSubTabDividerLineColor, DEFAULT_SELECTED_COLOR);
        dividerLineHeight = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabDividerLineHeight,
                DEFAULT_DIVIDER_HEIGHT);
        selectedColor = array.getColor(R.styleable.HrSubTabView_hrSubTabTextViewSelectedColor,
                DEFAULT_SELECTED_COLOR);
        normalColor = array.getColor(R.styleable.HrSubTabView_hrSubTabTextViewNormalColor, DEFAULT_NORMAL_COLOR);
        textSize = array.getDimensionPixelOffset(R.styleable.HrSubTabView_hrSubTabTextSize, DEFAULT_TEXT_SIZE);
        fontFamily = array.getString(R.styleable.HrSubTabView_hrSubTabFontFamily);
        array.recycle();
    }

    /**
     * Wraps the title, or a single space when the title is empty, in one ImageSpan over the whole
     * string, so the bitmap replaces the text. For example, if an unselected load starts and then
     * a selected one for the same view, the map holds true and the unselected result is dropped
     * whenever it arrives.
     */
    private void setTitleWithImage(TabItem4 tabItem, TextView titleView, Bitmap source, boolean isSelected,
            boolean isSwitchImage) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        if (TextUtils.isEmpty(tabItem.getTitle())) {
            spanStr.append(" ");
        } else {
            spanStr.append(tabItem.getTitle());
        }
        spanStr.setSpan(new ImageSpan(getContext(), source), 0, spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 仅当加载结果与该view最近一次请求的选中状态一致时才显示
        if (navigator2.getOperationMap().get(titleView) == null ||
                navigator2.getOperationMap().get(titleView) != isSelected) {
            Logger.w(TAG, "loadSuccess, load img disordered");
            return;
        }
        titleView.setText(spanStr);
        // Runs only after the text is set, so the width tag always describes the image on screen.
        updateTitleTag(isSwitchImage, titleView, source.getWidth());
    }

    /**
     * 设置当前被选中tab的talkBack
     *
     * @param position 被选中tab的位置
     */
    private void setSelectedDescription(String title, int position) {
        // Expects position to be a valid index into titleViews; setTalkBackContent checks this
        // before calling.
        String selectedTitle =
                ResUtils.getString(context, R.string.overseas_common_talkback_selected, title);
        titleViews.get(position).setContentDescription(selectedTitle);
    }

    /**
     * 如果图片宽度发生变化，刷新整个tab栏
     *
     * @param isSwitchImage 是否在切换状态下加载图片
     * @param titleView tab的view
     * @param width 下载图片的宽度
     */
    private void updateTitleTag(boolean isSwitchImage, @NonNull View titleView, int width) {
        // The tag holds the width of the last shown image as a decimal string. A refresh is
        // requested only when both the stored and the new width are nonzero and differ: a tag of
        // "80" with a new width of 96 requests one, while a first load or a failed load does not.
        boolean needNotifyDataSetChanged = false;
        if (titleView.getTag() != null && !TextUtils.isEmpty(titleView.getTag().toString())) {
            int oldWidth = FloatUtils.parseInt(titleView.getTag().toString(), 0);
            if (width != 0 && oldWidth != 0 && oldWidth != width) {
                needNotifyDataSetChanged = true;
            }
        }

        if (width != 0) {
            titleView.setTag(String.valueOf(width));
        } else {
            titleView.setTag(null);
        }
        // The position reset runs only for loads from switchImage and loadImg, not for the first
        // load made when a title view is created.
        if (navigator2 != null && isSwitchImage) {
            navigator2.reSetPosition(needNotifyDataSetChanged);
        }
    }

    /**
     * Creates the navigator from the stored context, or the application context if that is null,
     * and applies the strip paddings and item margins read from attributes. It then installs an
     * adapter whose count and titles read dataList directly, so later changes appear after
     * notifyDataSetChanged. setNavigator at the end makes the navigator this view's child.
     */
    private void initNavigator() {
        titleViews = new ArrayList<>();
        navigator2 = new CommonNavigator(context != null ? context : AppContext.getContext());
        navigator2.setLeftPadding(leftDistances);
        navigator2.setRightPadding(rightDistances);
        navigator2.setItemLeftMargin(childMarginLeft);
        navigator2.setItemRightMargin(childMarginRight);
        navigator2.setAdapter(new BaseTabAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public PagerIndicatorListener getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(dividerLineHeight);
                indicator.setColors(dividerLineColor);
                indicator.setMode(1);
                return indicator;
            }

            @Override
            public SelectionListener getTitleView(Context context, int position) {
                TabItem4 hwTabBean = dataList.get(position);
                // A null entry produces no title view for that position.
                if (hwTabBean == null) {
                    Logger.e(TAG, "getTitleView:hwTabBean is null");
                    return null;
                }
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                if (hwTabBean.isShowImg()) {
                    // Marks the view as an image tab before loading; updateTitleTag later replaces
                    // this tag with the image width or clears it.
                    titleView.setTag("HR_WIDGET_HAVE_IMG");
                    loadTitleImage(position, titleView, false, false);
                } else {
                    titleView.setText(hwTabBean.getTitle());
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                titleView.setNormalColor(normalColor);
                titleView.setPadding(childPaddingLeft, 0, childPaddingRight, childPaddingBottom);
                titleView.setSelectedColor(selectedColor);
                if (!TextUtils.isEmpty(fontFamily)) {
                    titleView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
                }
                titleView.setBackground(ResUtils.getDrawable(HrSubTabView.this.getContext(), R.drawable.hrwidget_hw_sub_tab_bg_selector));
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Smooth scrolling is off when isEinkVersion reports true.
                        HrSubTabView.this.setCurrentItem(position, !AppSignatureChecker.isEinkVersion());
                    }
                });
                // Each view is stored at its tab position, replacing any view built earlier for it;
                // setTalkBackContent indexes this list by tab position.
                if (position < titleViews.size()) {
                    titleViews.set(position, titleView);
                } else {
                    titleViews.add(titleView);
                }
                return titleView;
            }

            @Override
            public void loadImg() {
                if (CollectionUtils.isEmpty(dataList)) {
                    Logger.e(TAG, "loadImg:mDataList is empty");
                    return;
                }
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    final TabItem4 hwTabBean = dataList.get(i);
                    if (hwTabBean == null || !hwTabBean.isShowImg()) {
                        continue;
                    }
                    final SimplePagerTitleView titleView = navigator2.getTitleView(i);
                    if (titleView == null) {
                        continue;
                    }
                    loadTitleImage(i, titleView, i == currentIndex, true);
                }
            }
        });
        setNavigator(navigator2);
    }

    /**
     * 添加多个Data
     *
     * @param data 待添加的数据
     */
    public void addData(List<TabItem4> data) {
        // An empty list is ignored. Items are appended before the navigator check, so they are
        // kept even when no refresh follows.
        if (CollectionUtils.isEmpty(data)) {
            Logger.e(TAG, "addData:hwTabBeanList is empty");
            return;
        }
        dataList.addAll(data);
        if (navigator2 == null) {
            Logger.e(TAG, "addData:commonNavigator is null");
            return;
        }
        navigator2.notifyDataSetChanged();
    }

    /**
     * 添加一个HwTabBean
     *
     * @param tabItem 待添加的Tab数据
     */
    public void addData(TabItem4 tabItem) {
        if (tabItem == null) {
            Logger.e(TAG, "addData:hwTabBean is null");
            return;
        }
        dataList.add(tabItem);
        if (navigator2 == null) {
            Logger.e(TAG, "addData:commonNavigator is null");
            return;
        }
        navigator2.notifyDataSetChanged();
    }

    /**
     * 在tab右侧添加自定义view
     *
     * @param layoutId layout布局文件
     */
    public void addFunctionMenu(int layoutId, OnClickListener listener) {
        if (navigator2 != null) {
            navigator2.addFunctionMenu(layoutId, listener);
        }
    }

    /**
     * 拦截触摸屏事件
     *
     * @param event 触摸屏事件参数
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // While a gesture is down or moving, the parent is asked not to intercept, so a scrolling
        // parent cannot take the gesture over. Other actions, such as up and cancel, pass false
        // and release that request.
        this.getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取当前位置
     *
     * @return 目前选中的tab的位置
     */
    public int getCurrentItem() {
        // Without a ViewPager this returns 0, which is also a valid first position.
        if (viewPager == null) {
            Logger.e(TAG, "getCurrentItem:mViewPager is null");
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    /**
     * 获取data的list
     *
     * @return data的list
     */
    public List<TabItem4> getDataList() {
        return dataList;
    }

    public PageEventListener getOperationCallBack() {
        return operationCallBack;
    }

    /**
     * 数据发生变更后刷新
     */
    public void notifyDataSetChanged() {
        if (navigator2 == null) {
            Logger.e(TAG, "notifyDataSetChanged:commonNavigator is null");
            return;
        }
        navigator2.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // currentIndex is also written by setCurrentItem when a tab is clicked, so a matching
        // position returns early here.
        if (position == currentIndex) {
            Logger.i(TAG, "onPageSelected:position == currentIndex");
            return;
        }

        // Order matters: the old tab gets its unselected image back, and TalkBack still reads
        // currentIndex as the previous tab before it is overwritten.
        switchImage(currentIndex, false);
        switchImage(position, true);
        setTalkBackContent(position);
        currentIndex = position;
    }

    /**
     * 将所有数据移除
     */
    @Override
    public void removeAllViews() {
        // Overrides the ViewGroup method without calling super: data and title views are cleared,
        // and the navigator removes its own children. The inherited setNavigator calls
        // removeAllViews, so it reaches this method too. Nothing is cleared while navigator2 is
        // null.
        if (navigator2 == null) {
            Logger.e(TAG, "removeAllViews:commonNavigator is null");
            return;
        }
        dataList.clear();
        titleViews.clear();
        navigator2.removeAllSonViews();
    }

    /**
     * 取消添加的viewFunctionMenu
     */
    public void removeFunctionMenu() {
        if (navigator2 != null) {
            navigator2.removeFunctionMenu();
        }
    }

    public void setCurrentItem(int currentItem) {
        setCurrentItem(currentItem, true);
    }

    /**
     * 设置当前选中项
     *
     * @param currentItem 当前选中项
     * @param isSmoothScroll 是否启用平滑滑动
     */
    public void setCurrentItem(int currentItem, boolean isSmoothScroll) {
        if (viewPager == null) {
            Logger.e(TAG, "setCurrentItem:mViewPager is null");
            return;
        }
        // Selecting the current tab reports a reselect, and any other tab reports a click. The
        // callback fires before the pager moves, and currentIndex is written after it.
        if (currentIndex == currentItem) {
            if (operationCallBack != null) {
                operationCallBack.onReselected(currentItem);
            }
        } else {
            if (operationCallBack != null) {
                operationCallBack.onItemClick(currentItem);
            }
        }
        viewPager.setCurrentItem(currentItem, isSmoothScroll);
        currentIndex = currentItem;
    }

    /**
     * 设置功能按钮的contentDescription
     *
     * @param description 用于盲人辅助的内容
     */
    public void setFunctionViewContentDescription(CharSequence description) {
        if (navigator2 != null) {
            navigator2.setFunctionViewContentDescription(description);
        }
    }

    /**
     * 设置功能按钮距离屏幕右侧的距离
     *
     * @param marginEnd 距离屏幕右侧的距离
     */
    public void setFunctionViewMarginEnd(int marginEnd) {
        if (navigator2 == null) {
            Logger.e(TAG, "setFunctionViewMarginEnd:commonNavigator is null");
            return;
        }
        navigator2.setFunctionViewMarginEnd(marginEnd);
    }

    /**
     * 设置左侧留白
     *
     * @param leftDistances 左侧留白
     */
    public void setLeftDistances(int leftDistances) {
        // A negative value, an unchanged value or a missing navigator leaves the field as it was.
        // Otherwise the new margin is applied and the strip is rebuilt.
        if (leftDistances < 0) {
            return;
        }
        if (navigator2 == null || this.leftDistances == leftDistances) {
            return;
        }
        this.leftDistances = leftDistances;
        navigator2.setViewMarginStart(leftDistances);
        navigator2.notifyDataSetChanged();
    }

    /**
     * 设置tab的回调
     *
     */
    public void setOperationCallBack(PageEventListener operationCallBack) {
        this.operationCallBack = operationCallBack;
    }

    /**
     * 更新TalkBack，当切换tab时更新选中状态
     */
    public void setTalkBackContent(int position) {
        // Does nothing unless TalkBack is on and position indexes a built title view.
        if (!TalkBackUtils.isOpenTalkback(context) || position < 0 || position >= titleViews.size()) {
            Logger.w(TAG, "setTalkBackContent, talkBack is not open or position is not exist");
            return;
        }

        // The new tab becomes non-clickable and is described as selected. If selection moved, the
        // tab at currentIndex gets its plain title back as its description and becomes clickable
        // again, and focus moves to the new tab. This needs currentIndex to still hold the
        // previous tab, so callers update it afterwards.
        titleViews.get(position).setClickable(false);
        setSelectedDescription(titleViews.get(position).getText().toString(), position);

        if (currentIndex != position) {
            String currentTitle = titleViews.get(currentIndex).getText().toString();
            titleViews.get(currentIndex).setContentDescription(currentTitle);
            titleViews.get(position).setFocusableInTouchMode(true);
            titleViews.get(position).requestFocus();

            titleViews.get(currentIndex).setClickable(true);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
