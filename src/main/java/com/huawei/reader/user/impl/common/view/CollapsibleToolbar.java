package com.huawei.reader.user.impl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Header of the personal page inside an AppBarLayout. It keeps two constraint sets, the expanded
 * ("start") and the collapsed ("end") arrangement, each under its id, and switches between them
 * as the app bar scrolls past half of its range.
 */
public class CollapsibleToolbar extends ConstraintLayout implements AppBarLayout.OnOffsetChangedListener {
    private final SparseArray<ConstraintSet> constraintSets = new SparseArray<>();

    private int startSetId;

    private int endSetId;

    private boolean collapsed;

    public CollapsibleToolbar(Context context) {
        super(context);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The arrangement stored under the id; made from the current layout on first use. The first
     * id asked for is taken as the expanded arrangement, the second as the collapsed one.
     */
    public ConstraintSet getConstraintSet(int id) {
        ConstraintSet set = constraintSets.get(id);
        if (set == null) {
            set = new ConstraintSet();
            set.clone(this);
            constraintSets.put(id, set);
            if (startSetId == 0) {
                startSetId = id;
            } else if (endSetId == 0 && id != startSetId) {
                endSetId = id;
            }
        }
        return set;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        if (range <= 0) {
            return;
        }
        boolean nowCollapsed = -verticalOffset * 2 > range;
        if (nowCollapsed == collapsed) {
            return;
        }
        collapsed = nowCollapsed;
        ConstraintSet set = constraintSets.get(collapsed ? endSetId : startSetId);
        if (set != null) {
            set.applyTo(this);
        }
    }
}
