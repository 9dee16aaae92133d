/*
 * Renders one play-history entry as a row with a cover, title, artists, chapter, play time,
 * category icon and selection checkbox. setData stores the entry and fills each part from it,
 * parsing the picture and book details from JSON strings. setHistoryUI supplies the callback that
 * decides manager mode and receives selection changes. A tap toggles the checkbox in manager mode
 * and opens the audio player otherwise. A long press outside manager mode selects the row and
 * enters manager mode. Checkbox changes are reported to the callback for the current entry.
 */
package com.huawei.reader.user.impl.history.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Picture;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.utils.img.VSImageView;

import java.util.List;

import unnamed.HistoryUiCallback;
import unnamed.StringUtils;
import unnamed.PlayerInfoConverter;
import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.PlaySource;
import unnamed.ServiceLoader;
import unnamed.PosterUtils;
import unnamed.TimeUtils3;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ResourceUtils;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 历史记录显示View
 */
public class HistoryItemView extends RelativeLayout implements View.OnLongClickListener {
    private static final String TAG = "User_History_HistoryItemView";

    public VSImageView coverImage;

    public TextView artistText;

    public TextView chapterText;

    public TextView playTimeText;

    public TextView titleText;

    public VSImageView spIcon;

    public CheckBox checkBox;

    public VSImageView categoryIcon;

    /**
     * Set by setHistoryUI. While it is null, taps and long presses do nothing and checkbox changes
     * are not reported.
     */
    public HistoryUiCallback callback;

    /**
     * Entry from the latest non-null setData. The click, long-press and checkbox handlers read it
     * when they fire, not when they are installed.
     */
    public AggregationPlayHistory history;

    public View dividerView;

    /**
     * Fixed at construction and used only to size the cover; the XML constructors leave it false,
     * which gives the vertical cover.
     */
    public boolean isSquareCover = false;

    public HistoryItemView(Context context, boolean squareCover) {
        super(context);
        this.isSquareCover = squareCover;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.user_item_history_detail, this);

        coverImage = rootView.findViewById(R.id.history_image);
        setCoverShape(coverImage, isSquareCover);

