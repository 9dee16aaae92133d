/*
 * Builds a rounded card entirely in code: a column with a text block and an excerpt block, then a
 * divider, then a bottom row with time text and three icons. The three-argument constructor, which
 * the other two reach, calls initViews once; it creates every child, keeps the ones later code
 * needs in public fields, and adds them in a fixed top-to-bottom order. onThemeChanged later works
 * on those same fields, choosing the background again and recoloring texts, icons and the divider,
 * so it depends on initViews having run first, which construction ensures.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

/**
 * Lays out its children vertically; the public view and drawable fields let code outside the class
 * reach the built children directly.
 */
public class TopicReplyLinearLayout extends LinearLayout implements OnThemeChangedListener {


    public TextView timeText;
    public ImageView shareIcon;
    public ImageView editIcon;
    public ImageView deleteIcon;
    /**
     * Wraps contentText and descIcon; setLimitCount(3) is given to it in initViews.
     */
    public BookNoteFrameLayout remarkContainer;
    public ImageView descIcon;
    public TextView contentText;
    public ImageView originDescIcon;
    public TextView summaryText;
    public TextView originalLabel;
    public View divider;
    public TextView chapterName;

    /**
     * Holds the excerpt's BookNoteFrameLayout, not the RelativeLayout that frames it; initViews
     * declares a local of the same name for that outer RelativeLayout, so writes to this field
     * need the explicit this.
     */
    public BookNoteFrameLayout originContainer;

    public TopicReplyLinearLayout(Context context) {
        this(context, null);
    }

    public TopicReplyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loaded once in initViews from the plugin application's resources; onThemeChanged tints the
     * drawables through the views that show them, not through these fields.
     */
    public Drawable tagIcon;
    public Drawable shadowBackground;
    public Drawable textShadow;
    public Drawable deleteDrawable;
    public Drawable shareDrawable;
    public Drawable editDrawable;

