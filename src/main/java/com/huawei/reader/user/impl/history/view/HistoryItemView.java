/*
 * Renders one play-history row with cover, title, artist, chapter, progress and a selection check
 * box. setData stores the entry and fills each subview from it, decoding the picture and book info
 * from JSON. A click toggles the check box when HistoryUI reports manager mode, and opens the
 * audio player otherwise. A long click outside manager mode selects this entry and asks HistoryUI
 * to enter manager mode. Check-box changes report selection back through onItemSelectChange, so
 * clicks and selection do nothing until setHistoryUI has been called.
 */
package com.huawei.reader.user.impl.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;

import unnamed.AdDisplayConfig;
import unnamed.AppLog2;
import unnamed.ArtistInfoUtils;
import unnamed.ComponentManager;
import unnamed.HistoryUI;
import unnamed.JsonUtil2;
import unnamed.KidModeUtils;
import unnamed.MyHistoryUtils;
import unnamed.PictureUtils;
import unnamed.PlayerSource;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import unnamed.TimeUtils5;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * View for history
 *
 */
public class HistoryItemView extends RelativeLayout implements View.OnLongClickListener {
    private static final String TAG = "User_History_HistoryItemView";

    /**
     * Entry from the last setData call; clicks and selection reports act on it and do nothing
     * while it is null.
     */
    private AggregationPlayHistory history;

    /**
     * Supplies manager-mode state and receives selection and mode-change requests; stays null
     * until setHistoryUI.
     */
    private HistoryUI managerModeListener;

    /**
     * Chooses square or vertical cover sizing in applyCoverShape; only the Context-and-boolean
     * constructor sets it.
     */
    private boolean squareCover = false;

    private VSShapeImageView coverView;

    private TextView contentNameView;

    private TextView artistView;

    private TextView chapterView;

    private TextView playTimeView;

    private VSImageView iconView;

    private VSImageView spIconView;

    private CheckBox checkBox;

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * squareCover is assigned before initView because initView reads it once to size the cover.
     */
    public HistoryItemView(Context context, boolean isSquareCover) {
        super(context);
        squareCover = isSquareCover;
        initView();
    }

    private void bindProgress(AggregationPlayHistory aggregationPlayHistory) {
        if (playTimeView == null || spIconView == null) {
            return;
        }
        // Progress 100 counts as finished: the end-play text replaces the time and the sp icon is
        // hidden.
        if (aggregationPlayHistory.getProgress() == 100) {
            playTimeView.setText(R.string.history_end_play);

            ViewUtils.setVisibility(spIconView, false);
        } else {
            // The play time is scaled by 1000 before formatting, so 90 becomes 90000, which is
            // formatted as a duration with hours.
            long playTimeLong = aggregationPlayHistory.getPlayTime() * 1000L;
            playTimeView.setText(TimeUtils5.formatDurationWithHour(playTimeLong));

            ViewUtils.setVisibility(spIconView, true);
        }
    }

    private void bindArtist(BookInfo bookInfo) {
        // Picks an artist string with broadcasters first; a blank result hides the artist line
        // rather than showing empty text.
        String artistStr = ArtistInfoUtils.getArtistsBroadcastorFirst(bookInfo.getArtist());
        if (StringUtils4.isNotBlank(artistStr)) {
            artistView.setText(artistStr);
            ViewUtils.setVisibility(artistView, true);
        } else {
            ViewUtils.setVisibility(artistView, false);
        }
    }

    private void initView() {
        View convertView =
                LayoutInflater.from(getContext()).inflate(R.layout.user_item_history_detail, this);
        coverView = convertView.findViewById(R.id.history_image);
        applyCoverShape(coverView, squareCover);

        contentNameView = convertView.findViewById(R.id.content_name);
        artistView = convertView.findViewById(R.id.artist_info);
        chapterView = convertView.findViewById(R.id.chapter_name);
        playTimeView = convertView.findViewById(R.id.play_time);
        spIconView = convertView.findViewById(R.id.sp_icon);
        checkBox = convertView.findViewById(R.id.checkbox);
        iconView = convertView.findViewById(R.id.icon);
        setOnLongClickListener(this);
        // Both steps run on every click and each checks manager mode itself, so only one of them
        // acts when HistoryUI is set.
        convertView.setOnClickListener(view -> {
            AppLog2.i(TAG, "jump play activity");
            toggleCheckBox();
            launchPlayer();
        });
    }

    private void toggleCheckBox() {
        // Toggles only in manager mode; the check box's change listener then reports the new
        // selection.
        if (!(checkBox != null && managerModeListener != null && managerModeListener.isManagerMode())) {
            return;
        }
        checkBox.setChecked(!checkBox.isChecked());
    }

