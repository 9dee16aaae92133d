/*
 * Builds and fills one row of a batch chapter-download list. The constructor assembles the row in
 * code. It places a right-aligned three-state check box over a block that holds the chapter name.
 * Below the name is a strip with a downloaded icon, the duration, the file size and a purchase
 * hint, and a thin divider closes the row. bind copies one ChapterBean into these views,
 * re-applies colors, and wires the box and the whole row so that a tap writes the new check status
 * into the bean and sends the action_batch_download_check broadcast.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;

public class ChapterDownloadHolder extends BaseDownloadHolder<ChapterBean> {
    /*控件*/
    public TextView audioNameView;//当前音频名称
    public TextView durationView;//播放时长
    public TextView fileSizeView;//文件大小
    public TextView buyHintView;//需要购买提示
    public ImageView statusIcon;//音频状态标签区（已下载）

    /**
     * Selection state of the row; bind sets it from the bean and forces it for downloaded
     * chapters.
     */
    public ThreeStateCheckBox checkBox;
    public ImageView durationIcon;//音频时长图标区

    public View dividerView;//底部分割线View
    public Context context;

    public ChapterDownloadHolder(LinearLayout itemView, Context context) {
        super(itemView, context);
        this.context=context;
        /*布局*/
        RelativeLayout contentLayout=new RelativeLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity=Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(contentLayoutParams);
        // A fixed minimum height with 10dp of padding above and below keeps one-line rows the same
        // height, while two-line names can make the row taller.
        contentLayout.setMinimumHeight(CONSTANT.DP_72);
        contentLayout.setPadding(0,Util.dipToPixel(context,10),0,Util.dipToPixel(context,10));

        //选择框
        checkBox=new ThreeStateCheckBox(context);
        checkBox.setId(R.id.id_download_iv_select);
        // The rules added below pin the box to the right edge and center it vertically.
        RelativeLayout.LayoutParams checkBoxLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(checkBoxLayoutParams);
        checkBox.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        ((RelativeLayout.LayoutParams) checkBox.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        contentLayout.addView(checkBox);

        //状态展示
        RelativeLayout statusLayout = new RelativeLayout(context);
        statusLayout.setId(R.id.id_download_ll_status);
        // Spans the full width and is added after the check box, so it is laid over the box's area
        // rather than beside it.
        RelativeLayout.LayoutParams statusLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLayout.setLayoutParams(statusLayoutParams);
        ((RelativeLayout.LayoutParams) statusLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(statusLayout);

        //音频名称
        audioNameView = new TextView(context);
        // The id must be set before netInfoLayout's BELOW rule reads it; without an id that rule
        // could not place the info strip under the name.
        audioNameView.setId(R.id.id_download_tv_audio);
        audioNameView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams audioNameViewLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        audioNameView.setLayoutParams(audioNameViewLayoutParams);
        // Text sizes are in dip, so they scale with density.
        audioNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        audioNameView.setMaxLines(2);
        audioNameView.setEllipsize(TextUtils.TruncateAt.END);
        audioNameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        ((RelativeLayout.LayoutParams) audioNameView.getLayoutParams()).bottomMargin = CONSTANT.DP_2;
        ((RelativeLayout.LayoutParams) audioNameView.getLayoutParams()).rightMargin = Util.dipToPixel(context, 40);
        statusLayout.addView(audioNameView);

        //状态信息
        LinearLayout netInfoLayout = new LinearLayout(context);
        netInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        netInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams netInfoLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the icon and text strip directly under the name, whether the name takes one or two
        // lines.
        netInfoLayoutParams.addRule(RelativeLayout.BELOW,audioNameView.getId());
        netInfoLayout.setLayoutParams(netInfoLayoutParams);
        statusLayout.addView(netInfoLayout);

        //已下载
        statusIcon = new ImageView(context);
        statusIcon.setId(R.id.id_download_iv_status);
        LinearLayout.LayoutParams statusIconLayoutParams=new LinearLayout.LayoutParams(Util.dipToPixel(context, 12), Util.dipToPixel(context, 12));
        statusIcon.setLayoutParams(statusIconLayoutParams);
        // Built showing the downloaded icon; bind hides it with GONE for chapters not yet
        // downloaded, so the strip then starts at the duration icon.
        statusIcon.setImageResource(R.drawable.icon_downloaded);
        ((LinearLayout.LayoutParams) statusIcon.getLayoutParams()).rightMargin = CONSTANT.DP_2;
        netInfoLayout.addView(statusIcon);

        //时长icon
        durationIcon = new ImageView(context);
        durationIcon.setId(R.id.id_download_iv_duration);
        LinearLayout.LayoutParams durationIconLayoutParams=new LinearLayout.LayoutParams(Util.dipToPixel2(12), Util.dipToPixel2(12));
        durationIconLayoutParams.rightMargin=CONSTANT.DP_2;
        durationIcon.setLayoutParams(durationIconLayoutParams);
        durationIcon.setImageDrawable(Util.getDrawable(R.drawable.icon_duration));
        netInfoLayout.addView(durationIcon);

        //时长
        durationView = new TextView(context);
        durationView.setId(R.id.id_download_tv_duration);
        durationView.setIncludeFontPadding(false);
        durationView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams durationViewLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationViewLayoutParams.rightMargin=CONSTANT.DP_8;
        durationView.setLayoutParams(durationViewLayoutParams);
        // Capped at 88dp and one line, which limits how much of the strip the duration can take
        // from the size and hint.
        durationView.setMaxWidth(Util.dipToPixel2(88));
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        durationView.setMaxLines(1);
        // Only the starting color; bind and changeTheme replace it with the secondary text color.
        durationView.setTextColor(Util.getColor(R.color.ffffff_38_percent));
        netInfoLayout.addView(durationView);

        //文件大小
        fileSizeView = new TextView(context);
        fileSizeView.setId(R.id.id_download_tv_filesize);
        fileSizeView.setIncludeFontPadding(false);
        fileSizeView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams fileSizeLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fileSizeLayoutParams.rightMargin=CONSTANT.DP_8;
        fileSizeView.setLayoutParams(fileSizeLayoutParams);
        fileSizeView.setMaxWidth(Util.dipToPixel2(88));
        fileSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f);
        fileSizeView.setMaxLines(1);
        fileSizeView.setTextColor(Util.getColor(R.color.ffffff_38_percent));
        netInfoLayout.addView(fileSizeView);

        //需要购买文字提示
        buyHintView = new TextView(context);
        buyHintView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams buyHintViewLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyHintView.setLayoutParams(buyHintViewLayoutParams);
        buyHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        // The text is set once here; bind only switches this view between visible and invisible.
        buyHintView.setText(context.getString(R.string.selections_need_to_buy));
        buyHintView.setGravity(Gravity.CENTER);
        buyHintView.setTextColor(PluginRely.getColor(R.color.theme_red_font_color));
        netInfoLayout.addView(buyHintView);

        itemView.addView(contentLayout);

        /*分割线*/
        dividerView = new View(context);
        // The 1dp height is capped at 2 pixels, so on a screen where 1dp is 3px the divider is
        // drawn 2px tall.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.min(2, Util.dipToPixel(context, 1))));
        dividerView.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));
        itemView.addView(dividerView);
    }

    /**
     * Static accessor that the row click listener uses to reach this holder's check box.
     */
    public static ThreeStateCheckBox getCheckBox(ChapterDownloadHolder holder) {
        return holder.checkBox;
    }

    @Override
    public void changeTheme() {
        audioNameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        durationView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        fileSizeView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
    }

    @Override
    public void bind(BaseDownloadHolder holder, final ChapterBean chapter, int position) {
        /*主题风格*/
        checkBox.onThemeChanged(true);
        audioNameView.setTextColor(Util.getColor(R.color.color_common_text_primary));

        /*状态图标显隐*/
        statusIcon.setVisibility(chapter.isDownloaded()?View.VISIBLE:View.GONE);
        // The bean's stored status is applied first and then overridden for downloaded chapters;
        // for example, a downloaded chapter stored with status 0 still shows status 2.
        checkBox.setCheckStatus(chapter.getCheckedStatus());
        if (chapter.isDownloaded()) {//已下载则全选
            checkBox.setCheckStatus(2);
        }
        /*状态文字颜色*/
        durationView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        fileSizeView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        /*分割线*/
        dividerView.setBackgroundColor(Util.getColor(R.color.color_divider_eeeeee));

        /*音频名称*/
        String audioName = chapter.mChapterName;
        audioNameView.setText(audioName);

        /*时长*/
        String strDuration = Util.getFormatDuration(chapter.mDuration / 1000);
        durationView.setText(strDuration);

        /*文件大小*/
        String size = "";
        // The size is stored as text and must parse as a long; anything else, such as text with a
        // unit suffix, is caught and falls back to the same empty value used when no size is
        // given.
        if (!StringUtil.isEmptyNull(chapter.mSize)) {
            try {
                size = Util.fastFileSizeToM(Long.parseLong(chapter.mSize));
            } catch (Throwable e) {
                size = "";
            }
        }
        // An empty size hides the view entirely instead of leaving a blank gap in the strip.
        if (StringUtil.isEmptyNull(size)) {
            fileSizeView.setVisibility(View.GONE);
        } else {
            fileSizeView.setVisibility(View.VISIBLE);
            fileSizeView.setText(size);
        }
        /*购买提示*/
        buyHintView.setVisibility(isAvailable(chapter) ? View.INVISIBLE : View.VISIBLE);
        /*item按压背景*/
        if (!checkBox.isDisabled()) {
            // A new drawable is made on each bind, holding only a pressed state, so the row shows
            // the press color while touched and no color otherwise.
            StateListDrawable rvListItemDrawable = new StateListDrawable();
            ColorDrawable pressColorDrawable = new ColorDrawable(Util.getColor(R.color.color_item_press_background));
            rvListItemDrawable.addState(new int[]{android.R.attr.state_pressed}, pressColorDrawable);
            itemView.setBackgroundDrawable(rvListItemDrawable);
        } else {
            itemView.setBackgroundDrawable(null);
        }

        // Set again on every bind so that the callback writes into the chapter currently bound,
        // not one captured by an earlier bind.
        checkBox.setOnActionClickedListener(new ThreeStateCheckBox.OnActionClickedListener() {
            @Override
            public void onActionClicked(boolean isChecked) {
                // A direct tap on the box writes only 1 or 0; status 2 is never produced here.
                chapter.mCheckStatus = isChecked ? 1 : 0;
                ActionManager.sendBroadcast(new Intent("action_batch_download_check"));
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled box makes the whole row ignore taps, matching the missing press
                // background.
                if (getCheckBox(ChapterDownloadHolder.this).isDisabled()) {
                    return;
                }
                // The new status is taken from the box before it toggles: a box reporting 1 gives
                // 0, and any other status, including 2, gives 1. The bean is written before
                // toggleCheck runs.
                chapter.mCheckStatus = getCheckBox(ChapterDownloadHolder.this).getCheckedStatus() == 1 ? 0 : 1;
                getCheckBox(ChapterDownloadHolder.this).toggleCheck();
                ActionManager.sendBroadcast(new Intent("action_batch_download_check"));
            }
        });
    }

    @Override
    public boolean isAvailable(ChapterBean chapter) {
        // Available when bought or free; either flag must equal exactly 1, so 0 or any other value
        // counts as not set.
        return chapter.isBuy == 1 || chapter.isFree == 1;
    }
}
