package fm.qingting.customize.huaweireader.common.widget.program;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of a programme list: the title, a line with duration, duration text and update time, and a
 * status label. Programme status: 11 may not be listened to (not bought), 12 free, 13 may be
 * listened to; playing status: 7 playing, 14 paused, 8 not this programme. The playing (or paused)
 * programme shows its title in the accent colour. The setters return the view, for chaining.
 */
public class ProgramView extends LinearLayout {
    public static final int PROGRAM_LOCKED = 11;

    public static final int PROGRAM_FREE = 12;

    public static final int PROGRAM_AVAILABLE = 13;

    public static final int PLAYING = 7;

    public static final int NOT_PLAYING = 8;

    public static final int PAUSED = 14;

    private static final int ACCENT_COLOR = 0xFFE85D3F;

    private static final int TITLE_COLOR = 0xFF191919;

    private static final int SUB_COLOR = 0xFF8A8A8A;

    private final TextView titleView;

    private final TextView durationTimeView;

    private final TextView durationDescView;

    private final TextView updateTimeView;

    private final TextView statusView;

    private boolean playing = true;

    public ProgramView(Context context) {
        this(context, null);
    }

    public ProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = newText(context, 15, TITLE_COLOR);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(HORIZONTAL);
        durationTimeView = newText(context, 12, SUB_COLOR);
        durationDescView = newText(context, 12, SUB_COLOR);
        updateTimeView = newText(context, 12, SUB_COLOR);
        statusView = newText(context, 12, ACCENT_COLOR);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            context.getResources().getDisplayMetrics());
        for (TextView view : new TextView[] {durationTimeView, durationDescView, updateTimeView, statusView}) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(gap);
            infoRow.addView(view, params);
        }
        addView(infoRow);
    }

    private static TextView newText(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setSingleLine(false);
        return view;
    }

    public ProgramView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public ProgramView setDurationTime(CharSequence durationTime) {
        durationTimeView.setText(durationTime);
        return this;
    }

    public ProgramView setDurationDesc(CharSequence durationDesc) {
        durationDescView.setText(durationDesc);
        return this;
    }

    public ProgramView setUpdateTime(CharSequence updateTime) {
        updateTimeView.setText(updateTime);
        return this;
    }

    /**
     * Whether the player is playing at all: the current row (PLAYING) says so only then, else it shows
     * paused. Rows that are never told count as playing.
     */
    public ProgramView setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    public ProgramView setStatus(int programStatus, int playingStatus) {
        boolean current = playingStatus == PLAYING || playingStatus == PAUSED;
        titleView.setTextColor(current ? ACCENT_COLOR : TITLE_COLOR);
        String label;
        if (playingStatus == PLAYING && playing) {
            label = "播放中";
        } else if (playingStatus == PAUSED || playingStatus == PLAYING) {
            label = "已暂停";
        } else if (programStatus == PROGRAM_FREE) {
            label = "免费";
        } else if (programStatus == PROGRAM_LOCKED) {
            label = "付费";
        } else {
            label = "";
        }
        statusView.setText(label);
        statusView.setTextColor(programStatus == PROGRAM_LOCKED && !current ? Color.GRAY : ACCENT_COLOR);
        return this;
    }
}
