/*
 * Shows a grid of purchase amount tiles followed by one custom-amount editor tile, and tracks
 * which of them is selected. setData stores and reorders the grade list, and refreshChildViews
 * then rebuilds every child: it picks 2 or 3 columns, derives a tile width from the screen width,
 * adds one GradeItemView per grade and then appends the editor. selectedIndex, selectedView and
 * selectedGrade are shared by the tile click listener, the editor callback and the layout pass,
 * and changes are reported through GradeSelectListener. Call setData before refreshChildViews,
 * because the rebuild reads gradeList and currencyCode.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RtlUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.PurchaseUtil;

/**
 * 充值档位
 *
 */
public class GradeView extends GridLayout {
    /**
     * Gap in pixels, read once from the application context when the class loads; it is the top
     * margin of every tile and the horizontal gap between columns.
     */
    public static final int itemMargin = ResourceUtils.getDimensionPixelSize(AppContext.getContext(),
            R.dimen.hr_margin_between_item);

    /**
     * Created on the first rebuild and reused afterwards, so its state listener is attached only
     * once.
     */
    public GradeEditView editView;

    public List<ShoppingGrade> gradeList = new ArrayList<>();

    /**
     * 0 to size-1 means a grade tile, gradeList.size() means the editor tile, and -1 means nothing
     * has been chosen yet.
     */
    public int selectedIndex = -1;

    public View selectedView;

    public ShoppingGrade selectedGrade;

    public String currencyCode;

    public GradeSelectListener selectListener;

    public final SafeClickListener gradeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (!PurchaseUtil.checkNetworkStateAndToast()) {
                Logger.w("Purchase_GradeView", "mGradeListItemClickListener no network");
                return;
            }

            int id = view.getId();
            // Each tile's view id is its position in gradeList, so the id doubles as the list
            // index; ids outside the list are ignored.
            if (id < 0 || id >= gradeList.size()) {
                Logger.e("Purchase_GradeView", "mGradeListItemClickListener, id overflow:" + id);
                return;
            }

            // Tapping the tile that is already selected changes nothing and fires no callback.
            if (selectedIndex == id) {
                return;
            }

            if (selectedView != null) {
                // When the previous selection was the editor it is not a GradeItemView, so only
                // setSelected(false) runs for it.
                if (selectedView instanceof GradeItemView) {
                    ShoppingGrade grade = gradeList.get(selectedIndex);
                    ((GradeItemView) selectedView).setText(grade, currencyCode, false);
                }
                selectedView.setSelected(false);
            }
            selectedView = view;
            selectedView.setSelected(true);
            selectedIndex = id;
            selectedGrade = gradeList.get(id);

            // Redraws the newly chosen tile's text in its selected style.
            setCornerSelectStatus(selectedView, selectedGrade, true);

