/*
 * Holds three LeaveView cells, one tall cover on the left and two wide covers stacked on the
 * right, and fills them from a triple of book items. The base version inflates the cells from a
 * layout resource, while subclasses override initViews to build the same three fields in code.
 * fillData binds each cell to its item and then queues one relayout.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;

import unnamed.BookGroups;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.LayoutConstants;
import unnamed.ResourceUtils;

/**
 * 三件套样式的视图，包含三个曝光视图。
 *
 */
public class ThreeLeavesLayout extends LinearLayout {

    public static final int TOP_PADDING = ResourceUtils.dp2Px(20.0f);

    public static final int BOTTOM_PADDING = ResourceUtils.dp2Px(10.0f);

    /**
     * 左侧的竖版图片
     */
    public LeaveView leftView;

    /**
     * 右侧上部的横版图片
     */
    public LeaveView rightUpView;

    /**
     * 右侧下部的横版图片
     */
    public LeaveView rightDownView;

    public ThreeLeavesLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field initialisers.
     * It must assign all three LeaveView fields, because fillData and the getters use them.
     */
    public void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setPadding(LayoutConstants.HORIZONTAL_PADDING, TOP_PADDING, LayoutConstants.HORIZONTAL_PADDING, BOTTOM_PADDING);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_three_leaves, this);
        leftView = findViewById(R.id.left);
        rightUpView = findViewById(R.id.right_up);
        rightDownView = findViewById(R.id.right_down);

        // Ratios are width over height: 0.78 gives the left cover a portrait shape, and 2.38 gives
        // the right covers a wide strip.
        leftView.setCoverAspectRatio(0.78f);
        rightUpView.setCoverAspectRatio(2.38f);
        rightDownView.setCoverAspectRatio(2.38f);
    }

    public void fillData(@NonNull BookItemFactory context, @NonNull BookGroups.Triple<BookItemData> data) {
        bindLeaveView(context, leftView, data.first);
        bindLeaveView(context, rightUpView, data.second);
        bindLeaveView(context, rightDownView, data.third);
        // 在本次刷新完成后，触发重新布局
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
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

    private void bindLeaveView(BookItemFactory context, LeaveView view, BookItemData item) {
        // Registers the view with the factory's listener for this column and item before filling
        // its display and exposure data.
        context.getListener().setTarget(view, context.getSimpleColumn(), item);
        view.fillData(item.getName(), item.getIntro(), item.getPicUrl(), item.getBookBriefInfo());
        view.fillExposureData(context, item);
    }

}
