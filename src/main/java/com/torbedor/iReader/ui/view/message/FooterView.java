package com.torbedor.iReader.ui.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

/**
 * The footer row of the message lists. States: 0 ready (more can be loaded, shows "上拉加载更多"),
 * 1 loading (spinner), 2 no more ("没有更多消息了"), 3 failed ("加载失败，点击重试"). A tap reports the
 * current state to the FooterClickListener (the list retries on 3).
 */
public class FooterView extends LinearLayout {

    public interface FooterClickListener {
        void onFooterViewClick(int state);
    }

    public static final int STATE_READY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_FAILED = 3;

    public ProgressBar mProgressBar;
    public TextView mTextView;
    public int mState = -1;
    public FooterClickListener mListener;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                Util.dipToPixel(context, 48)));
        mProgressBar = new ProgressBar(context);
        int size = Util.dipToPixel(context, 20);
        LayoutParams plp = new LayoutParams(size, size);
        plp.rightMargin = Util.dipToPixel(context, 8);
        addView(mProgressBar, plp);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFooterViewClick(mState);
                }
            }
        });
        onThemeChanged(false);
        setFooterState(STATE_READY);
    }

    public void setOnFooterClickListener(FooterClickListener listener) {
        mListener = listener;
    }

    public int getFooterState() {
        return mState;
    }

    public void setFooterState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("正在加载…");
                break;
            case STATE_NO_MORE:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("没有更多消息了");
                break;
            case STATE_FAILED:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("加载失败，点击重试");
                break;
            default:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("上拉加载更多");
                break;
        }
    }

    public void onThemeChanged(boolean dark) {
        mTextView.setTextColor(Util.getColor(R.color.color_common_text_tertiary));
    }
}
