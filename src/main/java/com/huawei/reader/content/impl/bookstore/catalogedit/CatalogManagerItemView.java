/*
 * Builds one row of the catalog editing list: the constructor inflates a layout with a drag icon,
 * a name and an action icon, then adds a bottom divider and listens for taps on the action icon
 * only. fillData must run before the row is useful, since it stores the editing flag and the item
 * that canMove and onClick later read. It also switches the icons, their visibility and the
 * divider's start margin between editing and normal mode. A tap on the action icon passes the
 * current editing flag together with the item to the callback from setActionCallback, so the
 * receiver knows which mode the tap came from.
 */
package com.huawei.reader.content.impl.bookstore.catalogedit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import unnamed.CatalogItem;
import unnamed.NonNullPair;
import unnamed.ResUtils;
import unnamed.ResultCallback12;

/**
 * Item view
 *
 */
public class CatalogManagerItemView extends RelativeLayout implements View.OnClickListener {
    public CatalogItem mData;

    public boolean mIsEditing;

    public ResultCallback12<NonNullPair<Boolean, CatalogItem>> mActionCallback;

    /**
     * One params object is shared with the divider; fillData changes its start margin in place
     * instead of giving the divider new params.
     */
    public RelativeLayout.LayoutParams mDividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            ResUtils.getDimensionPixelSize(R.dimen.reader_divider_line_height));

    public ImageView mDragIcon;

    public TextView mName;

    public ImageView mAction;

    public View mDivider;

    public CatalogManagerItemView(Context context) {
        super(context);
        /**
         * Inflate the layout
         */
        LayoutInflater.from(context).inflate(R.layout.content_catalog_manager_item, this);
        mDragIcon = (ImageView) findViewById(R.id.iv_drag);
        mName = (TextView) findViewById(R.id.tv_name);
        mAction = (ImageView) findViewById(R.id.iv_action);

        mDivider = new View(context);
        mDivider.setBackgroundColor(ResUtils.getColor(R.color.reader_divider_line_color));
        // Pins the divider to the bottom edge. Because it is added after the inflated children, it
        // is drawn on top of them.
        mDividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, mDividerParams);
        // Only the action icon is wired to onClick; taps elsewhere on the row never reach it.
        mAction.setOnClickListener(this);
    }

    /**
     * Determine whether movable
     *
     * @return true if the item is being edited and its position can change
     */
    public boolean canMove() {
        // Before fillData runs, mData is null, so this returns false.
        return mIsEditing && (mData != null && mData.canChangePosition());
    }

    /**
     * Binds the catalog data and updates the icons and the divider
     */
    public void fillData(boolean isExpand, boolean isEditing, @NonNull CatalogItem entity, boolean formatSection) {
        mIsEditing = isEditing;
        mData = entity;
        mName.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
        mName.setText(entity.getCatalogName());
        // In editing mode a movable item shows its drag icon and the close image, but the action
        // icon only when isExpand is true. INVISIBLE rather than GONE keeps the icon's space, so
        // names stay aligned across rows.
        if (isEditing) {
            if (entity.canChangePosition()) {
                mDragIcon.setVisibility(View.VISIBLE);
                mAction.setVisibility(isExpand ? View.VISIBLE : View.INVISIBLE);
                mAction.setImageResource(R.drawable.hrwidget_close_a3);
            } else {
                mDragIcon.setVisibility(View.INVISIBLE);
                mAction.setVisibility(View.INVISIBLE);
            }
            // In editing mode the divider starts after the drag icon column: icon width plus the
            // large margin.
            mDividerParams.setMarginStart(ResUtils.getDimensionPixelSize(R.dimen.reader_icon_size_width)
                    + ResUtils.getDimensionPixelSize(R.dimen.reader_margin_l));
        } else {
            // In normal mode the drag icon takes no space, so the name moves to the start edge,
            // and the divider spans the full width.
            mDragIcon.setVisibility(View.GONE);
            mDividerParams.setMarginStart(0);
            mAction.setImageResource(R.drawable.content_ic_catalog_manager_add);
        }
        // formatSection alone decides the divider here; showOrHideDivider can change it again
        // later.
        mDivider.setVisibility(formatSection ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps before fillData, or before a callback is set, are ignored.
        if (mActionCallback != null && mData != null) {
            mActionCallback.callback(new NonNullPair<>(mIsEditing, mData));
        }
    }

    public void setActionCallback(ResultCallback12<NonNullPair<Boolean, CatalogItem>> actionCall) {
        this.mActionCallback = actionCall;
    }

    public void showOrHideDivider(boolean isShow) {
        mDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
