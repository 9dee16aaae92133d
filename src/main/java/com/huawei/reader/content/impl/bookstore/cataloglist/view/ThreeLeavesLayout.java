/*
 * Lays out three books as one cover on the left and two stacked on the right, inflating its
 * children from XML in initLayout. fillData binds the triple's first, second and third items to
 * the left, upper-right and lower-right views in that order. For each view it sets the click
 * target, exposure data and an "item n of 3" description, then posts a relayout. After layout, the
 * lower-right view drops its second text line if its bottom edge exceeds the bottom passed to
 * onLayout. Subclasses replace initLayout and build the same three fields in code.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.CatalogLayoutUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.ResUtils;
import unnamed.Triple4.UniformTriple;

/**
 * 三本书一组的布局，无卡片实现
 *
 */
public class ThreeLeavesLayout extends LinearLayout {
    /**
     * Both paddings are converted from dp once, when the class loads; only this base initLayout
     * applies them.
     */
    public static final int topPadding = ResUtils.dp2Px(20.0F);

    public static final int bottomPadding = ResUtils.dp2Px(10.0F);


    public LeaveView leftView;

    public LeaveView rightUpView;

    public LeaveView rightDownView;

    public ThreeLeavesLayout(Context context) {
        super(context);
        initLayout(context);
    }

    // 子view初始化
    public void initLayout(Context context) {
        // Runs from the constructor, so a subclass override executes before that subclass's own
        // field initializers. Each override must assign leftView, rightUpView and rightDownView
        // itself.
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(CatalogLayoutUtils.getEdgePadding(), topPadding, CatalogLayoutUtils.getEdgePadding(), bottomPadding);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_three_leaves, this);
        leftView = findViewById(R.id.left);
        rightUpView = findViewById(R.id.right_up);
        rightDownView = findViewById(R.id.right_down);
        // The left cover uses ratio 0.78, and both right covers share 2.38.
        leftView.setCoverAspectRatio(0.78F);
        rightUpView.setCoverAspectRatio(2.38F);
        rightDownView.setCoverAspectRatio(2.38F);
    }

    public void fillData(@NonNull ContentAdapterParams column, @NonNull UniformTriple<SimpleItem> data) {
        bindLeave(column, leftView, data.first);
        bindLeave(column, rightUpView, data.second);
        bindLeave(column, rightDownView, data.third);
        post(new Runnable() {  // 数据填充后重新布局
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    // 绑定子view
    private void bindLeave(ContentAdapterParams column, LeaveView leaveView, SimpleItem bookItem) {
        // Each item must be non-null, since its name and other fields are read straight away.
        column.getListener().setTarget(leaveView, column.getSimpleColumn(), bookItem);
        leaveView.fillData(bookItem.getName(), bookItem.getIntro(), bookItem.getPicUrl(), bookItem.getBookBriefInfo());
        leaveView.fillExposureData(column, bookItem);
        // Position is 1, 2 or 3 depending on which field the view is; for example, the upper-right
        // book is described as item 2 of 3.
        int position = leaveView == leftView ? 1 : (leaveView == rightUpView ? 2 : 3);
        leaveView.setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                bookItem.getName(), position, 3));
    }

    public LeaveView getLeftView() {
        return leftView;
    }

    public LeaveView getRightUpView() {
        return rightUpView;
    }

    public LeaveView getRightDownView() {
        return rightDownView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightDownView.getBottom() > bottom) {
            // 超出底部则隐藏第二个文本
            rightDownView.hideTextView2();
        }
    }
}
