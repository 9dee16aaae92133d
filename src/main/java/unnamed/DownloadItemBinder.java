/*
 * Binds one cartoon paint download entry into a reused list row. The row shows the entry's name on
 * one line and its file size, and shows the check box in edit mode or the icon otherwise. The
 * content view is set to ONE_DP high with a CONSTANT.DP_16 left margin. Clicks on the row or the
 * check box write the new check status into the data item and then notify the inherited listener,
 * which is how selection changes leave this binder.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.adapter.DownloadItemLayout;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.tools.Util;

/**
 * Description: 下载item
 */

public class DownloadItemBinder extends DownloadViewHolder<CartoonPaintDownloadData> {


    public DownloadItemBinder(Context context, DownloadItemLayout layout) {
        super(context, layout);
    }

    @Override
    public void bind(final DownloadViewHolder holder, final CartoonPaintDownloadData data, final boolean isEditMode) {
        holder.coverView.setNeedVoice(false);

        // Only the pressed state gets a colour, so the row has no background at other times.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Util.getColor(R.color.color_f3f3f3)));

        holder.itemView.setBackgroundDrawable(stateListDrawable);

        // Listeners are replaced on every bind, so they capture this item and edit mode rather
        // than those of an item the reused row showed earlier.
        holder.checkBox.setOnActionClickedListener(new ThreeStateCheckBox.OnActionClickedListener() {
            @Override
            public void onActionClicked(boolean currentIsChecked) {
                data.setCheckStatus(currentIsChecked ? 1 : 0);
                if (listener != null) {
                    listener.onCheckBoxClicked();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    // The new status is worked out from the box before it toggles: a status of 1
                    // becomes 0, and any other value becomes 1.
                    data.setCheckStatus(holder.checkBox.getCheckedStatus() == 1 ? 0 : 1);
                    holder.checkBox.toggleCheck();
                }
                // The listener hears row clicks in both modes; in edit mode the status has already
                // been updated by then.
                if (listener != null) {
                    listener.onItemClicked(data);
                }
            }
        });

        holder.checkBox.setCheckStatus(data.getCheckedStatus());
        holder.checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        holder.subtitleView.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.GONE);
        holder.sizeView.setVisibility(View.VISIBLE);
        holder.titleView.setText(data.mPaintName);
        holder.titleView.setMaxLines(1);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        holder.timeView.setText(Util.fastFileSizeToM(data.mPaintSize));
        holder.iconView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        holder.contentView.getLayoutParams().height = ONE_DP;
        // The cast needs the content view's params to be LinearLayout params. The height set just
        // above and this margin sit on the same params object, and setLayoutParams applies both.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
        params.leftMargin = CONSTANT.DP_16;
        holder.contentView.setLayoutParams(params);
    }
}
