/*
 * Binds one chapter-note list item to a card with the writer's avatar, name, VIP and level badges,
 * date, note text, quoted passage and like and reply counts, recolored from the reader font and
 * background colors taken from the notes panel. bindHolder fills the views from a Note and then
 * calls applyTheme, which also sets likeColor for the like flow. Tapping the card opens the note's
 * related page and reports a click, tapping the header opens the writer's profile, and tapping the
 * like area updates the views at once (animateLike) and sends the request (requestPraise). On the
 * main thread the reply then either commits the change to the Note through toggleLikeState or
 * restores the views from the unchanged Note through onLikeFailed.
 */
package com.torbedor.iReader.read.ui.chap.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.idea.bean.Note;
import com.torbedor.iReader.idea.bean.Quotation;
import com.torbedor.iReader.idea.bean.User;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.AnimateCircleImageView;
import com.torbedor.iReader.ui.view.widget.FixedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.BaseHttpRequest;
import unnamed.BitmapUtil;
import unnamed.BookController;
import unnamed.CachedHttpRequest;
import unnamed.ChapterNotesPanel;
import unnamed.HttpEventListener;
import unnamed.ListItem;
import unnamed.PageRouter;
import unnamed.Remark;

/**
 * 精彩想法
 */
public class WonderfulNoteHolder extends BaseHolder<ListItem> implements View.OnClickListener {

    public View             briefInfoView;
    public AnimateCircleImageView avatar;
    public TextView nameView;
    public ImageView        vipIcon;
    public TextView levelView;
    public TextView dateView;
    public FixedImageView authorIcon;
    public TextView contentView;
    public TextView chapterView;
    public TextView quotationView;
    public View             replyRoot;
    public TextView replyCountView;
    public View             likeRoot;
    public ImageView        likeIcon;
    public TextView likeCountView;
    public TextView likeCountPlusView;
    public View             divider;
    public View             verticalDivider;

    public BookController book;

    /**
     * Item bound last; stays null until bindHolder receives a Note, and every click handler reads
     * it.
     */
    public Note note;
    /**
     * ARGB reader colors copied from the panel; they stay 0 when no panel is given, and applyTheme
     * and getDimmedColor treat 0 as no theme.
     */
    public int fontColor;
    public int bgColor;

    /**
     * Like-count color for the not-liked state, set by applyTheme and used by animateLike and
     * onLikeFailed when showing an undone like.
     */
    public int likeColor;

    /**
     * Main-thread handler: HTTP callbacks post through it so that view and Note changes run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Inflates the item layout and copies the book and reader colors from the panel; with a null
     * panel, book stays null and both colors stay 0.
     */
    public WonderfulNoteHolder(Context context, ChapterNotesPanel notesPanel) {
        this(context, View.inflate(context, R.layout.wonderful_note_item_layout, null));
        if(notesPanel != null){
            book = notesPanel.getBook();
            fontColor = notesPanel.getReadFontColor();
            bgColor = notesPanel.getReadBgColor();
        }
    }

    public WonderfulNoteHolder(Context context, View item) {
        super(context, item);
    }

    @Override
    public void initViews(View convertView) {
        // The card, header, reply area and like area all share this listener, and onClick tells
        // them apart by identity.
        rootView.setOnClickListener(this);
        briefInfoView = convertView.findViewById(R.id.brief_info);
        briefInfoView.setOnClickListener(this);

        avatar = convertView.findViewById(R.id.avatar);
        // The mask is the dimmed background color, which getDimmedColor returns as 0 while bgColor
        // is 0.
        avatar.setMaskColor(getDimmedColor());
        avatar.setDefBitmap(R.drawable.icon_photo_cover);

        nameView = convertView.findViewById(R.id.name);

        vipIcon = convertView.findViewById(R.id.vip);
        levelView = convertView.findViewById(R.id.level);

        dateView = convertView.findViewById(R.id.date);
        authorIcon = convertView.findViewById(R.id.is_author);

        contentView = convertView.findViewById(R.id.content);
        chapterView = convertView.findViewById(R.id.chapter_name);
        quotationView = convertView.findViewById(R.id.quotation);

        replyRoot = convertView.findViewById(R.id.reply_root);
        replyRoot.setOnClickListener(this);
        replyCountView = convertView.findViewById(R.id.reply_count);

        likeRoot = convertView.findViewById(R.id.like_root);
        likeRoot.setOnClickListener(this);
        likeIcon = convertView.findViewById(R.id.like_icon);
        likeCountView = convertView.findViewById(R.id.like_count);
        likeCountPlusView = convertView.findViewById(R.id.like_count_plus);

        divider = convertView.findViewById(R.id.divider);
        verticalDivider = convertView.findViewById(R.id.vertical_divider);

    }

