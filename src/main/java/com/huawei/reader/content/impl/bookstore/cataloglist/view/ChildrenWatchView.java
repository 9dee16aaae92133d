/*
 * Renders a rounded gradient card that shows a child's wearable device (icon and name) and
 * listening statistics: chapters, listening time, pushed count and book count. fillData first
 * draws whatever statistic sits in the static cache, or "--" placeholders when there is none. It
 * then binds the device, using the cached wearInfo or fetching it through ListenSdkUtils. Binding
 * sends a statistics request, and its reply replaces the static cache and redraws the card. A
 * reset-push-count event re-runs the binding while the view is attached. A click opens the wear
 * reading activity.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.content.api.IListenSDKWatchService;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.http.bean.ReadStatistic;
import com.huawei.reader.http.event.GetReadStatisticsEvent;
import com.huawei.reader.http.response.GetReadStatisticsResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IUserWearService;

import java.util.List;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ListenSdkUtils;
import unnamed.CardStyleUtils;
import unnamed.InnerEventListener;
import unnamed.ComponentManager;
import unnamed.GetReadStatisticsReq;
import unnamed.CurrencyUtils;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.EventMessage;
import unnamed.DefaultHolder;
import unnamed.StringUtils4;
import unnamed.EventListener6;
import unnamed.DataHolder2;
import unnamed.ActionRegistry;
import unnamed.WearsDevice;
import unnamed.BookStatusCallback;

/**
 * The view receives events through EventListener6, but only between onAttachedToWindow and
 * onDetachedFromWindow.
 */
public class ChildrenWatchView extends LinearLayout implements EventListener6 {
    private static final String TAG = "ListenSDK_ChildrenWatchView";

    /**
     * The only action this view reacts to; receiving it rebinds the device, which re-requests the
     * statistics.
     */
    private static final String EVENT_RESET_PUSH_COUNT = "reset_push_count_event_bus";

    /**
     * Static, so it is shared by every instance and outlives any single view; fillData shows it
     * before the network reply arrives.
     */
    public static ReadStatistic readStatistic = null;

    public CustomImageView iconView;

    public TextView nameView;

    public TextView listenInfoView;

    public TextView pushDescView;

    public TextView listenDescView;

    /**
     * Once set, fillData and the event handler skip the getWearsInfo lookup and bind this device
     * directly.
     */
    public WearsDevice wearInfo;

    /**
     * Built during field initialization, before the constructor body runs, so addAction in the
     * constructor already has a subscriber.
     */
    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * May be null; fillData returns early in that case, because showStatistic reads every string
     * resource id from this service.
     */
    public IListenSDKWatchService watchService = ComponentManager.getService(IListenSDKWatchService.class);

    public ChildrenWatchView(Context context) {
        this(context, null);
    }