    private void launchPlayer() {
        // Runs only outside manager mode, because in manager mode the click has already toggled
        // the check box.
        if (history == null || managerModeListener == null || managerModeListener.isManagerMode()) {
            return;
        }

        // An entry without a content id is treated as taken off the shelf: a toast is shown and no
        // player opens.
        if (StringUtils4.isEmpty(history.getContentId())) {
            AppLog2.e(TAG, "the book has been taken off the shelf");
            ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
            return;
        }

        PlayerInfo playerInfo = MyHistoryUtils.history2PlayerInfo(history);
        IAudioBookDetailService audioBookService = ComponentManager.getService(IAudioBookDetailService.class);

        // If no audio book detail service is registered, the click does nothing further.
        if (audioBookService != null) {
            AppLog2.i(TAG, "launch AudioPlayerActivity");
            audioBookService.launchAudioPlayActivity(getContext(), playerInfo, PlayerSource.OTHER.getWhere());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Every branch returns true, which consumes the long click; when already in manager mode
        // nothing else happens.
        if (managerModeListener == null || managerModeListener.isManagerMode()) {
            return true;
        }
        // The pressed entry is reported as selected before the mode switch, so it starts out
        // selected in manager mode.
        notifyItemSelectChange(true);
        managerModeListener.gotoManagerMode(true);
        return true;
    }

    public void setData(AggregationPlayHistory aggregationPlayHistory) {
        if (aggregationPlayHistory == null) {
            AppLog2.w(TAG, "setData, history is null!");
            return;
        }

        history = aggregationPlayHistory;
        AdDisplayConfig adConfig;

        if (contentNameView != null) {
            contentNameView.setText(history.getContentName());
            ViewUtils.setVisibility(contentNameView, StringUtils4.isNotBlank(history.getContentName()));
        }

        if (coverView != null) {
            // The picture field holds JSON that is decoded into a display config, and the poster
            // URL is taken from it; without a picture, the loader is given an empty URL.
            if (history.getPicture() != null) {
                adConfig = JsonUtil2.fromJson(history.getPicture(), AdDisplayConfig.class);
                String picUrl = PictureUtils.getPosterPic(adConfig, false, false).getPicUrl();
                ReaderImageLoader.loadImage(getContext(), coverView, picUrl);
            } else {
                ReaderImageLoader.loadImage(getContext(), coverView, "");
            }
            // 播放历史需要加锁
            BookInfo bookInfo = JsonUtil2.fromJson(history.getBookInfo(), BookInfo.class);
            // The lock comes from the children-lock value of the decoded book info, passed through
            // the kid-mode check.
            coverView.setNeedLock(KidModeUtils.isKidMode(KidModeUtils.getChildrenLock(bookInfo)));
        }
        // The icon is visible only when the category string equals "2".
        ViewUtils.setVisibility(iconView, StringUtils4.isEqual("2", history.getCategory()));
        if (artistView != null) {
            // Book info is decoded again here; if decoding yields null, the artist line is hidden.
            BookInfo bookInfo = JsonUtil2.fromJson(history.getBookInfo(), BookInfo.class);
            if (bookInfo != null) {
                bindArtist(bookInfo);
            } else {
                ViewUtils.setVisibility(artistView, false);
            }
        }

        TextViewUtils.setText(chapterView, history.getChapterName());
        ViewUtils.setVisibility(chapterView, StringUtils4.isNotBlank(history.getChapterName()));

        bindProgress(history);
        // A new listener replaces the old one on every setData call, and it reports through this
        // view to HistoryUI.
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(
                    (compoundButton, isChecked) -> HistoryItemView.notifySelectChanged(HistoryItemView.this, isChecked));
        }
    }

    private static void notifySelectChanged(HistoryItemView itemView, boolean isSelected) {
        itemView.notifyItemSelectChange(isSelected);
    }

    /**
     * Sets the cover height, placeholder and failure drawable for a square or vertical cover. This
     * applies only when the image has FrameLayout params; otherwise the image is left unchanged
     * and a warning is logged.
     */
    private void applyCoverShape(VSImageView image, boolean isSquare) {
        if (image == null) {
            AppLog2.w(TAG, "image is null!");
            return;
        }

        if (image.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            int defaultDrawId;
            if (isSquare) {
                layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.user_history_image_width);
                image.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
                defaultDrawId = R.drawable.hrwidget_default_cover_square;
            } else {
                layoutParams.height = ResUtils.getDimensionPixelSize(R.dimen.user_history_image_height);
                image.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
                defaultDrawId = R.drawable.hrwidget_default_cover_vertical;
            }
            // The failure image uses the same drawable as the placeholder for the chosen shape.
            image.setFailureImage(ResUtils.getDrawable(defaultDrawId));
            image.setLayoutParams(layoutParams);
        } else {
            AppLog2.w(TAG, "setViewShape, other layout!");
        }
    }

    /**
     * Needs both HistoryUI and a bound entry; otherwise the selection change is dropped.
     */
    private void notifyItemSelectChange(boolean isSelected) {
        if (managerModeListener != null && history != null) {
            managerModeListener.onItemSelectChange(history, isSelected);
        }
    }

    public void setHistoryUI(HistoryUI historyUI) {
        managerModeListener = historyUI;
    }

    /**
     * Drives the check box instead of calling super; when the state changes, the check box's
     * listener reports it to HistoryUI.
     */
    @Override
    public void setSelected(boolean selected) {
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }

    /**
     * Visibility changes only on a GONE-to-visible or VISIBLE-to-hidden transition; hiding also
     * unchecks the box, which reports a deselection if a listener is set.
     */
    public void showOrHideCheckBox(boolean showCheckBox) {
        if (checkBox == null) {
            AppLog2.w(TAG, "showOrHideCheckBox, checkBox is null!");
            return;
        }

        if (showCheckBox) {
            if (checkBox.getVisibility() == View.GONE) {
                ViewUtils.setVisibility(checkBox, true);
            }
        } else {
            if (checkBox.getVisibility() == View.VISIBLE) {
                ViewUtils.setVisibility(checkBox, false);
                checkBox.setChecked(false);
            }
        }
    }
}