    @Override
    public void onClick(View v) {
        // The reply area opens the same related page as the card, but only a card tap sends the
        // click report.
        if(v == rootView){
            //点击item打开关联页面并上报
            openRelatedNote();
            reportNoteClick();
        }else if (v == briefInfoView){
            openUserProfile();
        }else if(v == likeRoot){
            onLikeClicked();
        }else if (v == replyRoot){
            openRelatedNote();
        }
    }

    @Override
    public void bindHolder(ListItem entity, int position) {
        super.bindHolder(entity, position);
        // Only Note items are bound; any other ListItem leaves the views and the note field
        // unchanged.
        if(entity != null && entity instanceof Note){
            note = (Note) entity;
            if(note.getUser() != null){
                User user = note.getUser();
                loadAvatar(user, avatar);
                nameView.setText(user.getNick());
                if(user.isVip()) {
                    vipIcon.setVisibility(View.VISIBLE);
                }else {
                    vipIcon.setVisibility(View.GONE);
                }
                // The level badge appears only for a positive level, e.g. level 3 shows "LV3".
                if(user.getLevel() > 0) {
                    levelView.setText("LV" + user.getLevel());   //用户等级
                    levelView.setVisibility(View.VISIBLE);
                }else {
                    levelView.setVisibility(View.GONE);
                }
            }else {
                // Clears the user fields so that a reused view does not keep the previous writer's
                // name or badges.
                nameView.setText(null);
                vipIcon.setVisibility(View.GONE);
                levelView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(note.getTs())) {
                dateView.setText(note.getTs());
                dateView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the date's space in the row.
                dateView.setVisibility(View.INVISIBLE);
            }
            if(note.isAuthor()){
                authorIcon.setVisibility(View.VISIBLE);
            }else {
                authorIcon.setVisibility(View.INVISIBLE);
            }
            // Preformatted remark text wins over the plain content when it is present.
            contentView.setText(note.remarkFormat == null ? note.getContent() : note.remarkFormat);
            if(note.getExt() != null && note.getExt().getNote() != null){
                Quotation quotation = note.getExt().getNote();
                // The chapter name is wrapped with the book_brackets format string.
                chapterView.setText(String.format(context.getResources().getString(R.string.book_brackets), quotation.getChapterName()));
                quotationView.setText(quotation.getSummary());
            }else {
                chapterView.setText(null);
                quotationView.setText(null);
            }
            if(note.isLiked()){
                likeIcon.setImageResource(R.drawable.up_press);
                likeCountView.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
            }else {
                likeIcon.setImageResource(R.drawable.unlike);
                likeCountView.setTextColor(APP.getResources().getColor(R.color.color_common_text_secondary));
            }
            // A zero count hides the number; positive counts are formatted by Util.getFormatNum.
            if(note.getLikeNum() > 0) {
                likeCountView.setText(Util.getFormatNum(note.getLikeNum()));
                likeCountView.setVisibility(View.VISIBLE);
            }else {
                likeCountView.setVisibility(View.GONE);
            }
            if(note.getReplyNum() > 0) {
                replyCountView.setText(Util.getFormatNum(note.getReplyNum()));
                replyCountView.setVisibility(View.VISIBLE);
            }else {
                replyCountView.setVisibility(View.GONE);
            }
            // Runs last so theme colors override those set above; with a nonzero fontColor the
            // like count's liked or unliked color becomes the medium text color.
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        int textColor = fontColor;
        // A fontColor of 0 means no reader color came from the panel, so the layout's own colors
        // stay. likeColor is then the secondary text color, so an undone like returns
        // to the normal color.
        if(textColor != 0){
            // Each shade keeps the font RGB and scales only its alpha, read unsigned with >>> so a
            // high alpha bit does not sign-extend. For example, 0xFF333333 gives alphas 25 (0x19),
            // 178 (0xB2) and 127 (0x7F) for the dimmed, medium and light shades.
            int dimmedAlpha = (int) ((textColor >>> 24) * 0.1F);
            int dimmedColor = dimmedAlpha << 24 | (textColor & 0x00ffffff);
            int mediumAlpha = (int) ((textColor >>> 24) * 0.7F);
            int mediumColor = mediumAlpha << 24 | (textColor & 0x00ffffff);
            int lightAlpha = (int) ((textColor >>> 24) * 0.5F);
            int lightColor = lightAlpha << 24 | (textColor & 0x00ffffff);
            nameView.setTextColor(mediumColor);
            dateView.setTextColor(lightColor);
            contentView.setTextColor(fontColor);
            chapterView.setTextColor(mediumColor);
            quotationView.setTextColor(lightColor);
            replyCountView.setTextColor(mediumColor);
            likeCountView.setTextColor(mediumColor);
            divider.setBackgroundColor(dimmedColor);
            verticalDivider.setBackgroundColor(dimmedColor);
            likeColor = mediumColor;
        }else {
            likeColor = APP.getResources().getColor(R.color.color_common_text_secondary);
        }
        // Badge icons are tinted only when a background color is known.
        int color = getDimmedColor();
        if(color != 0){
            //图片蒙灰
            vipIcon.setColorFilter(color);
            authorIcon.setColorFilter(color);
            Drawable drawable = levelView.getBackground();
            if(drawable != null){
                // SRC_ATOP tints the level badge's background while keeping its shape; the
                // drawable is then set back on the view.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                levelView.setBackgroundDrawable(drawable);
            }
            // The level text's paint gets the same tint as its background.
            levelView.getPaint().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Returns the background color with 30% of its alpha, or 0 when bgColor is 0. For example,
     * 0xFFF5F5F5 gives alpha 76 (255 × 0.3 = 76.5, truncated), so 0x4CF5F5F5.
     */
    private int getDimmedColor(){
        int color = 0;
        if(bgColor != 0){
            int alpha = (int) ((bgColor >>> 24) * 0.3F);
            color = alpha << 24 | (bgColor & 0x00ffffff);
        }
        return color;
    }

    /**
     * Clears the avatar first so a reused view never shows the previous writer's picture. A usable
     * cached bitmap is shown at once without animation. Otherwise the view is tagged with the
     * request key, and the callback draws the bitmap only if the tag still matches, because the
     * view may have been rebound to another note meanwhile. Errors are ignored, which leaves the
     * avatar cleared.
     */
    private void loadAvatar(User user, final AnimateCircleImageView avatar){
        //加载头像
        if(!TextUtils.isEmpty(user.getAvatarFrame())){
            avatar.setFrame(user.getAvatarFrame());
        }
        avatar.setImageBitmap(null, false);
        String loadImageRequestKey = PluginRely.getDownloadFullIconPathHashCode(user.getAvatar());
        Bitmap bm = VolleyLoader.getInstance().getCachedBitmap(loadImageRequestKey);
        // Falls back to a network load when BitmapUtil.isRecycle rejects the cached bitmap.
        if(BitmapUtil.isRecycle(bm)){
            avatar.setTag(loadImageRequestKey);//加载图片加监视   防止图片错位
            VolleyLoader.getInstance().get(user.getAvatar(), loadImageRequestKey, new ImageListener() {

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    Object tag = avatar.getTag();
                    if(tag == null || !(tag instanceof String)){
                        return;
                    }
                    String existTag = (String) tag;
                    if(!response.mCacheKey.equals(existTag)){
                        return;
                    }
                    if (!BitmapUtil.isRecycle(response.mBitmap)) {
                        avatar.setImageBitmap(response.mBitmap, true);
                    }
                }

                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            });
        }else {
            avatar.setImageBitmap(bm, false);
        }
    }

    private void openUserProfile(){
        // Needs an Activity context and a writer; the name, icon and avatar frame are handed to
        // the profile page in a bundle, with request code -1.
        if(note != null && context != null && context instanceof Activity && note.getUser() != null){
            Bundle bundle = new Bundle();
            bundle.putString("userName", note.getUser().getName());
            bundle.putString("userIcon", note.getUser().getAvatar());
            bundle.putString("avatarFrame", note.getUser().getAvatarFrame());
            PageRouter.startActivityOrFragmentForResult((Activity) context, PageRouter.makePluginUrl("pluginwebdiff_bookdetail") + "/PersonalFragment", bundle, -1, true);
        }
    }

    private void onLikeClicked(){
        // A network type of -1 counts as offline; the failure toast matches the action tried, so a
        // liked note shows the cancel failure.
        if (DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1) {
            if(note.isLiked()) {
                PluginRely.showToast(R.string.detail_vote_cancel_fail);
            }else {
                PluginRely.showToast(R.string.detail_vote_fail);
            }
        }else {
            // Only notes with a circle can be liked, because the request needs the circle code.
            if(note != null && note.getCircle() != null) {
                animateLike();
                requestPraise();
            }
        }
    }

    private void animateLike(){
        // Disables the like area until the HTTP callback enables it again, so only one request is
        // in flight. The views show the predicted result at once, while the Note stays unchanged
        // until the server replies.
        likeRoot.setClickable(false);
        if(note.isLiked()){
            likeIcon.setImageResource(R.drawable.unlike);
            likeCountView.setTextColor(likeColor);
            // Unlike: the shown count drops by one, e.g. 12 becomes 11, in the theme's normal like
            // color.
            likeCountView.setText(Util.getFormatNum(note.getLikeNum() - 1));
        }else {
            likeCountPlusView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
            // Like: the shown count rises by one, e.g. 12 becomes 13, in the accent color.
            likeCountView.setText(Util.getFormatNum(note.getLikeNum() + 1));
            likeIcon.setImageResource(R.drawable.up_press);
            // The "+1" label rises 20dp while fading out over 300 ms; at progress 0.5 it is 10dp
            // up with alpha 0.5.
            final int offset = Util.dipToPixel2(APP.getAppContext(), 20);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    likeCountPlusView.setTranslationY(-offset * (float) animator.getAnimatedValue());
                    likeCountPlusView.setAlpha(1 - (float)animator.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden again at the end so it only shows during the animation.
                    likeCountPlusView.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    private void requestPraise() {
        // The same request goes out for a like or an unlike: circle code and note id, signed by
        // addSignParam and sent with the common parameters but no extra URL signature.
        if(note.getCircle() != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("circleId", note.getCircle().getCircleCode());
            map.put("topicId", note.getId() + "");
            AbstractAccountHandler.addSignParam(map);
            CachedHttpRequest h = new CachedHttpRequest();
            h.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(final BaseHttpRequest httpReq, final int event, final Object data) {
                    //防止快速点击
                    likeRoot.setClickable(true);
                    // 事件0表示请求失败，事件5携带返回数据
                    if (event != 0) {
                        // Events other than 0 and 5, or 5 without data, do nothing but enable the
                        // like area again.
                        if (event == 5 && data != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject((String) data);
                                        // optInt gives 0 when "code" is absent, so a reply without
                                        // it counts as success; a nonzero code or unparsable JSON
                                        // counts as failure.
                                        int code = json.optInt("code");
                                        if (code == 0) {
                                            toggleLikeState();
                                        } else {
                                            onLikeFailed();
                                        }
                                    } catch (JSONException e) {
                                        LOG.e(e);
                                        onLikeFailed();
                                    }
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLikeFailed();
                            }
                        });
                    }
                }
            });
            h.getUrlString(URL.appendURLParamNoSign(URL.URL_PRAISE_IDEA), map);
        }
    }

