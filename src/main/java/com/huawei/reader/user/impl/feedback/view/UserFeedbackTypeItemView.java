/*
 * Binds one feedback type entry to a list row, showing its display name and checking its radio
 * button when the row is the selected one. A tap on the radio button or on the row sends the same
 * report to a shared listener: the row position and the type id. The row's views are looked up
 * once in the constructor, so the row can be bound many times as it is recycled.
 */
package com.huawei.reader.user.impl.feedback.view;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppLog2;
import unnamed.TypeItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Functional Description: Feedback Type Item View
 */
public class UserFeedbackTypeItemView extends RecyclerView.ViewHolder {
    private static final String TAG = "User_UserFeedbackTypeItemView";

    /**
     * May be null, in which case dispatchItemClick drops every click.
     */
    public OnItemClickListener itemClickListener;

    public HwTextView typeName;

    public View dividingLine;

    public RadioButton selectedButton;

    public UserFeedbackTypeItemView(View view, OnItemClickListener itemClickListener) {
        super(view);
        this.itemClickListener = itemClickListener;
        initViews();
    }

    private void dispatchItemClick(int position, long typeId) {
        if (itemClickListener != null) {
            itemClickListener.onClickItem(position, typeId);
        }
    }

    private void initViews() {
        dividingLine = ViewUtils.findViewById(itemView, R.id.user_feedback_type_item_dividing_line);
        selectedButton = (RadioButton) ViewUtils.findViewById(itemView, R.id.user_feedback_item_selected_button);
        typeName = (HwTextView) ViewUtils.findViewById(itemView, R.id.user_feedback_type_name);
    }

    /**
     * Both click listeners capture this call's position and typeItem, and each rebind replaces
     * them, so a recycled row always reports its current entry. A null item returns early and
     * leaves the previous text, check state and listeners in place.
     */
    public void bindFeedbackType(final TypeItem typeItem, final int position, int selectPos) {
        if (typeItem == null) {
            AppLog2.e(TAG, "bindFeedbackType error.item is null.");
            return;
        }
        typeName.setText(typeItem.getDisplayName());
        // Only the row whose position equals selectPos is checked, which gives single-choice
        // behaviour; for example, a selectPos of -1 matches no row and leaves every radio button
        // unchecked.
        selectedButton.setChecked(position == selectPos);
        selectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog2.i(TAG, "click radio ");
                UserFeedbackTypeItemView.this.dispatchItemClick(position, typeItem.getTypeId());
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog2.i(TAG, "onClick itemview");
                UserFeedbackTypeItemView.this.dispatchItemClick(position, typeItem.getTypeId());
            }
        });
    }

    public void setDividingLineVisibility(boolean visibility) {
        ViewUtils.setVisibility(dividingLine, visibility);
    }

    /**
     * Feedback type Click event Interface
     */
    public interface OnItemClickListener {

        /**
         * click event
         *
         * @param position position
         * @param typeId type id
         */
        void onClickItem(int position, long typeId);

    }
}
