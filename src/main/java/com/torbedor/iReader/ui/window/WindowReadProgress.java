/*
 * Reading-progress pop-up with a seek bar for jumping through the book, either by page index or by
 * percent scaled to 0–10000. init takes the reader core and sets the range and current value,
 * build inflates the layout and wires the seek bar and buttons, and onChangeDivideStatus switches
 * between the live seek bar and a disabled bar that shows paging progress. Seek callbacks update
 * the progress text and the chapter name, converting it through the core when the language setting
 * is on.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.text.DecimalFormat;

import unnamed.ChangeSeekListener;

@SuppressLint("ViewConstructor")
public class WindowReadProgress extends WindowBase {
    //------------------------ adjust Value Param ------------------------
    public TextView progressTextView;
    public View.OnClickListener clickListener;
    /**
     * mCurProgress starts at -1 and only gets a real value from init or onChangeDivideStatus.
     */
    public int mMaxValue, mMinValue, mCurProgress = -1;
    public boolean byPage; // 按页加载,按百分比
    public Line_SeekBar jumpSeekBar;
    public SeekBar disableSeekBar;
    /**
     * In percent mode a reader percent of 0.5 is stored as 5000.
     */
    public final int percentScale = 10000; // 百分比缩放倍率
    /**
     * Step size of the triangle buttons; build turns it into -mMuilt and +mMuilt.
     */
    public int mMuilt = 1;
    public DecimalFormat percentFormat;
    /**
     * Starts true and is refreshed from the reader; while false in page mode the seek bar is
     * swapped for the disabled bar.
     */
    public boolean divideFinished = true;
    public ImageView resetButton;
    public TextView nextChapterView;
    public TextView preChapterView;
    public TextView chapterNameView;
    public String chapterName;
    public core reader;

    /**
     * Must run before build, since build reads the range and current value and calls
     * onChangeDivideStatus, which uses reader.
     */
    public void init(core reader, boolean usePageIndex, int mMinValue,
                     int mMuilt) {
        percentFormat = new DecimalFormat("0.00");
        this.reader = reader;
        this.byPage = usePageIndex;
        if (usePageIndex) {
            // With 300 pages the range is 0..299; a book with no pages gives -1, which later hides
            // the progress text.
            mMaxValue = reader.getBookPageCount() - 1;
            mCurProgress = this.reader.getPageIndexCur();
        } else {
            mMaxValue = percentScale;
            mCurProgress = (int) (this.reader.getPositionPercent() * percentScale);
        }
        divideFinished = this.reader.isDividePageFinished();
        this.mMuilt = mMuilt;
        this.mMinValue = mMinValue;
    }

    public ChangeSeekListener changeSeekListener;

    public void setListenerChangeSeek(ChangeSeekListener l) {
        changeSeekListener = l;
    }

    /**
     * progress is shown on the disabled bar only while page mode is still paging; it is ignored
     * otherwise.
     */
    public void onChangeDivideStatus(int progress) {
        if (byPage) {
            mMaxValue = reader.getBookPageCount() - 1;
            mCurProgress = reader.getPageIndexCur();
        } else {
            mMaxValue = percentScale;
            mCurProgress = (int) (reader.getPositionPercent() * percentScale);
        }
        divideFinished = reader.isDividePageFinished();
        // 加载完成
        if (divideFinished || !byPage) {
            jumpSeekBar.setVisibility(View.VISIBLE);
            disableSeekBar.setVisibility(View.GONE);
            // For a temporary chapter the seek bar, progress text and chapter name are made
            // invisible while keeping their layout space.
            if (reader.isTempChapterCur()) {
                jumpSeekBar.setVisibility(View.INVISIBLE);
                progressTextView.setVisibility(View.INVISIBLE);
                chapterNameView.setVisibility(View.INVISIBLE);
            } else {
                setPagePercent(mCurProgress, mMaxValue);
                jumpSeekBar.setSeekParam(mMaxValue, mMinValue, mCurProgress);
                chapterName = reader.getChapterNameCur();
                setChapName(chapterName);
                jumpSeekBar.setVisibility(View.VISIBLE);
                chapterNameView.setVisibility(View.VISIBLE);
                // A negative maximum means no pages were counted, so no "x/y" text is shown.
                if (mMaxValue >= 0) {
                    progressTextView.setVisibility(View.VISIBLE);
                } else {
                    progressTextView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            jumpSeekBar.setVisibility(View.GONE);
            disableSeekBar.setVisibility(View.VISIBLE);
            progressTextView.setVisibility(View.VISIBLE);
            progressTextView.setText(APP.getString(R.string.being_paged));
            // The disabled bar runs 0..99, so progress is read as a paging percentage.
            disableSeekBar.setMax(99);
            disableSeekBar.setProgress(progress);
        }
    }

    public ListenerSeek seekListener = new ListenerSeek() {
        @Override
        public void onSeek(View v, int curr, int drag) {
            // The seek value is stored first so the listener and later reads see the new position;
            // the chapter name is then read from the reader's current chapter.
            mCurProgress = curr;
            if (changeSeekListener != null) {
                changeSeekListener.onChangeSeek(v, mCurProgress);
            }
            String chapterNameCur = reader.getChapterNameCur();
            if (chapterNameCur != null) {
                chapterName = chapterNameCur;
                setChapName(chapterName);
            } else {
                setChapName("");
            }
        }

        @Override
        public void adjust(View v, int curr, int max) {
            // Negative values or an empty range are dropped, which also keeps the percent division
            // below from dividing by zero.
            if (curr < 0 || max <= 0) {
                return;
            }
            // The page text only updates once paging has finished; the percent text always does.
            if (divideFinished || !byPage) {
                setPagePercent(curr, max);
            }
            String chapterName;
            if (byPage) {
                // Page mode looks the chapter up by index; percent mode converts back first, e.g.
                // 2500 becomes 0.25.
                chapterName = reader.getChapterNameByPageIndex(curr);
            } else {
                chapterName = reader.getChapterNameByPercent((float) curr
                        / percentScale);
            }
            if (chapterName != null) {
                WindowReadProgress.this.chapterName = chapterName;
                setChapName(chapterName);
            } else {
                setChapName("");
            }
        }

    };

    @SuppressLint("SetTextI18n")
    private void setPagePercent(int curr, int max) {
        if (progressTextView != null) {
            if (byPage) {
                // Values are zero-based, so curr 0 with max 99 shows "1/100".
                progressTextView.setText((curr + 1) + "/" + (max + 1));
            } else {
                // curr 1234 with max 10000 gives 1234, shown as "12.34%"; floor drops any fraction
                // before formatting.
                double val = Math.floor(curr * (float) percentScale / max);
                progressTextView.setText(percentFormat.format(val / 100) + "%");
            }
        }
    }

    /**
     * A null or empty name is shown as is without conversion; otherwise it is passed through the
     * core converter when the language flag is set.
     */
    private void setChapName(String chapName) {
        if (chapterNameView != null) {
            if (!TextUtils.isEmpty(chapName)
                    && ConfigMgr.getInstance().getReadConfig().mLanguage) {
                chapName = core.convertStrFanJian(chapName, 1);
            }
            chapterNameView.setText(chapName);
        }
    }

    public ListenerSeekBtnClick seekBtnClickListener;

    public void setListenerSeekBtnClick(ListenerSeekBtnClick l) {
        seekBtnClickListener = l;
    }

    public WindowReadProgress(Context context) {
        super(context);
    }


    /**
     * The listener is stored, not attached to the window, and build later hands it to the reset
     * and chapter buttons, so it must be set before build.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public void build(int style) {
        super.build(style);
        enableAnimation();

        ViewGroup mLayer = (ViewGroup) mInflater.inflate(
                R.layout.pop_adjust_jump2, null);



        jumpSeekBar = (Line_SeekBar) mLayer
                .findViewById(R.id.read_jump_group_id);
        Aliquot sub = new Aliquot(0, R.drawable.icon_schedule_triangle_pressed, 1);
        Aliquot add = new Aliquot(0, R.drawable.icon_schedule_triangle_normal, 0);

        // The minus triangle steps by -mMuilt and the plus triangle by +mMuilt.
        sub.mAliquotValue = -mMuilt;
        add.mAliquotValue = mMuilt;

        disableSeekBar = (SeekBar) mLayer
                .findViewById(R.id.disable_skbProgress);

        // Built from the values init set, with mCurProgress still -1 if init was not called.
        jumpSeekBar.build(mMaxValue, mMinValue, mCurProgress, sub, add, true);

        disableSeekBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
        disableSeekBar.setEnabled(false);

        jumpSeekBar.setListenerSeek(seekListener);
        // seekBtnClickListener is read here, so setListenerSeekBtnClick must come before build to
        // take effect.
        jumpSeekBar.setListenerBtnSeek(seekBtnClickListener);
        resetButton = (ImageView) mLayer.findViewById(R.id.read_jump_reset);
        resetButton.setOnClickListener(clickListener);
        nextChapterView = (TextView) mLayer.findViewById(R.id.read_next_Chap);
        preChapterView = (TextView) mLayer.findViewById(R.id.read_pre_Chap);
        progressTextView = (TextView) mLayer.findViewById(R.id.read_chap_currJump);
        chapterNameView = (TextView) mLayer.findViewById(R.id.read_chap_Name);
        nextChapterView.setOnClickListener(clickListener);
        preChapterView.setOnClickListener(clickListener);
        // The tags let the shared click listener tell the previous, next and reset buttons apart.
        preChapterView.setTag("Pre");
        nextChapterView.setTag("Next");
        resetButton.setTag("Reset");
        // Called with 0 so the disabled bar starts empty while paging is still running.
        onChangeDivideStatus(0);
        // 在弹出窗口中中加入按钮的frameLayout布局的view.
        addButtom(mLayer);

    }

    public WindowReadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