    private void onLikeFailed() {
        // Undoes animateLike's prediction by redrawing count, icon and color from the unchanged
        // Note. It then shows the failure toast for the action tried: a note still liked means the
        // cancel failed.
        likeCountView.setText(Util.getFormatNum(note.getLikeNum()));
        if (note.isLiked()) {
            likeIcon.setImageResource(R.drawable.up_press);
            likeCountView.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
            APP.showToast(R.string.detail_vote_cancel_fail);
        } else {
            likeIcon.setImageResource(R.drawable.unlike);
            likeCountView.setTextColor(likeColor);
            APP.showToast(R.string.detail_vote_fail);
        }
    }

    private void toggleLikeState() {
        // Commits the confirmed change to the Note; the views already show it from animateLike, so
        // only the model and a success toast change here.
        if (note.isLiked()) {
            note.setLiked(false);
            APP.showToast(R.string.detail_vote_cancel_success);
            note.setLikeNum(note.getLikeNum() - 1);
        } else {
            note.setLiked(true);
            APP.showToast(R.string.detail_vote_success);
            note.setLikeNum(note.getLikeNum() + 1);
        }
    }

    private void openRelatedNote(){
        // Routes to the note's related address with no bundle; nothing happens without an Activity
        // context or a bound note.
        if(note != null && context != null && context instanceof Activity){
            PageRouter.startActivityOrFragmentForResult((Activity) context, note.getRel(), null, -1, true);
        }
    }

