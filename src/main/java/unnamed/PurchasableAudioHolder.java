/*
 * List row for one downloadable CartoonPaintDownloadData item. The constructor builds the views in
 * code: a RelativeLayout row holds a title, a status label placed to its right and a three-state
 * checkbox at the right edge, and a divider follows the row. bind fills the row from the data and
 * wires both the checkbox and the whole row so that a tap updates data.mCheckStatus and broadcasts
 * action_cartoon_check. isAvailable (free or bought) decides whether the label reads "need to buy"
 * or "downloaded", or is hidden. changeTheme and bind use the same rule for the row background: a
 * pressed highlight only while the checkbox is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

public class PurchasableAudioHolder extends BaseDownloadHolder<CartoonPaintDownloadData> {

    public ThreeStateCheckBox checkBox;

    public TextView titleView;
    public TextView priceView;
    public Context context;
    public View dividerView;

    /**
     * The row and then the divider are appended to v, so the divider always sits below the row.
     */
    public PurchasableAudioHolder(LinearLayout v, Context context) {
        super(v,context);
        this.context = context;
        RelativeLayout view = new RelativeLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 10 dp of padding top and bottom, none at the sides.
        int verticalPadding = Util.dipToPixel(context, 10);
        view.setPadding(0, verticalPadding, 0, verticalPadding);

        checkBox = new ThreeStateCheckBox(context);
        checkBox.setId(R.id.id_download_iv_select);
        checkBox.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        checkBox.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        view.addView(checkBox);

        titleView = new TextView(context);
        // The id is required because priceView is placed with RIGHT_OF against it.
        titleView.setId(R.id.id_download_tv_audio);
        titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setIncludeFontPadding(false);
        // One line, capped at a fixed maximum width and ended with an ellipsis, so a long name
        // cannot grow without bound before the status label.
        titleView.setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.download_title_max_width));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Util.getColor(R.color.color_222222));
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        view.addView(titleView);

        priceView = new TextView(context);
        priceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Default text until bind sets the real status.
        priceView.setText(context.getString(R.string.selections_need_to_buy));
        priceView.setGravity(Gravity.CENTER);
        priceView.setIncludeFontPadding(false);
        priceView.setTextColor(PluginRely.getColor(R.color.theme_red_font_color));
        ((RelativeLayout.LayoutParams) priceView.getLayoutParams()).leftMargin = Util.dipToPixel2(8);
        ((RelativeLayout.LayoutParams) priceView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.id_download_tv_audio);
        ((RelativeLayout.LayoutParams) priceView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        view.addView(priceView);

        v.addView(view);

        dividerView = new View(context);
        // The height is Util.dipToPixel(context, 1) capped at 2 pixels; if that call returns 3,
        // the divider is 2 pixels tall.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.min(2,
                Util.dipToPixel(context, 1))));
        dividerView.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));
        v.addView(dividerView);
    }

    @Override
    public void changeTheme() {
        titleView.setTextColor(Util.getColor(R.color.color_222222));
        // With no background a disabled row shows no press feedback. The StateListDrawable has
        // only a pressed state, so it draws the highlight while pressed and nothing otherwise.
        if (this.checkBox.isDisabled()) {
            itemView.setBackgroundDrawable(null);
        } else {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Util.getColor(R.color.color_item_press_background)));
            itemView.setBackgroundDrawable(bg);
        }
    }

    @Override
    public void bind(BaseDownloadHolder holder, final CartoonPaintDownloadData data, int position) {
        checkBox.setCheckStatus(data.getCheckedStatus());
        checkBox.onThemeChanged(true);
        dividerView.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));
        String mPaintName = data.mPaintName;
        titleView.setTextColor(Util.getColor(R.color.color_222222));
        titleView.setText(mPaintName);

        checkBox.setCheckStatus(data.getCheckedStatus());
        // Three cases: not free and not bought shows "need to buy" in the theme red; available and
        // downloaded shows "downloaded" in a fixed opaque ARGB color; any other case hides the
        // label with GONE so it takes no space.
        if (!isAvailable(data)) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
            priceView.setText(context.getString(R.string.selections_need_to_buy));
        } else if (data.isDownloaded()) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setTextColor(0xFFCD2325);
            priceView.setText(context.getString(R.string.download_text_downloaded));
        } else {
            priceView.setVisibility(View.GONE);
        }
        if (this.checkBox.isDisabled()) {
            itemView.setBackgroundDrawable(null);
        } else {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Util.getColor(R.color.color_item_press_background)));
            itemView.setBackgroundDrawable(bg);
        }
        // A direct tap on the checkbox stores 1 for checked and 0 otherwise, then broadcasts so
        // other parts can react to the new selection.
        checkBox.setOnActionClickedListener(new ThreeStateCheckBox.OnActionClickedListener() {
            @Override
            public void onActionClicked(boolean checked) {
                data.mCheckStatus = checked ? 1 : 0;
                ActionManager.sendBroadcast(new Intent("action_cartoon_check"));
            }
        });
        // setOnClickListener replaces the previous listener, so a reused holder acts on the newly
        // bound data. The new status comes from the checkbox before toggleCheck runs: a status of
        // 1 becomes 0 and any other value, such as 0 or a partial state, becomes 1.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isDisabled()) {
                    return;
                }
                data.mCheckStatus = checkBox.getCheckedStatus() == 1 ? 0 : 1;
                checkBox.toggleCheck();
                ActionManager.sendBroadcast(new Intent("action_cartoon_check"));
            }
        });

    }

    /**
     * Static accessor for a holder's checkbox.
     */
    public static ThreeStateCheckBox getCheckBox(PurchasableAudioHolder holder) {
        return holder.checkBox;
    }

    @Override
    public boolean isAvailable(CartoonPaintDownloadData data) {
        return data.isFree || data.isBuy;
    }

}