        titleText = rootView.findViewById(R.id.content_name);
        artistText = rootView.findViewById(R.id.artist_info);
        chapterText = rootView.findViewById(R.id.chapter_name);
        playTimeText = rootView.findViewById(R.id.play_time);
        spIcon = rootView.findViewById(R.id.sp_icon);
        checkBox = rootView.findViewById(R.id.checkbox);
        categoryIcon = rootView.findViewById(R.id.icon);
        dividerView = rootView.findViewById(R.id.history_divider);
        // inflate attaches the layout to this view and returns it, so the long-press and click
        // listeners sit on the same view.
        setOnLongClickListener(this);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "jump play activity");
                // Only one of the two steps acts. In manager mode, toggleSelection flips the
                // checkbox and launchPlayer returns early; outside manager mode, the toggle is
                // skipped and the player opens.
                toggleSelectionFromClick(HistoryItemView.this);
                launchPlayFromClick(HistoryItemView.this);
            }
        });

    }

    public static void toggleSelectionFromClick(HistoryItemView historyItemView) {
        historyItemView.toggleSelection();
    }

    public static void onCheckChanged(HistoryItemView historyItemView, boolean z) {
        historyItemView.notifyItemSelectChange(z);
    }

    private void setCoverShape(VSImageView me, boolean isSquare) {
        if (me == null) {
            Logger.e(TAG, "image is null!");
            return;
        }
        // The cover must carry FrameLayout params; otherwise its shape is left as inflated and
        // only a warning is logged.
        if (me.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) me.getLayoutParams();
            if (isSquare) {
                // A square cover takes the dimension named for width as its height. Each shape
                // also gets matching placeholder and failure drawables.
                layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.user_history_image_width);
                me.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
                me.setFailureImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
                me.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.user_history_image_height);
                me.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
                me.setFailureImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
                me.setLayoutParams(layoutParams);
            }
        } else {
            Logger.w(TAG, "setViewShape, other layout!");
        }
    }

    private void toggleSelection() {
        if (checkBox != null && callback != null && callback.isManagerMode()) {
            // Flipping the check fires the listener installed by setData, which reports the new
            // state through notifyItemSelectChange.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Opens the player only outside manager mode and only for an entry with a content id. An empty
     * id shows the unavailable-book toast instead, and if no service is found nothing happens.
     */
    private void launchPlayer() {
        if (history == null) {
            return;
        }
        if (callback == null || callback.isManagerMode()) {
            return;
        }
        if (StringUtils.isEmpty(history.getContentId())) {
            Logger.e(TAG, "the book has been taken off the shelf");
            ToastUtils.toastShortMsg(R.string.user_book_empty_tips);
            return;
        }
        // The entry is converted to PlayerInfo, and the play is tagged with the book-history
        // source.
        PlayerInfo playerInfo = PlayerInfoConverter.history2PlayerInfo(history);
        IAudioBookDetailService audioBookDetailService =
                (IAudioBookDetailService) ServiceLoader.getService(IAudioBookDetailService.class);
        if (audioBookDetailService != null) {
            Logger.i(TAG, "launch AudioPlayerActivity");
            audioBookDetailService.launchAudioPlayActivity(getContext(), playerInfo, PlaySource.BOOK_HISTORY.getPlaySource());
        }
    }

    public static void launchPlayFromClick(HistoryItemView historyItemView) {
        historyItemView.launchPlayer();
    }

    /**
     * Needs both a callback and an entry; the change is reported against the entry shown now.
     */
    private void notifyItemSelectChange(boolean isChecked) {
        if (callback != null && history != null) {
            callback.onItemSelectChange(history, isChecked);
        }
    }

    /**
     * SP和听书设置演播人信息
     *
     * @param bookInfo 历史记录书籍详情
     */
    private void setArtistInfo(BookInfo bookInfo) {
        List<ArtistBriefInfo> artistInfoList = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(artistInfoList)) {
            ViewUtils.setVisibility(artistText, false);
            return;
        }

        // Names are keyed by role, so a later artist with the same role replaces an earlier one.
        SparseArray<String> artistMap = new SparseArray<>();
        for (ArtistBriefInfo artistInfo : artistInfoList) {
            artistMap.put(artistInfo.getRole(), artistInfo.getArtistName());
        }

        StringBuilder artistBuilder = new StringBuilder();
        // Role 1002 is formatted with user_item_play and placed first; role 1001 is formatted with
        // user_item_book and placed after it. Example: both present give "<play text>, <book
        // text>", only 1001 gives the book text with no leading comma, and neither hides the view.
        String actor = artistMap.get(1002);
        String actorFormat = ResourceUtils.getString(R.string.user_item_play);
        if (StringUtils.isNotBlank(actor)) {
            artistBuilder.append(StringUtils.formatByUSLocale(actorFormat, actor));
        }

        String writer = artistMap.get(1001);
        String writerFormat = ResourceUtils.getString(R.string.user_item_book);
        if (StringUtils.isNotBlank(writer)) {
            if (!TextUtils.isEmpty(artistBuilder)) {
                artistBuilder.append(", ");
            }
            artistBuilder.append(StringUtils.formatByUSLocale(writerFormat, writer));
        }

        if (!TextUtils.isEmpty(artistBuilder)) {
            artistText.setText(artistBuilder);
            ViewUtils.setVisibility(artistText, true);
        } else {
            ViewUtils.setVisibility(artistText, false);
        }

    }

    /**
     * 听书设置播放时间或播完
     *
     * @param aggregationPlayHistory 历史记录数据
     */
    private void setPlayTimeInfo(AggregationPlayHistory aggregationPlayHistory) {
        if (playTimeText == null || spIcon == null) {
            return;
        }
        // A progress of exactly 100 shows the finished text and hides the icon; any other value
        // shows the formatted play time.
        if (aggregationPlayHistory.getProgress() == 100) {
            playTimeText.setText(R.string.history_end_play);
            ViewUtils.setVisibility(spIcon, false);
        } else {
            // The cast to long comes before the multiplication, so the product is computed in long
            // arithmetic; e.g. 125 becomes 125000 for formatDuration.
            long playTimeMs = (long) aggregationPlayHistory.getPlayTime() * 1000L;

            // In the listen SDK the duration is wrapped in its own format string and the icon
            // stays hidden; otherwise the bare duration shows with the icon.
            if (ListenSdkUtils.isListenSDK()) {
                String playTimeStr = TimeUtils3.formatDuration(playTimeMs);
                String listenSdkPlayTime = StringUtils.formatByUSLocale(
                        ResourceUtils.getString(R.string.user_listen_sdk_history_play_time), playTimeStr);
                playTimeText.setText(listenSdkPlayTime);
                ViewUtils.setVisibility(spIcon, false);
            } else {
                playTimeText.setText(TimeUtils3.formatDuration(playTimeMs));
                ViewUtils.setVisibility(spIcon, true);
            }
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Acts only outside manager mode, reporting the row as selected before the callback
        // switches to manager mode. Returning true in every case consumes the press.
        if (callback != null && !callback.isManagerMode()) {
            notifyItemSelectChange(true);
            callback.gotoManagerMode(true);
        }
        return true;
    }

    /**
     * set view data
     *
     * @param displayData display data
     */
    public void setData(AggregationPlayHistory displayData) {
        // A null entry is ignored, so the view keeps showing and acting on the previous entry.
        if (displayData == null) {
            Logger.w(TAG, "setData, history is null!");
            return;
        }

        history = displayData;

        if (titleText != null) {
            titleText.setText(history.getContentName());
            ViewUtils.setVisibility(titleText, StringUtils.isNotBlank(history.getContentName()));
        }
        if (coverImage != null) {
            String pictureUrl;
            // If parsing fails, the error is logged and the image is loaded with an empty URL, the
            // same as for a missing picture.
            if (history.getPicture() != null) {
                try {
                    Picture picture = JSON.parseObject(history.getPicture(), Picture.class);
                    pictureUrl = PosterUtils.getPosterPic(picture, false, false).getPicUrl();
                    VSImageUtils.loadImage(getContext(), coverImage, pictureUrl);
                } catch (JSONException e) {
                    Logger.e(TAG, "showHistory getPicture json error!");
                    VSImageUtils.loadImage(getContext(), coverImage, "");

                }
            } else {
                VSImageUtils.loadImage(getContext(), coverImage, "");
            }
        }

        // The category icon shows only when the category string equals "2".
        ViewUtils.setVisibility(categoryIcon,
                StringUtils.isEqual("2", history.getCategory()));

        if (artistText != null) {
            BookInfo bookInfo = null;
            // When parsing fails or yields null, the artist line is hidden.
            try {
                bookInfo = JSON.parseObject(history.getBookInfo(), BookInfo.class);
            } catch (JSONException e) {
                Logger.w(TAG, "showHistory getBookInfo error");
            }
            if (bookInfo != null) {
                setArtistInfo(bookInfo);
            } else {
                ViewUtils.setVisibility(artistText, false);
            }
        }

        TextViewUtils.setText(chapterText, history.getChapterName());
        ViewUtils.setVisibility(chapterText, StringUtils.isNotBlank(history.getChapterName()));

        setPlayTimeInfo(history);

        if (checkBox != null) {
            // Each bind replaces the listener. It reports with whatever entry the view holds when
            // the check changes.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onCheckChanged(HistoryItemView.this, checked);
                }
            });
        }
    }

    public void setDividingLineVisibility(boolean isShow) {
        ViewUtils.setVisibility(dividerView, isShow);
    }

    /**
     * set History UI callback
     *
     * @param clickListener click listener
     */
    public void setHistoryUI(HistoryUiCallback clickListener) {
        this.callback = clickListener;
    }

    /**
     * Replaces View.setSelected so that only the checkbox changes, and the view's own selected
     * state is untouched. A change in the check fires the check listener.
     */
    @Override
    public void setSelected(boolean isSelected) {
        if (checkBox != null) {
            checkBox.setChecked(isSelected);
        }
    }

    /**
     * Acts only when moving from GONE to shown or from VISIBLE to hidden, so an INVISIBLE checkbox
     * is left as it is. Hiding also unchecks the box, which reports a deselect through the check
     * listener if it was checked.
     */
    public void showOrHideCheckBox(boolean isShow) {
        if (checkBox == null) {
            Logger.w(TAG, "showOrHideCheckBox, checkBox is null!");
            return;
        }
        if (isShow) {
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

    /**
     * Rows inflated from XML use the default vertical cover.
     */
    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