            // The position reported here is the index in the reordered gradeList, not in the list
            // the caller passed to setData.
            if (selectListener != null) {
                selectListener.onSelectChanged(id);
            }
        }
    };

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only GradeItemView tiles have selected and unselected text, so for the editor this call does
     * nothing but log.
     */
    private void setCornerSelectStatus(View view, ShoppingGrade grade, boolean isSelected) {
        Logger.i("Purchase_GradeView", "setCornerSelectStatus execution.");
        if (view instanceof GradeItemView) {
            ((GradeItemView) view).setText(grade, currencyCode, isSelected);
        }
    }

    private void initGradeLayout(int itemWidth) {
        if (CollectionUtils.isEmpty(gradeList)) {
            Logger.w("Purchase_GradeView", "initGradeLayout gradeList is empty");
            return;
        }
        for (int i = 0; i < gradeList.size(); i++) {
            ShoppingGrade grade = gradeList.get(i);
            GradeItemView gridItemView = new GradeItemView(getContext());
            gridItemView.setText(grade, currencyCode, false);
            gridItemView.setTag(grade);
            // The click listener relies on this id as the index into gradeList.
            gridItemView.setId(i);
            //设置点击监听
            ViewUtils.setSafeClickListener(gridItemView, gradeClickListener);
            addView(gridItemView, createItemLayoutParams(i, itemWidth));

            //自定义选中档位active
            if (selectedGrade == grade) {
                // Compares references, so a previous selection is restored after a rebuild only if
                // gradeList still holds that same object.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = gridItemView;
                setCornerSelectStatus(selectedView, grade, true);
                selectedView.setSelected(true);
                selectedIndex = i;
            }
            //默认档位
            if (selectedView == null && grade.getIsDefault() == 1) {
                // Runs only while selectedView is null. refreshChildViews does not clear
                // selectedView, so the first grade with isDefault 1 is chosen only when nothing
                // was ever selected before.
                selectedGrade = grade;
                selectedView = gridItemView;
                setCornerSelectStatus(selectedView, grade, true);
                selectedView.setSelected(true);
                selectedIndex = i;
            }
        }
    }

    /**
     * The editor is given position gradeList.size(), so it is placed after the last grade tile in
     * grid order.
     */
    private void initEditLayout(int itemWidth) {
        if (editView == null) {
            editView = new GradeEditView(getContext());
            editView.setOnStateChangeListener(new GradeEditView.StateChangeListener() {
                @Override
                public void onSelected() {
                    // Choosing the editor clears selectedGrade, so getSelectShoppingGrade returns
                    // null while a custom amount is active. onSelectChanged is not fired on this
                    // path.
                    if (selectedIndex != gradeList.size()) {
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                            setCornerSelectStatus(selectedView, selectedGrade, false);
                        }
                        selectedView = editView;
                        selectedView.setSelected(true);
                        selectedIndex = gradeList.size();
                        selectedGrade = null;
                    }
                }

                @Override
                public void onContentChange(int volume) {
                    if (selectListener != null) {
                        selectListener.onNumChanged(volume);
                    }
                }

                @Override
                public void onEditFocusChanged(boolean isFocus) {
                    if (selectListener != null) {
                        selectListener.onEditFocusChanged(isFocus);
                    }
                }
            });
        } else {
            // On later rebuilds the existing editor is kept, and only its language-dependent text
            // is refreshed.
            editView.refreshByLanguageChange();
        }
        addView(editView, createItemLayoutParams(gradeList.size(), itemWidth));
    }

    /**
     * Example: screen 1080, padding 24, the two dimens 8 and 16, itemMargin 12 and 3 columns give
     * 1080-48=1032, then 1032-48=984, then 984-24=960, so each tile is 960/3=320 wide.
     */
    private int calcItemWidth(int padding) {
        int viewWidth = getResources().getDisplayMetrics().widthPixels - 2 * padding;
        int dialogPadding = ResourceUtils.getDimensionPixelSize(getContext(),
            R.dimen.purchase_scroll_bar_padding_side);
        int sidePadding = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.purchase_dialog_padding_side);
        viewWidth -= 2 * (dialogPadding + sidePadding);
        viewWidth -= (itemMargin * (getColumnCount() - 1));
        return viewWidth / getColumnCount();
    }


    private LayoutParams createItemLayoutParams(int index, int itemWidth) {
        // Height is the width divided by 1.73 and truncated, so a width of 320 gives a height of
        // 184.
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(itemWidth,
            (int) (itemWidth / 1.73F));
        LayoutParams layoutParams = new LayoutParams(viewLayoutParams);
        layoutParams.topMargin = itemMargin;
        // Every column except the last gets a horizontal gap, placed on the left in RTL layouts.
        // With 3 columns, indices 0 and 1 get the gap and index 2 does not; index 3 starts a new
        // row.
        if (index % getColumnCount() < getColumnCount() - 1) {
            if (RtlUtils.isDirectionRTL()) {
                layoutParams.leftMargin = itemMargin;
            } else {
                layoutParams.rightMargin = itemMargin;
            }
        }
        return layoutParams;
    }

    public void clearEditTextFocus() {
        if (editView != null) {
            editView.clearEditTextFocus();
        }
    }

    /**
     * Null when the editor is chosen, or when no tile has been selected and no grade is marked as
     * default.
     */
    public ShoppingGrade getSelectShoppingGrade() {
        return selectedGrade;
    }

    public void refreshChildViews(int paddingSize) {
        removeAllViews();
        // The column count must be set before calcItemWidth and createItemLayoutParams run,
        // because both divide or wrap by getColumnCount().
        setColumnCount(MultiWindowUtils.isLandOneThird() ? 2 : 3);

        int itemWidth = calcItemWidth(paddingSize);
        initGradeLayout(itemWidth);
        initEditLayout(itemWidth);
    }

    public void setData(List<ShoppingGrade> grades, String currencyCode) {
        // A null list becomes an empty one. The list is reordered in place by
        // PurchaseUtil.sortGradeListByAmount, and that order decides tile positions.
        gradeList = CollectionUtils.getNonNullList(grades);
        this.currencyCode = currencyCode;
        PurchaseUtil.sortGradeListByAmount(gradeList, true, true);
    }

    /**
     * Has no effect before the first refreshChildViews, because the editor is created there.
     */
    public void setMaxPurchaseChapters(int maxPurchaseChapters) {
        if (editView != null) {
            editView.setMaxPurchaseChapters(maxPurchaseChapters);
        }
    }

    public void setOnSelectChangedListener(GradeSelectListener listener) {
        this.selectListener = listener;
    }

    public int size() {
        return gradeList.size();
    }

    public interface GradeSelectListener {
        /**
         * 档位切换的回调
         *
         * @param position 选中的位置
         */
        void onSelectChanged(int position);

        /**
         * 购买数量的回调
         *
         * @param volume 购买数量
         */
        void onNumChanged(int volume);

        /**
         * 回调edittext焦点改变
         *
         * @param hasFocus true: 有焦点
         */
        void onEditFocusChanged(boolean hasFocus);
    }
}
