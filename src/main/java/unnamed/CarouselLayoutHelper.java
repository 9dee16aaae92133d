/*
 * Lays out full-height carousel items inside a RecyclerView, with the width taken from the height
 * and equal side padding. Only the first and last items get outer margins at bind time.
 * onCreateViewHolder must run first, because it sets itemSpacing and the bind margins add it in.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;

public class CarouselLayoutHelper {

    public float marginRatio = 0.087037034F;
    public int itemSpacing;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.height = (parent.getHeight());
        // The content keeps a 656:1165 width-to-height ratio once 20dp is removed, and then the
        // 20dp is added back. For example, a height of 1185 with 20dp equal to 20px gives
        // 1165*656/1165+20 = 676. Integer division truncates the result.
        int itemWidth = (lp.height - Util.dipToPixel2(APP.getAppContext(), 20)) * 656 / 1165  + Util.dipToPixel2(APP.getAppContext(), 20);

        int spacing = (int) ((parent.getWidth() - itemWidth - marginRatio * 2 * parent.getWidth() - Util.dipToPixel2(APP.getAppContext(), 20)) / 4);
        itemSpacing = spacing;
        itemView.setPadding(spacing, 0, spacing, 0);

        lp.width = (spacing + itemWidth + spacing);
        itemView.setLayoutParams(lp);
        ItemSizeConfig.itemWidth = lp.width;
    }

    public void onBindViewHolder(View itemView, int pos, int itemCount) {
        final int leftMargin = pos == 0 ? (int) (DeviceInfor.DisplayWidth() * marginRatio + Util.dipToPixel2(APP.getAppContext(), 10) + itemSpacing) : 0;
        final int rightMargin = pos == itemCount - 1 ? (int) (DeviceInfor.DisplayWidth() * marginRatio + Util.dipToPixel2(APP.getAppContext(), 10) + itemSpacing) : 0;

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        // Layout params are rewritten only when a margin differs, so rebinding an unchanged item
        // does not request another layout.
        if (lp.leftMargin != leftMargin || lp.topMargin != 0 || lp.rightMargin != rightMargin || lp.bottomMargin != 0) {
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            itemView.setLayoutParams(lp);
        }
    }

}
