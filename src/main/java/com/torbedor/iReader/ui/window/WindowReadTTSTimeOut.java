/*
 * Shows the bottom dialog for picking when text-to-speech stops: 15, 30, 60 or 90 minutes, or off.
 * Call init first, because build reads the stored timeout to pre-check one of five radio buttons.
 * Each button sits inside a FrameLayout that takes the tap and carries the accessibility text. A
 * tap maps the layout id to a minute value, with -1 meaning off, passes it to the listener and
 * closes the window.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.ui.extension.view.listener.ListenerTTSTimeout;

/**
 * Description: tts定时关闭弹框
 **/
public class WindowReadTTSTimeOut extends WindowBase {
    /**选中按钮**/
    public RadioButton mRadioButton1;
    public RadioButton mRadioButton2;
    public RadioButton mRadioButton3;
    public RadioButton mRadioButton4;
    public RadioButton mRadioButton5;

    /**按钮外层全部用FrameLayout包裹**/
    public FrameLayout mRadioText1;
    public FrameLayout mRadioText2;
    public FrameLayout mRadioText3;
    public FrameLayout mRadioText4;
    public FrameLayout mRadioText5;

    /**监听**/
    public ListenerTTSTimeout mListener;
    /**设置时间**/
    public int mTimeout;
    /**上一次选中**/
    public RadioButton mLastCheckedItem;

    public WindowReadTTSTimeOut(Context context) {
        super(context);
    }

    /**
     * Inflates the layout, applies the left inset for irregular screens, pre-checks the button
     * that matches mTimeout, and wires the five wrapper layouts to one shared click handler.
     */
    @Override
    public void build(int curOrientation) {
        super.build(curOrientation);
        enableAnimation();
        ViewGroup vg = (ViewGroup) mInflater.inflate(R.layout.pop_read_tts_timeout, null);
        //添加适配底部手机宽度适配变形屏
        vg.setPadding(DiffShapeScreenUtil.getLeftPadding(), 0, 0, 0);
        mRadioButton1 = vg.findViewById(R.id.radio_button_value1);
        mRadioButton2 = vg.findViewById(R.id.radio_button_value2);
        mRadioButton3 = vg.findViewById(R.id.radio_button_value3);
        mRadioButton4 = vg.findViewById(R.id.radio_button_value4);
        mRadioButton5 = vg.findViewById(R.id.radio_button_value5);

        mRadioText1 = vg.findViewById(R.id.tts_timeout_fl1);
        mRadioText2 = vg.findViewById(R.id.tts_timeout_fl2);
        mRadioText3 = vg.findViewById(R.id.tts_timeout_fl3);
        mRadioText4 = vg.findViewById(R.id.tts_timeout_fl4);
        mRadioText5 = vg.findViewById(R.id.tts_timeout_fl5);

        // 默认选中按钮
        switch (mTimeout) {
            case 15:
                mRadioButton1.setChecked(true);
                mLastCheckedItem = mRadioButton1;
                mRadioText1.setContentDescription(APP.getString(R.string.tts_timeout_15) + "已选中，单选框");
                break;
            case 30:
                mRadioButton2.setChecked(true);
                mRadioText1.setContentDescription(APP.getString(R.string.tts_timeout_30) + "已选中，单选框");
                mLastCheckedItem = mRadioButton2;
                break;
            case 60:
                mRadioButton3.setChecked(true);
                mRadioText3.setContentDescription(APP.getString(R.string.tts_timeout_60) + "已选中，单选框");
                mLastCheckedItem = mRadioButton3;
                break;
            case 90:
                mRadioButton4.setChecked(true);
                mRadioText4.setContentDescription(APP.getString(R.string.tts_timeout_90) + "已选中，单选框");
                mLastCheckedItem = mRadioButton4;
                break;
            case -1:
            case 0:
                mRadioButton5.setChecked(true);
                mRadioText5.setContentDescription(APP.getString(R.string.tts_timeout_close) + "已选中，单选框");
                mLastCheckedItem = mRadioButton5;
                break;
        }

        //增加点击事件
        mRadioText1.setOnClickListener(onClickListener);
        mRadioText2.setOnClickListener(onClickListener);
        mRadioText3.setOnClickListener(onClickListener);
        mRadioText4.setOnClickListener(onClickListener);
        mRadioText5.setOnClickListener(onClickListener);
        //无障碍描述
        mRadioText1.setContentDescription(APP.getString(R.string.tts_timeout_15) + (mRadioButton1.isChecked()? "已选中" : "未选中") + "，单选框");
        mRadioText2.setContentDescription(APP.getString(R.string.tts_timeout_30) + (mRadioButton2.isChecked()? "已选中" : "未选中") +  "，单选框");
        mRadioText3.setContentDescription(APP.getString(R.string.tts_timeout_60) + (mRadioButton3.isChecked()? "已选中" : "未选中") +  "，单选框");
        mRadioText4.setContentDescription(APP.getString(R.string.tts_timeout_90) + (mRadioButton4.isChecked()? "已选中" : "未选中") +  "，单选框");
        mRadioText5.setContentDescription(APP.getString(R.string.tts_timeout_close) + (mRadioButton5.isChecked()? "已选中" : "未选中") + "，单选框");

        addButtom(vg);
    }

    /**
     * Tapping the third wrapper sets timeout to 60 and checks button 3, announces "60分钟，已选中，单选按钮",
     * sends 60 to the listener and closes. The off wrapper sends -1 instead.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int timeout = 0;
            switch (view.getId()) {
                case R.id.tts_timeout_fl1:
                    timeout = 15;
                    mRadioButton1.setChecked(true);
                    break;
                case R.id.tts_timeout_fl2:
                    timeout = 30;
                    mRadioButton2.setChecked(true);
                    break;
                case R.id.tts_timeout_fl3:
                    timeout = 60;
                    mRadioButton3.setChecked(true);
                    break;
                case R.id.tts_timeout_fl4:
                    timeout = 90;
                    mRadioButton4.setChecked(true);
                    break;
                case R.id.tts_timeout_fl5:
                    timeout = -1;
                    mRadioButton5.setChecked(true);
                    break;
            }
            // 0 can only remain here when the id matched no wrapper, so the tap is ignored and the
            // window stays open.
            if (timeout == 0) {
                return;
            }
            //无障碍播报选中项
            view.announceForAccessibility((timeout == -1 ? APP.getString(R.string.tts_timeout_close) : timeout + "分钟") + "，已选中，单选按钮");
            // mListener is used without a null check, so setListener must be called before the
            // window can be tapped.
            mListener.onChangeTTSTimeout(timeout);
            close();
        }
    };

    public void setListener(ListenerTTSTimeout listener) {
        this.mListener = listener;
    }

    /**
     * Must run before build, since build reads mTimeout only once, while it constructs the views.
     */
    public void init(int timeout) {
        this.mTimeout = timeout;
    }
}
