/*
 * Holds the views of one promotion item in a RecyclerView. Each view is looked up by id once, when
 * the holder is created, so binding code can reuse it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.RoundedImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * LampPromotionViewHolder
 *
 */
public class LampPromotionViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView promotionImageView;

    public HwTextView titleView;

    public HwTextView timeView;

    public TextView statusView;

    public LinearLayout layoutView;

    public View dotView;

    public LampPromotionViewHolder(@NonNull View itemView) {
        super(itemView);

        promotionImageView = itemView.findViewById(R.id.user_lamp_promotion_image);
        // The image's corner radius comes from the reader_radius_l dimension, resolved against the
        // item's own context. It is set here, right after the image view is found.
        promotionImageView.setLeftRightTopRadius(
                ResUtils.getDimension(itemView.getContext(), R.dimen.reader_radius_l));
        titleView = itemView.findViewById(R.id.user_lamp_promotion_title);
        timeView = itemView.findViewById(R.id.user_lamp_promotion_time);
        statusView = itemView.findViewById(R.id.user_lamp_promotion_status);
        layoutView = itemView.findViewById(R.id.user_lamp_promotion_layout);
        dotView = itemView.findViewById(R.id.user_lamp_promotion_dot_id);
    }
}