    private void reportNoteClick(){
        // Positions are counted past the local ideas listed before this block. For example, with 3
        // local remarks and position 6, listSize is 3, cli_res_pos is 2 and block_pos is 4. With
        // none and position 2, cli_res_pos is 1 and block_pos is 0.
        int listSize = 0;
        ArrayList<Remark> localRemarks = book.getLocalIdeas();
        if(localRemarks == null || localRemarks.size() == 0){
            listSize = position;
        }else {
            listSize = position - localRemarks.size();
        }
        int cli_res_pos =  listSize - 1;
        int block_pos = localRemarks == null || localRemarks.size() == 0 ? 0 : localRemarks.size() + 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_type", "read_note");
        params.put("page_name", "阅读页目录想法");
        params.put("page_key", book.getBookItem().mBookID + "");

        params.put("cli_res_type", "note");
        params.put("cli_res_name", "");
        params.put("cli_res_id", note.getId() + "");
        params.put("cli_res_pos", cli_res_pos + "");

        params.put("block_type", "note");
        params.put("block_name", "精彩想法");
        // Uses an empty block id when the note has no circle.
        params.put("block_id", note.getCircle() == null ? "" : note.getCircle().getCircleCode());
        params.put("block_pos", block_pos + "");
        BEvent.clickEvent(params, true, null);
    }
}
