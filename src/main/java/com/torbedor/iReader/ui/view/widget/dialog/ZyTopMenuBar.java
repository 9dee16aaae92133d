/*
 * Builds a small floating popup menu as a Dialog: MenuBuilder collects menu ids, labels, click
 * states and layout options, then build() turns them into a vertical LinearLayout of TextView
 * items separated by thin divider Views and measures it. The private constructor wraps that layout
 * in a ScrollView inside a FrameLayout root, positions the window by gravity and x/y offsets, and
 * applies themed backgrounds. Each item carries its menu id as a view tag, which click dispatch,
 * onThemeChange, updateItemClickable and updateItemContent all read back to find the item. The
 * id-to-clickable map is shared between builder and dialog, and accessibility event population is
 * held back until shortly after the dialog is shown.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.StringUtil;

public class ZyTopMenuBar extends Dialog {

    /**
     * Listener supplied through setOnShowListener; the constructor installs its own show listener
     * on the superclass and forwards to this one, so callers never replace the internal
     * accessibility handling.
     */
    public DialogInterface.OnShowListener mUserOnShowListener;

    /**
     * Value of the R.id.zy_top_menu_bar_tag view tag marking a menu item; onThemeChange uses it to
     * tell items from dividers.
     */
    public static final String TAG_CONTENT_ITEM = "content_item";
    public static final String TAG_DIV_LINE = "div_line";
    /**
     * Corner radius in pixels for the rounded background used when shadows are off.
     */
    public static final int RADIUS = Util.dipToPixel2(16);
    /**
     * Shadow margin in pixels; subtracted from both window offsets when the shadow background is
     * used so the visible menu stays at the requested spot.
     */
    public static final int SHADOWS_WIDTH = Util.dipToPixel2(16);
    public LinearLayout mContentView;
    public boolean mContainsShadows;
    /**
     * Same map object as the builder's mMenusStatus, possibly null; an id missing from it means
     * the item is clickable.
     */
    public LinkedHashMap<Integer, Boolean> mMenusStatus;

    /**
     * While false, dispatchPopulateAccessibilityEvent reports the event as handled without
     * populating it; the show listener sets it to true after a 100 ms delay.
     */
    public boolean mAllowPopulateAccessibilityEvent = false;//无障碍服务启动时，打开弹框后，默认对第一个元素进行焦点抢夺。
    //用于设置菜单项点击事件
    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View menuView);
    }

    /**
     * Fluent builder; every setter returns this, and build() must come last because it reads all
     * fields once, adjusts width and item height for the font scale, and creates the view tree.
     */
    public static class MenuBuilder {
        public static final int CONTENT_PADDING_LR = Util.dipToPixel2(16);
        public static final int DIV_HEIGHT = Util.dipToPixel2(0.5F);
        public int mWidth = Util.dipToPixel2(144);// 默认宽度
        public int mItemHeight = Util.dipToPixel2(48);// 默认高度
        public int mTopPadding = Util.dipToPixel2(4);// 默认顶部距离
        public int mBottomPadding = Util.dipToPixel2(4);// 默认底部距离
        /**
         * Horizontal window offset in pixels passed to WindowManager.LayoutParams.x, measured from
         * the edge chosen by mGravity.
         */
        public int offset_X = Util.dipToPixel2(13);
        // 默认为将所有的内容指定方向移动了50dp，实际上每个文字内容靠上靠左
        public int offset_Y = Util.dipToPixel2(50);
        /**
         * Font scale is read once when the builder is created; redressItemWidthHeight later uses
         * it to replace width and item height.
         */
        public float mFontScale = Util.getRealTimeFontScaleSize();
        public boolean mContainsShadows = false;
        /**
         * With the default -1, build() keeps -1 because Math.min with any measured height gives
         * -1, which ViewGroup.LayoutParams reads as MATCH_PARENT; a positive value caps the
         * ScrollView height so longer content scrolls.
         */
        public int mMaxHeight = -1;
        /**
         * Also selects the window animation in the dialog constructor.
         */
        public int mGravity = Gravity.RIGHT | Gravity.TOP;
        public boolean mWithPaddingTopAndBottom = true;//是否需要上下padding
        public Context mContext;
        public OnMenuClickListener onMenuClickListener;
        public LinkedHashMap<Integer, String> mMenus;//实际展示的菜单项
        public LinkedHashMap<Integer, Boolean> mMenusStatus;//用于标记实际展示的菜单项中各项的状态，key-菜单项Id，value-是否可点击
        public LinearLayout mContentView;
        /**
         * When true the window dim amount is forced to zero after the other window attributes are
         * applied.
         */
        public boolean mIsTransparent;

        public MenuBuilder(Context context) {
            if (context == null) {
                throw new NullPointerException("context must be not null");
            }

            this.mContext = context;
            mMenus = new LinkedHashMap<>();

        }

        /**
         * 添加分割线View
         *
         * @param params
         * @return
         */
        private View getDivView(LinearLayout.LayoutParams params) {
            // Divider between two items; it carries only the divider tag, not the click tag, so id
            // lookups skip it.
            View divView = new View(mContext);
            divView.setTag(R.id.zy_top_menu_bar_tag, TAG_DIV_LINE);
            divView.setOnClickListener(null);
            divView.setPadding(CONTENT_PADDING_LR, 0, CONTENT_PADDING_LR, 0);
            divView.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.color_top_menu_line));
            divView.setLayoutParams(params);
            return divView;

        }

        /**
         * 添加文本内容TextView
         *
         * @param isFirstItem 是否是第一条数据,用于设置顶部间距
         * @param isLastItem  是否是最后一条,用于设置底部间距
         * @param id
         * @param name
         * @return
         */
        private TextView getItemTextView(boolean isFirstItem, boolean isLastItem, int id, String name) {
            TextView textView = new TextView(mContext);
            // The id tag is how the click listener, updateItemTextView and the update methods map
            // a view back to its menu entry.
            textView.setTag(R.id.zy_top_menu_bar_click_tag, id);//给每一个item设置id
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
            textView.setText(name);
            textView.setTag(R.id.zy_top_menu_bar_tag, TAG_CONTENT_ITEM);
            textView.setMinWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_120));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setContentDescription(name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when no listener is set; the id reported is the one stored
                    // in the clicked view's click tag.
                    if (onMenuClickListener != null) {
                        int id = (int) view.getTag(R.id.zy_top_menu_bar_click_tag);
                        onMenuClickListener.onMenuClick(id, view);
                    }
                }
            });
            LinearLayout.LayoutParams params;
            // Outer padding of the menu is placed inside the first and last items so their
            // backgrounds cover it; with defaults the first item is 48 + 4 = 52 dp tall with 4 dp
            // top padding. With a single menu the first branch wins, so it gets top padding only.
            if (mWithPaddingTopAndBottom) {
                if (isFirstItem) {//如果是第一个,需要顶部间距,底部间距为0
                    textView.setPadding(CONTENT_PADDING_LR, mTopPadding, CONTENT_PADDING_LR, 0);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight + mTopPadding);
                } else if (isLastItem) {//如果是最后一个，需要底部间距，顶部间距为0
                    textView.setPadding(CONTENT_PADDING_LR, 0, CONTENT_PADDING_LR, mBottomPadding);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight + mBottomPadding);

                } else {//两端的没有间距
                    textView.setPadding(CONTENT_PADDING_LR, 0, CONTENT_PADDING_LR, 0);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
                }
            } else {
                textView.setPadding(CONTENT_PADDING_LR, 0, CONTENT_PADDING_LR, 0);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            }

            textView.setLayoutParams(params);
            return textView;
        }

        /**
         * 添加菜单项
         * @param id
         * @param menusName
         * @return
         */
        public MenuBuilder addMenu(int id, String menusName) {
            // The map is created in the constructor, but this guard keeps the method working if a
            // caller set the public field to null.
            if (mMenus == null) {
                mMenus = new LinkedHashMap<>();
            }
            mMenus.put(id, menusName);
            return this;
        }

        /**
         * 添加map的菜单
         * @param newMenusMap 注意：需要一个LinkedHashMap map
         * @return
         */
        public MenuBuilder addMenu(HashMap<Integer, String> newMenusMap) {
            // Null or empty input is ignored and the current menus stay; otherwise all existing
            // entries are replaced, and item order follows the passed map's iteration order, which
            // is only predictable for a LinkedHashMap.
            if (newMenusMap != null && !newMenusMap.isEmpty()) {
                if (mMenus == null) {
                    mMenus = new LinkedHashMap<>();
                }
                mMenus.clear();
                mMenus.putAll(newMenusMap);
            }
            return this;
        }

        /**
         * 在使用addMenu()方式添加菜单的时候，此方法可以设置菜单项的点击状态；
         * @param id
         * @param clickable true-可点击 否则为false
         * @return
         */
        public MenuBuilder itemClickable(int id, boolean clickable) {
            // Ids with no entry are treated as clickable by updateItemTextView; entries for ids
            // not in mMenus have no visible effect.
            if (mMenusStatus == null) {
                mMenusStatus = new LinkedHashMap<>();
            }
            mMenusStatus.put(id, clickable);
            return this;
        }

        public LinkedHashMap<Integer, String> getMenus() {
            return mMenus;
        }

        public MenuBuilder width(int width) {
            //大字号下不设置宽度
            if (!Util.BigFontUtils.isBigFontMode()) {
                this.mWidth = width;
            }
            return this;
        }

        /**
         * 设置向X轴的偏移量
         *
         * @param offset_X
         * @return
         */
        public MenuBuilder offsetX(int offset_X) {
            this.offset_X = offset_X;
            return this;
        }

        public MenuBuilder offsetY(int offset_Y) {
            this.offset_Y = offset_Y;
            return this;
        }

        public MenuBuilder listener(OnMenuClickListener listener) {
            this.onMenuClickListener = listener;
            return this;
        }

        public MenuBuilder containsShadows(boolean shadows) {
            this.mContainsShadows = shadows;
            return this;
        }

        /**
         * 设置整体的最大高度
         *
         * @param maxHeight
         * @return
         */
        public MenuBuilder maxHeight(int maxHeight) {
            this.mMaxHeight = maxHeight;
            return this;
        }

        public MenuBuilder gravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        /**
         * 是否添加了上下padding,默认为是
         *
         * @param withPaddingTopAndBottom
         * @return
         */
        public MenuBuilder withPaddingTopAndBottom(boolean withPaddingTopAndBottom) {
            this.mWithPaddingTopAndBottom = withPaddingTopAndBottom;
            return this;
        }

        /**
         * mTopPadding
         *
         * @param topPadding
         * @return
         */
        public MenuBuilder topPadding(int topPadding) {
            this.mTopPadding = topPadding;
            return this;
        }

        /**
         * mBottomPadding
         *
         * @param bottomPadding
         * @return
         */
        public MenuBuilder bottomPadding(int bottomPadding) {
            this.mBottomPadding = bottomPadding;
            return this;
        }

        /**
         * mIsTransparent
         *
         * @param mIsTransparent
         * @return
         */
        public MenuBuilder transparent(boolean mIsTransparent) {
            this.mIsTransparent = mIsTransparent;
            return this;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * Theme resource handed to the Dialog superclass constructor.
         */
        public int getTheme() {
            return R.style.dialog_default;
        }

        /**
         * 根据不同的字号来显示不同的高度和宽度
         */
        private void redressItemWidthHeight() {
            // A scale at or below 1 keeps the defaults; otherwise both width and item height are
            // replaced, also discarding any width set through width(). Example: scale 1.5 falls in
            // the first band, giving 52 dp items in a 158 dp wide menu; scale 2.0 gives 66 dp and
            // 192 dp.
            if (mFontScale > 1f && mFontScale < 1.75) {
                mItemHeight = Util.dipToPixel2(52);
                mWidth = Util.dipToPixel2(158);
            } else if (mFontScale >= 1.75 && mFontScale < 2f) {
                mItemHeight = Util.dipToPixel2(58);
                mWidth = Util.dipToPixel2(172);
            } else if (mFontScale >= 2f && mFontScale < 3.2) {
                mItemHeight = Util.dipToPixel2(66);
                mWidth = Util.dipToPixel2(192);
            } else if (mFontScale >= 3.2) {
                mItemHeight = Util.dipToPixel2(96);
                mWidth = Util.dipToPixel2(288);
            }
        }

        /**
         * 调用此方法后，不再进行任何Builder方法接口的调用；
         *
         * @return
         */
        public ZyTopMenuBar build() {
            //构造布局
            redressItemWidthHeight();
            // Item views are created only after redressItemWidthHeight has run, so they pick up
            // the adjusted mItemHeight; with no menus the layout stays empty.
            mContentView = new LinearLayout(mContext);//内容布局
            if (mMenus != null && !mMenus.isEmpty()) {
                mContentView.setOrientation(LinearLayout.VERTICAL);
                mContentView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DIV_HEIGHT);
                divParams.leftMargin = divParams.rightMargin = CONTENT_PADDING_LR;
                // n menus yield 2n - 1 children: one TextView per entry in map order, with a
                // divider after every item except the last, so three menus give item, div, item,
                // div, item.
                int currentIndex = 0;
                for (Map.Entry<Integer, String> menu : mMenus.entrySet()) {
                    mContentView.addView(getItemTextView(currentIndex == 0, currentIndex == mMenus.size() - 1, menu.getKey(), menu.getValue())); //添加并填充数据
                    if (currentIndex != mMenus.size() - 1) { //添加分割线
                        mContentView.addView(getDivView(divParams));
                    }
                    currentIndex++;
                }
            }
            //对整个View进行宽高测量
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Both specs are UNSPECIFIED, so the measured height is the full natural height of all
            // items and dividers, not limited by the screen.
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mContentView.measure(w, h);
            //若newHeight < getMeasuredHeight() 则可以下滑，否则不可滑动
            int newHeight = mContentView.getMeasuredHeight();
            // min keeps the measured height when it is below a positive cap, so a short list
            // leaves no empty space; a taller list is clipped to mMaxHeight and scrolls.
            mMaxHeight = Math.min(newHeight, mMaxHeight);
            return new ZyTopMenuBar(this);
        }
    }

    /**
     * Only reachable through MenuBuilder.build(); takes the builder's already built content view
     * rather than building one.
     */
    private ZyTopMenuBar(MenuBuilder builder) {
        super(builder.getContext(), builder.getTheme());
        this.mContentView = builder.mContentView;
        this.mContainsShadows = builder.mContainsShadows;
        this.mMenusStatus = builder.mMenusStatus;
        // 支持滚动
        ScrollView scrollView = new ScrollView(getContext());
        // Content goes into a ScrollView so lists taller than the window height from build() can
        // scroll.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(mContentView);
        // Width comes from the builder after font adjustment; height is the result of build(),
        // where -1 means MATCH_PARENT.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(builder.mWidth, builder.mMaxHeight);
        mRootView = new FrameLayout(getContext());
        mRootView.addView(scrollView, params);
        setContentView(mRootView);
        // Called after mRootView is assigned because onThemeChange sets backgrounds on it and on
        // each item.
        onThemeChange();
        setCanceledOnTouchOutside(true);
        // 设置弹出框的布局显示方式
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = builder.mGravity;// 默认右上角 按实际情况设置gravity参数
        if (builder.mContainsShadows) {
            // Shifts the window back by the shadow margin on both axes; with default offsets x
            // becomes 13 - 16 = -3 dp.
            p.x = builder.offset_X - SHADOWS_WIDTH;
            p.y = builder.offset_Y - SHADOWS_WIDTH;
        } else {
            p.x = builder.offset_X;
            p.y = builder.offset_Y;
        }
        //背景透明区域不拦截
        p.format = PixelFormat.TRANSLUCENT;
        // Dim is set only when the plugin API check passes, then 0.20 or 0 depending on the EMUI
        // check; a transparent builder overrides it to zero afterwards.
        if (PluginRely.getAPIVersion() >= 761) {
            p.dimAmount = HWRely.isAboveEmui90() ? 0.20f : 0.0f;
        }
        getWindow().setAttributes(p);
        if (builder.mIsTransparent) {
            getWindow().setDimAmount(0.0f);
        }
        //setwindowanim
        if (builder.mGravity == (Gravity.LEFT | Gravity.TOP)) {
            PluginRely.setBookDetailWindowLeftAnim(getWindow());
        } else if (builder.mGravity == (Gravity.LEFT | Gravity.BOTTOM)) {
            PluginRely.setBookDetailWindowBottomAnim(getWindow());
        } else if (builder.mGravity == (Gravity.RIGHT | Gravity.TOP)) {
            PluginRely.setBookDetailWindowAnim(getWindow());
        } else {
            // Any gravity other than the three matched above, such as RIGHT | BOTTOM, falls back
            // to the bottom animation.
            PluginRely.setBookDetailWindowBottomAnim(getWindow());
        }

        //无障碍服务启动时，打开弹框后，默认对第一个元素进行焦点抢夺。
        super.setOnShowListener(di -> {
            // Runs 100 ms later on the app handler, after show has finished; only then is
            // population allowed and the first child sent a hover-enter event so it gets
            // accessibility focus.
            APP.getCurrHandler().postDelayed(() -> {
                if (di instanceof ZyTopMenuBar) {
                    //在Dialog的show方法中会走dispatchPopulateAccessibilityEvent，
                    //需要Dialog的所有元素都添加完毕后，才让dispatchPopulateAccessibilityEvent方法return放行
                    mAllowPopulateAccessibilityEvent = true;
                    ((ZyTopMenuBar) di).announceFirstItem();
                }
            }, 100L);
            // The caller's listener runs at once, before the delayed accessibility step.
            if (mUserOnShowListener != null) {
                mUserOnShowListener.onShow(di);
            }
        });
    }

    /**
     * Stores the listener instead of passing it to the superclass, which would replace the
     * internal listener installed in the constructor.
     */
    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        mUserOnShowListener = listener;
    }

    public FrameLayout mRootView;

    /**
     * Does not call the superclass: returns true while population is held back and false once
     * mAllowPopulateAccessibilityEvent is set.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        return !mAllowPopulateAccessibilityEvent;
    }

    /**
     * Replaces the window x set at construction; unlike the constructor, no shadow margin is
     * subtracted here.
     */
    public void offsetX(int offset) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = offset;
        getWindow().setAttributes(p);
    }

    public void offsetY(int offset) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.y = offset;
        getWindow().setAttributes(p);
    }

    /**
     * Can be called again after a theme switch: it redraws the root background, then walks all
     * children of the content layout, recolouring dividers and reapplying text colour,
     * clickability and background to items.
     */
    public void onThemeChange() {
        if (mContentView != null) {
            if (mContainsShadows) {
                mRootView.setBackgroundResource(Util.isDarkMode() ? R.drawable.top_menu_shadow_ic_dark : R.drawable.top_menu_shadow_ic);
            } else {
                Drawable dr = ZyShape.create().solid(Util.getColor(Util.isDarkMode() ? R.color.color_202224 : R.color.white_pure))
                        .tlCorners(RADIUS).trCorners(RADIUS).blCorners(RADIUS).brCorners(RADIUS).build();
                mRootView.setBackground(dr);
            }
            int menuSize = mContentView.getChildCount();
            for (int i = 0; i < menuSize; i++) {
                View child = mContentView.getChildAt(i);
                Object tagBean = child.getTag(R.id.zy_top_menu_bar_tag);
                if (tagBean != null && tagBean instanceof String) {
                    String viewTag = (String) tagBean;
                    if (viewTag.equals(TAG_DIV_LINE)) {
                        child.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.msg_center_item_line));
                    } else if (viewTag.equals(TAG_CONTENT_ITEM) && child instanceof TextView) {
                        TextView itemTag = (TextView) child;
                        updateItemTextView(itemTag);
                        // Index i counts dividers too, but since items sit at both ends the first
                        // item is at 0 and the last at menuSize - 1; for a single item both flags
                        // are true and getTextDrawable picks the top shape.
                        itemTag.setBackground(getTextDrawable((i == menuSize - 1), (i == 0)));
                    }
                }
            }
        }
    }

    /**
     * An item is disabled only when its id is in mMenusStatus mapped to false; a null or empty
     * map, a missing id or a missing tag all leave it clickable with the primary text colour. With
     * clickable false, touches no longer trigger the item's click listener.
     */
    private void updateItemTextView(TextView itemTextView) {
        if (mMenusStatus == null || mMenusStatus.isEmpty()) {
            itemTextView.setClickable(true);
            itemTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        } else {
            Object tagItem = itemTextView.getTag(R.id.zy_top_menu_bar_click_tag);
            if (tagItem != null && tagItem instanceof Integer) {//获取到tag
                int itemId = (int) tagItem;
                if (mMenusStatus.containsKey(itemId) && !mMenusStatus.get(itemId)) {
                    itemTextView.setClickable(false);
                    itemTextView.setTextColor(Util.getColor(R.color.color_common_text_disable));
                } else {
                    itemTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
                    itemTextView.setClickable(true);
                }
            } else {
                itemTextView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
                itemTextView.setClickable(true);
            }
        }
    }

    /**
     * top is checked before bottom, so a lone item gets the top background.
     */
    private Drawable getTextDrawable(boolean bottom, boolean top) {
        int drawableId;
        boolean isNight = Util.isDarkMode();
        if (top) {
            drawableId = isNight ? R.drawable.shape_bookshelf_right_menu_top_night_bg : R.drawable.shape_bookshelf_right_menu_top_bg;
        } else if (bottom) {
            drawableId = isNight ? R.drawable.shape_bookshelf_right_menu_bottom_night_bg : R.drawable.shape_bookshelf_right_menu_bottom_bg;
        } else {
            drawableId = isNight ? R.drawable.shape_bookshelf_right_menu_middle_night_bg : R.drawable.shape_bookshelf_right_menu_middle_bg;
        }
        return ThemeManager.getInstance().getDrawable(drawableId);
    }

    /**
     * 当点击事件中菜单点击状态改变，需要同步更新view的显示
     *
     * @param menuId  需要改变状态的菜单id
     * @param enabled 是否可点击，true-可点击 false-不可点击
     */
    public void updateItemClickable(int menuId, boolean enabled) {
        // Records the new state before refreshing, so a later onThemeChange reapplies it; only the
        // first view with a matching id is updated.
        if (mContentView == null) return;
        if (mMenusStatus == null) {
            mMenusStatus = new LinkedHashMap<>();
        }
        mMenusStatus.put(menuId, enabled);
        int menuSize = mContentView.getChildCount();
        for (int i = 0; i < menuSize; i++) {
            View child = mContentView.getChildAt(i);
            Object tagItem = child.getTag(R.id.zy_top_menu_bar_click_tag);
            if (tagItem != null && tagItem instanceof Integer && child instanceof TextView) {//获取到tag
                int itemId = (int) tagItem;
                if (itemId == menuId) {
                    updateItemTextView((TextView) child);
                    break;
                }
            }
        }
    }

    /**
     * 当点击事件中菜单的内容改变时，需要同步更改view显示内容。
     *
     * @param menuId 需要变更内容的菜单id
     * @param name   菜单的新内容
     */
    public void updateItemContent(int menuId, String name) {
        // Null or empty names are ignored; the content description is updated along with the text
        // so screen readers announce the new label.
        if (mContentView == null || StringUtil.isEmptyNull(name)) return;
        int menuSize = mContentView.getChildCount();
        for (int i = 0; i < menuSize; i++) {
            View child = mContentView.getChildAt(i);
            Object tagItem = child.getTag(R.id.zy_top_menu_bar_click_tag);
            if (tagItem != null && tagItem instanceof Integer && child instanceof TextView) {//获取到tag
                int itemId = (int) tagItem;
                if (itemId == menuId) {
                    ((TextView)child).setText(name);
                    child.setContentDescription(name);
                    break;
                }
            }
        }
    }

    /**
     * When menus exist, child 0 is the first menu item, since dividers only ever follow items.
     */
    private void announceFirstItem(){
        if (mContentView != null && mContentView.getChildCount() > 0) {
            View firstItem = mContentView.getChildAt(0);
            firstItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }
}
