/*
 * Builds and binds one group row in the batch-download selection list: a 48dp RelativeLayout
 * holding an expand arrow on the left, the group name beside it, a three-state check box on the
 * right and a thin bottom divider. The constructor creates these views once and adds them to the
 * given rootView. bindGroupSelectionHolder refills them from a DownloadGroupBean on each bind.
 * Tapping the check box writes the new state into the bean and broadcasts it through ActionManager
 * along with the group position.
 */
package com.torbedor.iReader.batch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.model.DownloadGroupBean;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import unnamed.ThemeChangeable;

public class GroupSelectionHolder extends RecyclerView.ViewHolder implements ThemeChangeable {

    public ThreeStateCheckBox checkBox;
    public ImageView arrowView;
    public TextView nameView;
    public View divider;

    public GroupSelectionHolder(Context context, LinearLayout rootView) {
        super(rootView);

        // In dark mode the arrow is tinted with color_A8_FFFFFF using SRC_ATOP, which keeps the
        // arrow's shape and replaces its colour; light mode uses no filter.
        boolean isDarkMode = Util.isDarkMode();
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP);
        RelativeLayout root = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the row fills the width and is 48dp tall.
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, Util.dipToPixel2(48)));

        checkBox = new ThreeStateCheckBox(context);
        checkBox.setId(R.id.id_group_download_iv_select);
        // -2 is WRAP_CONTENT, and -1 as a rule argument is RelativeLayout.TRUE, which pins the box
        // to the right and centres it vertically.
        checkBox.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        checkBox.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        root.addView(checkBox);

        arrowView = new ImageView(context);
        arrowView.setId(R.id.id_group_iv);
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(-2, -2);
        // The arrow has no horizontal rule, so it sits at the left edge, with an 8dp gap before
        // the name.
        arrowLp.rightMargin = CONSTANT.DP_8;
        arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowView.setLayoutParams(arrowLp);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        arrowView.setColorFilter(isDarkMode ? porterDuffColorFilter : null);
        root.addView(arrowView);

        nameView = new TextView(context);
        nameView.setId(R.id.id_group_name);
        // The name lies right of the arrow with a 40dp right margin, so its up to two lines leave
        // room for the check box.
        RelativeLayout.LayoutParams nameViewLp = new RelativeLayout.LayoutParams(-2, -2);
        nameViewLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        nameView.setLayoutParams(nameViewLp);
        nameView.setIncludeFontPadding(false);
        // The text size is an integer resource read through the plugin app context and applied in
        // dip units.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PluginRely.getAppContext().getResources().getInteger(R.integer.hw_item_h1_text_size_int));
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).rightMargin =
                Util.dipToPixel(context, 40);
        ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, arrowView.getId());
        root.addView(nameView);

        divider = new View(context);
        // The divider is 1dp high but capped at 2 pixels, and it is aligned to the bottom of the
        // row.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, Math.min(2, Util.dipToPixel2(1)));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(lp2);
        divider.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));
        root.addView(divider);
        // The built row goes into rootView, which is the view this holder wraps.
        rootView.addView(root);

    }

    @Override
    public void changeTheme() {

    }

    public void bindGroupSelectionHolder(GroupSelectionHolder shelfListHolder, final int groupPosition, final DownloadGroupBean groupBean, boolean isExpand) {

        boolean isDarkMode = Util.isDarkMode();
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(PluginRely.getAppContext().getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP);

        // Each bind resets the text, colours and check state, because a recycled holder still
        // shows the previous group's values.
        nameView.setText(groupBean.mGroupName);
        nameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        checkBox.setCheckStatus(groupBean.getCheckedStatus());
        checkBox.onThemeChanged(true);
        divider.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));
        // Only an enabled check box gives the row a pressed highlight; a disabled one gets a
        // transparent background.
        if (!checkBox.isDisabled()) {
            StateListDrawable selectDrawable = new StateListDrawable();
            selectDrawable.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(Util.getColor(R.color.color_item_press_background)));
            itemView.setBackgroundDrawable(selectDrawable);
        } else {
            itemView.setBackgroundDrawable(new ColorDrawable(Util.getColor(R.color.transparent)));
        }
        checkBox.setOnActionClickedListener(new ThreeStateCheckBox.OnActionClickedListener() {
            @Override
            public void onActionClicked(boolean isChecked) {
                // The bean is updated before the broadcast, and the intent carries groupPosition
                // and isChecked under the action action_batch_download_group_check.
                groupBean.mCheckStatus = isChecked ? 1 : 0;

                Intent intent = new Intent();
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("isChecked", isChecked);
                intent.setAction("action_batch_download_group_check");
                ActionManager.sendBroadcast(intent);
            }
        });

        // The arrow points down when the group is collapsed and up when it is expanded. The filter
        // goes on the newly set background, and null leaves it untinted outside dark mode.
        if (!isExpand) {
            arrowView.setBackgroundResource(R.drawable.cartoon_arrow_down);
        } else {
            arrowView.setBackgroundResource(R.drawable.cartoon_arrow_up);
        }
        arrowView.getBackground().setColorFilter(isDarkMode ? porterDuffColorFilter : null);

    }


}