    /**
     * Calls initViews right after super, so all public fields are set before the constructor
     * returns.
     */
    public TopicReplyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }


    /**
     * Dimensions and colors come from this view's resources, while the drawables come from
     * PluginRely's application context. Each child gets its id before any RelativeLayout rule
     * points at that id.
     */
    private void initViews(Context context) {
        tagIcon = PluginRely.getAppContext().getResources().getDrawable(R.drawable.mine_icon_tag);
        shadowBackground = PluginRely.getAppContext().getResources().getDrawable(R.drawable.mine_shadow_bg);
        textShadow = PluginRely.getAppContext().getResources().getDrawable(R.drawable.note_list_fragment_text_shadow);
        deleteDrawable = PluginRely.getAppContext().getResources().getDrawable(R.drawable.mine_icon_delete);
        shareDrawable = PluginRely.getAppContext().getResources().getDrawable(R.drawable.mine_icon_share);
        editDrawable = PluginRely.getAppContext().getResources().getDrawable(R.drawable.mine_icon_edit);
        float dp24 = getResources().getDimension(R.dimen.dp_24);
        final int dp20 = (int) getResources().getDimension(R.dimen.dp_20);
        final int dp16 = (int) getResources().getDimension(R.dimen.dp_16);
        final int dp12 = (int) getResources().getDimension(R.dimen.dp_12);
        final int dp10 = (int) getResources().getDimension(R.dimen.dp_10);
        final float dp8 = getResources().getDimension(R.dimen.dp_8);
        float dp6 = getResources().getDimension(R.dimen.dp_6);
        final int dp13 = (int) getResources().getDimension(R.dimen.dp_13);
        float dp64 = getResources().getDimension(R.dimen.dp_64);
        final int dp5 = (int) getResources().getDimension(R.dimen.dp_5);
        final int dp2 = (int) getResources().getDimension(R.dimen.dp_2);

        // Padding is in pixels converted from the dp_16 dimension, so every child is inset by the
        // same amount on all four sides.
        setOrientation(VERTICAL);
        setPadding(dp16, dp16, dp16, dp16);
        // Same choice onThemeChanged makes, so a newly built card already matches the current
        // mode.
        setBackground(getResources().getDrawable(Util.isDarkMode()? R.drawable.shape_bg_black_corner16:R.drawable.shape_bg_white_corner16));

        // Holds the remark block and then the excerpt block, so the divider and bottom row added
        // later to the root sit below both.
        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout,contentLp);

        remarkContainer = new BookNoteFrameLayout(context);
        // The remark block gets a limit of 3, the excerpt block a limit of 2, matching the max
        // lines of the text each one holds.
        remarkContainer.setLimitCount(3);
        remarkContainer.setId(R.id.id_card_note_remark_container);
        LinearLayout.LayoutParams remarkLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        remarkContainer.setLayoutParams(remarkLp);

        // Starts GONE; contentText is added before it, so when it is shown it draws above the text
        // at the bottom-right corner.
        descIcon = new ImageView(context);
        descIcon.setVisibility(GONE);
        descIcon.setId(R.id.id_card_note_desc_iv);
        FrameLayout.LayoutParams descLp = new FrameLayout.LayoutParams(dp20, dp20);
        descIcon.setLayoutParams(descLp);
        // Gets the shared textShadow drawable; originDescIcon loads its own copy of the same
        // resource later.
        descIcon.setImageDrawable(textShadow);
        ((FrameLayout.LayoutParams) descIcon.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ((FrameLayout.LayoutParams) descIcon.getLayoutParams()).bottomMargin = dp2;

        // The casts on getLayoutParams below succeed because setLayoutParams has just been given
        // that exact type; FrameLayout.LayoutParams is also a MarginLayoutParams.
        contentText = new TextView(context);
        contentText.setIncludeFontPadding(false);
        contentText.setId(R.id.id_card_note_content);
        contentText.setTextColor(getResources().getColor(R.color.color_common_E6000000));
        FrameLayout.LayoutParams contentLp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(contentLp2);
        // Capped at 3 lines, with extra line spacing of dp5 pixels added to the font's normal
        // spacing.
        contentText.setMaxLines(3);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        contentText.setLineSpacing(dp5,1f);
        contentText.setText("本专辑邀请旅法作曲家依据所选诗歌进行音乐创作，旅美小提琴家唐韵担任首席小提琴。音乐作品涉及钢琴、小提琴、大提琴、单簧管、双簧管、竖琴、小提琴、大提琴、单簧管、双簧管、竖琴本专辑邀请旅法作曲家依据所选诗歌进行音乐创作，旅美小提琴家唐韵担任首席小提琴。音乐作品涉及钢琴、小提琴、大提琴、单簧管、双簧管、竖琴、小提琴、大提琴、单簧管、双簧管、竖琴...");
        ((MarginLayoutParams) contentText.getLayoutParams()).rightMargin = dp16;

        remarkContainer.addView(contentText);
        remarkContainer.addView(descIcon);
        contentLayout.addView(remarkContainer);


        // Local RelativeLayout that frames the excerpt with the shadow background and dp16 side
        // margins; it shadows the field of the same name.
        RelativeLayout originContainer = new RelativeLayout(context);
        originContainer.setBackgroundDrawable(shadowBackground);
        originContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        ((LayoutParams) originContainer.getLayoutParams()).leftMargin = dp16;
        ((LayoutParams) originContainer.getLayoutParams()).rightMargin = dp16;

        originalLabel = new TextView(context);
        originalLabel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        originalLabel.setBackgroundDrawable(tagIcon);
        originalLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        originalLabel.setText("原文");
        originalLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        originalLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        ((RelativeLayout.LayoutParams)originalLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        ((RelativeLayout.LayoutParams)originalLabel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        originContainer.addView(originalLabel);

        chapterName = new TextView(context);
        // Needs this id before the excerpt container adds its BELOW rule, since that rule refers
        // to chapterName.getId().
        chapterName.setId(R.id.id_card_chapter_name);
        chapterName.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        chapterName.setMaxLines(1);
        chapterName.setEllipsize(TextUtils.TruncateAt.END);
        // A fixed ARGB literal used only until onThemeChanged replaces it with a color resource.
        chapterName.setTextColor(0x59222222);
        chapterName.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        chapterName.setIncludeFontPadding(false);
        chapterName.setVisibility(View.VISIBLE);
        chapterName.setText("第二章：百年孤独百年孤独...");
        ((RelativeLayout.LayoutParams)chapterName.getLayoutParams()).leftMargin =dp13;
        ((RelativeLayout.LayoutParams)chapterName.getLayoutParams()).topMargin =dp16;
        originContainer.addView(chapterName);

        // Vertical padding of dp10 pixels separates the summary from the chapter line above and
        // the frame's bottom edge.
        this.originContainer = new BookNoteFrameLayout(context);
        this.originContainer.setPadding(0,dp10,0,dp10);
        this.originContainer.setLimitCount(2);
        this.originContainer.setId(R.id.id_card_note_origin_container);
        this.originContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) this.originContainer.getLayoutParams()).addRule(RelativeLayout.BELOW,chapterName.getId());


        // Capped at 2 lines at 10sp, with the same dp5 extra line spacing as contentText.
        summaryText = new TextView(context);
        summaryText.setIncludeFontPadding(false);
        summaryText.setId(R.id.id_card_note_summary);
        summaryText.setTextColor(getResources().getColor(R.color.color_common_66000000));
        FrameLayout.LayoutParams noteSummaryText = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        summaryText.setLayoutParams(noteSummaryText);
        ((FrameLayout.LayoutParams) summaryText.getLayoutParams()).rightMargin = dp16;
        summaryText.setMaxLines(2);
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        summaryText.setLineSpacing(dp5,1f);
        summaryText.setText("《百年孤独》，是哥伦比亚作家加西亚·马尔克斯创作的长篇小说，是其代表作，也是拉丁美洲…作品描写了布恩迪亚家族七代人的传奇故事，以及加勒比海沿岸小镇马孔多的百年兴衰，反映了拉丁美洲一个世纪以来风云变幻的历史。作品融入神话传说、民间故事、宗教典故等神秘因素，巧妙地糅合了现实与虚幻，展现出一个瑰丽的想象世界，成为20世纪重要的经典文学巨著之一书海独家发行很值得期待！");

        originDescIcon = new ImageView(context);
        originDescIcon.setVisibility(GONE);
        originDescIcon.setId(R.id.id_card_note_origin_desc_iv);
        FrameLayout.LayoutParams originDescLp = new FrameLayout.LayoutParams(dp20, dp20);
        originDescIcon.setLayoutParams(originDescLp);

        // Loads a separate drawable rather than reusing textShadow, so the two hide icons do not
        // share one instance.
        originDescIcon.setImageDrawable(PluginRely.getAppContext().getResources().getDrawable(R.drawable.note_list_fragment_text_shadow));
        ((FrameLayout.LayoutParams) originDescIcon.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Summary first and icon second, so the icon draws over the summary's bottom-right corner
        // when shown.
        this.originContainer.addView(summaryText);
        this.originContainer.addView(originDescIcon);
        // The inner excerpt layout goes into the outer RelativeLayout, which then becomes the
        // second child of contentLayout.
        originContainer.addView(this.originContainer);
        contentLayout.addView(originContainer);

        // Called between the two addView calls, so the divider lands between the content column
        // and the bottom row.
        addDivider(context);

        RelativeLayout bottomLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLayout.setLayoutParams(bottomLp);
        ((LayoutParams) bottomLayout.getLayoutParams()).topMargin = dp12;

        timeText = new TextView(context);
        timeText.setId(R.id.id_card_note_time);
        RelativeLayout.LayoutParams localTimeLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeText.setText("刚刚");
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        timeText.setTextColor(getResources().getColor(R.color.color_common_66000000));
        timeText.setMaxLines(1);
        timeText.setIncludeFontPadding(false);
        timeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((RelativeLayout.LayoutParams) timeText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLayout.addView(timeText);
        // Holds the three action icons; its rules lay them out right to left: share, then edit,
        // then delete.
        RelativeLayout rightIconLayout  = new RelativeLayout(context);
        rightIconLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((FrameLayout.LayoutParams) rightIconLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;

        shareIcon= new ImageView(context);
        shareIcon.setId(R.id.id_card_topic_share);
        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(dp16, dp16);
        shareIcon.setLayoutParams(shareLp);
        shareIcon.setImageDrawable(shareDrawable);
        ((RelativeLayout.LayoutParams) shareIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) shareIcon.getLayoutParams()).leftMargin = dp16;

        editIcon= new ImageView(context);
        editIcon.setId(R.id.id_card_topic_edit);
        RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(dp16, dp16);
        editIcon.setLayoutParams(editLp);
        editIcon.setImageDrawable(editDrawable);
        ((RelativeLayout.LayoutParams) editIcon.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,shareIcon.getId());
        ((RelativeLayout.LayoutParams) editIcon.getLayoutParams()).leftMargin = dp16;

        deleteIcon= new ImageView(context);
        deleteIcon.setId(R.id.id_card_topic_del);
        RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(dp16, dp16);
        deleteIcon.setLayoutParams(deleteLp);
        deleteIcon.setImageDrawable(deleteDrawable);
        ((RelativeLayout.LayoutParams) deleteIcon.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,editIcon.getId());
        ((RelativeLayout.LayoutParams) deleteIcon.getLayoutParams()).leftMargin = dp16;

        rightIconLayout.addView(shareIcon);
        rightIconLayout.addView(editIcon);
        rightIconLayout.addView(deleteIcon);

        bottomLayout.addView(rightIconLayout);


        addView(bottomLayout);


    }

    /**
     * Each call makes a new 1-pixel-high line, appends it as the root's last child and overwrites
     * the divider field, so onThemeChanged recolors only the most recent one.
     */
    public void addDivider(Context context) {
        divider = new View(context);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(Util.getColor(R.color.color_33000000));
        addView(divider);
    }

    @Override
    public void onThemeChanged(boolean isNight) {

        setBackground(getResources().getDrawable(Util.isDarkMode()? R.drawable.shape_bg_black_corner16:R.drawable.shape_bg_white_corner16));
        // mutate() detaches the drawable from state shared with other users of the same resource,
        // so the filter tints only this label. SRC_ATOP keeps the image's alpha and paints its
        // visible pixels in the given color.
        Drawable tagIcon = originalLabel.getBackground().mutate();
        tagIcon.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));
        // descIcon and originDescIcon each hold their own drawable instance, so each keeps its own
        // filter.
        Drawable descIconTag = descIcon.getDrawable().mutate();
        descIconTag.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_66000000), PorterDuff.Mode.SRC_ATOP));
        Drawable originIconTag = originDescIcon.getDrawable().mutate();
        originIconTag.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));

        // Each action icon gets the same mutate-then-filter treatment, so tinting here leaves
        // other views using these resources unchanged.
        Drawable icon = deleteIcon.getDrawable().mutate();
        icon.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));
        // Replaces the filter already set on originDescIcon a few lines above with one of the same
        // color.
        Drawable originIcon = originDescIcon.getDrawable().mutate();
        originIcon.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));
        Drawable shareInco = shareIcon.getDrawable().mutate();
        shareInco.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));
        Drawable editInco = editIcon.getDrawable().mutate();
        editInco.setColorFilter(new PorterDuffColorFilter(Util.getColor(R.color.color_common_E6000000), PorterDuff.Mode.SRC_ATOP));

        // Text colors mirror the ones set in initViews, except chapterName, which switches from
        // its fixed literal to a color resource.
        contentText.setTextColor(Util.getColor(R.color.color_common_E6000000));
        summaryText.setTextColor(Util.getColor(R.color.color_common_66000000));
        originalLabel.setTextColor(Util.getColor(R.color.color_common_66000000));
        timeText.setTextColor(Util.getColor(R.color.color_common_66000000));
        chapterName.setTextColor(Util.getColor(R.color.color_common_E6000000));
        // Reaches only the View held in divider, meaning the one from the latest addDivider call.
        divider.setBackgroundColor(Util.getColor(R.color.color_33000000));
    }
}