    public ChildrenWatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Diagonal gradient from the top-left to the bottom-right between the two card colors.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
            new int[] {ResUtils.getColor(context, R.color.listen_sdk_content_watch_bg_start),
                ResUtils.getColor(context, R.color.listen_sdk_content_watch_bg_end)});
        drawable.setCornerRadius(CardStyleUtils.getCornerRadii());
        setBackground(drawable);

        int topBottomPadding = ResUtils.getDimensionPixelSize(AppContext2.getContext(),
            R.dimen.reader_padding_l);
        int lateralPadding = CardStyleUtils.getCardPadding();
        setPadding(lateralPadding, topBottomPadding, lateralPadding, topBottomPadding);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as root attaches the children directly, so the findViewById
        // calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.listen_sdk_content_children_watch_layout, this);

        iconView = (CustomImageView) findViewById(R.id.customImageView);
        nameView = (TextView) findViewById(R.id.tv_name);
        listenInfoView = (TextView) findViewById(R.id.tv_listen_info);
        pushDescView = (TextView) findViewById(R.id.tv_push_desc);
        listenDescView = (TextView) findViewById(R.id.tv_listen_desc);
        setOnClickListener(new WearBabyClickListener());

        // Only declares the action; messages arrive after register() in onAttachedToWindow.
        eventSubscriber.addAction(EVENT_RESET_PUSH_COUNT);
    }

    /**
     * Styles the text before the first "\n" with the primary color, the subtitle size and the
     * medium typeface; for "12\nbooks", end is 2, so "12" is styled.
     */
    private CharSequence formatFirstLine(String source) {
        int start = 0;
        int end = source.indexOf("\n");
        // no line break after a non-empty first line: return the text unstyled
        if (end <= 0) {
            return source;
        }

        int size = ResUtils.getDimensionPixelSize(AppContext2.getContext(),
            R.dimen.reader_text_size_b9_sub_title2);

        return applyStyleSpans(source, start, end, size);
    }

    /**
     * An existing SpannableString is reused rather than copied, so spans from earlier calls on the
     * same text build up. The typeface span runs from start to end, like the other spans.
     */
    private CharSequence applyStyleSpans(CharSequence source, int start, int end, Integer fontSize) {
        SpannableString spannableString = source instanceof SpannableString
            ? (SpannableString) source : new SpannableString(source);
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(AppContext2.getContext(),
            R.color.reader_color_a2_primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (fontSize != null) {
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableString.setSpan(new TypefaceSpan("HwChinese-medium"), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Finds highlight at or after the index read from indexHolder, styles it, and moves the holder
     * to its end so the next call searches only further on; when it is not found the text and
     * holder stay unchanged.
     */
    private CharSequence highlightText(CharSequence source, String highlight, DataHolder2<Integer> indexHolder) {
        int lastIndex = indexHolder.getData(0);
        int start = source.toString().indexOf(highlight, lastIndex);
        if (start == -1) {
            AppLog2.warn3(TAG, "highlight, start == -1");
            return source;
        }

        int end = start + highlight.length();
        indexHolder.setData(end);
        return applyStyleSpans(source, start, end, null);
    }

    /**
     * Sets the default icon first and switches to the URL only when the URL is non-empty, then
     * requests statistics, so each bind causes a network request.
     */
    private void bindWearInfo(WearsDevice wearsDevice) {
        iconView.setImageResId(wearsDevice.getWearsIconDefault());
        if (StringUtils4.isEmpty(wearsDevice.getWearsIconUrl())) {
            AppLog2.warn3(TAG, "onGetWatchInfo wearsIconUrl is empty");
        } else {
            AppLog2.info3(TAG, "onGetWatchInfo wearsIconUrl.length:" + wearsDevice.getWearsIconUrl().length());
            iconView.setImageUrl(wearsDevice.getWearsIconUrl());
        }
        nameView.setText(wearsDevice.getWearsName());

        loadReadStatistics(wearsDevice.getWearsUid());
    }

    /**
     * 加载儿童听读统计数据
     *
     * @param wearsUid 穿戴儿童uid
     */
    private void loadReadStatistics(String wearsUid) {
        GetReadStatisticsEvent getReadStatisticsEvent = new GetReadStatisticsEvent();
        getReadStatisticsEvent.setUserId(wearsUid);
        GetReadStatisticsReq getReadStatisticsProcessor =
            new GetReadStatisticsReq(new InnerEventListener<GetReadStatisticsEvent, GetReadStatisticsResp>() {
                @Override
                public void onComplete(GetReadStatisticsEvent event, GetReadStatisticsResp result) {
                    // Only the first entry is used; an empty list leaves the cache and the
                    // displayed text as they were.
                    List<ReadStatistic> statisticList = CollectionUtils.getNonNullList(result.getList());
                    if (CollectionUtils.isEmpty(statisticList)) {
                        AppLog2.warn3(TAG, "getReadStatistics.onComplete, statistics is empty");
                        return;
                    }

                    // Cached before rendering, so a later fillData on any instance shows this
                    // value at once.
                    setReadStatistic(statisticList.get(0));
                    updateStatistic(ChildrenWatchView.this, getReadStatistic());
                }

                @Override
                public void onError(GetReadStatisticsEvent event, String errorCode, String errorMsg) {
                    AppLog2.error5(TAG, "getReadStatistics.onError, ErrorCode:" + errorCode + ", ErrorMsg:"
                        + errorMsg);
                }
            });

        // The request runs with the child's uid; the reply arrives in the listener above.
        getReadStatisticsProcessor.getReadStatistics(getReadStatisticsEvent, true);
    }

    /**
     * Show statistics
     *
     * @param readStatistic Statistics info, could be null
     */
    private void showStatistic(ReadStatistic readStatistic) {
        int allDuration, chapterCount, receivedCount, bookCount, hour, min;
        if (readStatistic != null) {
            allDuration = readStatistic.getAllDuration();
            // Negative durations are clamped to 0; the total is split by 60, so 135 gives hour 2
            // and min 15.
            allDuration = allDuration < 0 ? 0 : allDuration;

            chapterCount = readStatistic.getChapterCount();
            hour = allDuration / 60;
            min = allDuration % 60;

            receivedCount = readStatistic.getReceivedCount();
            bookCount = readStatistic.getBookCount();
        } else {
            // A missing statistic sets every number to the sentinel -1, which is turned into "--"
            // below.
            hour = min = chapterCount = receivedCount = bookCount = -1;
        }

        // 定义.-- 代表的是本来显示数字，但获取不到了，用特殊符显示占位
        String sHour =
            hour <= 0 ? "" : ResUtils.getQuantityString(AppContext2.getContext(), watchService.getListenedInfoTimeHour(),
                hour, hour);
        // Minutes are shown when there are no hours or the minutes are non-zero: 120 gives "2"
        // hours alone, 45 gives minutes alone, and 0 gives "0" minutes.
        String sMin = hour <= 0 || min > 0 ? ResUtils.getQuantityString(AppContext2.getContext(),
            watchService.getListenedInfoTimeMinute(), min, min) : "";

        String time = ResUtils.getString(AppContext2.getContext(), watchService.getListenedInfoTime(),
            sHour, sMin);

        // Each literal "-1" in the formatted text becomes "--"; with no statistic, both the
        // chapter count and the minutes appear this way.
        String listenInfo = ResUtils.getQuantityString(AppContext2.getContext(), watchService.getListenedInfo(),
            chapterCount, chapterCount, time).replaceAll(String.valueOf(-1), "--");
        // Placeholder path: every "--" is styled in turn, and the spans build up on the same
        // SpannableString because applyStyleSpans reuses it.
        if (listenInfo.contains("--")) {
            CharSequence charSequence = listenInfo;
            int index = 0;
            while (true) {
                index = listenInfo.indexOf("--", index);
                if (index == -1) {
                    break;
                }

                charSequence = applyStyleSpans(charSequence, index, index + "--".length(), null);
                index += "--".length();
            }

            listenInfoView.setText(charSequence);
        } else {
            // A fresh holder styles the chapter count, then the hours if shown, then the minutes.
            // The forward-moving search relies on the numbers appearing in that order, so with 5
            // chapters and 2 h 5 min the second "5" is found after the "2".
            DataHolder2<Integer> indexHolder = new DataHolder2<>();
            CharSequence charSequence = highlightText(listenInfo, CurrencyUtils.getNumberFormatString(chapterCount),
                indexHolder);
            if (hour > 0) {
                charSequence = highlightText(charSequence, CurrencyUtils.getNumberFormatString(hour),
                    indexHolder);
            }

            charSequence = highlightText(charSequence, CurrencyUtils.getNumberFormatString(min), indexHolder);

            listenInfoView.setText(charSequence);
        }

        // The formatted -1 is replaced by "--" before the first line is styled; -1 arises only
        // when there is no statistic.
        pushDescView.setText(
            formatFirstLine(ResUtils.getQuantityString(AppContext2.getContext(), watchService.getPushedDesc(),
                receivedCount, receivedCount).replace(CurrencyUtils.getNumberFormatString(-1.0), "--")));

        listenDescView.setText(
            formatFirstLine(ResUtils.getQuantityString(AppContext2.getContext(), watchService.getListenedDesc(), bookCount,
                bookCount).replace(CurrencyUtils.getNumberFormatString(-1.0), "--")));
    }

    /**
     * Assigns and returns the device; callers ignore the return value.
     */
    private WearsDevice setWearInfo(WearsDevice wearsDevice) {
        return wearInfo = wearsDevice;
    }

    private static ReadStatistic setReadStatistic(ReadStatistic readStatistic) {
        return ChildrenWatchView.readStatistic = readStatistic;
    }

    /**
     * Sets the name to "--" and shows the cached statistic or placeholders, then binds the device,
     * which overwrites the name and refreshes the statistics.
     */
    public void fillData() {
        if (watchService == null) {
            AppLog2.warn3(TAG, "fillData watchService is null");
            return;
        }

        nameView.setText("--");
        showStatistic(getReadStatistic());

        if (wearInfo != null) {
            bindWearInfo(wearInfo);
        } else {
            // Asynchronous lookup; on success the device is cached in wearInfo, and on error the
            // card keeps its placeholders.
            ListenSdkUtils.getWearsInfo(new BookStatusCallback<WearsDevice>() {
                @Override
                public void onError(ListenSDKException e) {
                    AppLog2.error5(TAG, "fillData.onError, ErrorCode:" + (e == null ? "" : e.getErrorCode()));
                }

                @Override
                public void onSuccess(WearsDevice wearsDevice) {
                    if (wearsDevice == null) {
                        AppLog2.warn3(TAG, "fillData.onSuccess, result is null");
                        return;
                    }

                    setWearInfo(wearsDevice);
                    bindWearInfo(wearsDevice);
                }
            });
        }
    }

    /**
     * Registration is paired with unregister on detach, so a detached view gets no events.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventSubscriber.register();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventSubscriber.unregister();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        iconView.setCornerRadius(iconView.getWidth() / 2);
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            AppLog2.warn3(TAG, "onEventMessageReceive, eventMessage is null. ");
            return;
        }

        if (EVENT_RESET_PUSH_COUNT.equals(eventMessage.getAction())) {
            if (wearInfo != null) {
                bindWearInfo(wearInfo);
            } else {
                ListenSdkUtils.getWearsInfo(new BookStatusCallback<WearsDevice>() {
                    @Override
                    public void onError(ListenSDKException e) {
                        AppLog2.error5(TAG, "fillData.onError, ErrorCode:" + (e == null ? "" : e.getErrorCode()));
                    }

                    @Override
                    public void onSuccess(WearsDevice wearsDevice) {
                        if (wearsDevice == null) {
                            AppLog2.warn3(TAG, "fillData.onSuccess, result is null");
                            return;
                        }

                        setWearInfo(wearsDevice);
                        bindWearInfo(wearsDevice);
                    }
                });
            }
        }
    }

    /**
     * After clearing, the next fillData shows "--" placeholders until a new reply arrives.
     */
    public static void clearReadStatisticCache() {
        readStatistic = null;
    }

    public static ReadStatistic getReadStatistic() {
        return readStatistic;
    }

    /**
     * Static nested class, so it holds no reference to the view; when IUserWearService is
     * unavailable a click does nothing.
     */
    public static class WearBabyClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            IUserWearService wearService = ComponentManager.getService(IUserWearService.class);
            if (wearService != null) {
                wearService.launchWearBabyReadActivity(v.getContext());
            }
        }
    }

    /**
     * Static bridge from the request callback to the instance method.
     */
    private static void updateStatistic(ChildrenWatchView view, ReadStatistic readStatistic) {
        view.showStatistic(readStatistic);
    }
}
