/*
 * Row view for one voice package: it inflates its own layout on construction, and setData fills in
 * the package name and a status label whose text and colour depend on the Speaker's status code.
 */
package com.huawei.reader.user.impl.myvoice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.Speaker;

/**
 * “我的音色”页面 - 语料包列表项
 */
public class VoiceItemView extends RelativeLayout {

    private static final String TAG = "User_VoiceItemView";

    public TextView packageNameView;
    public TextView statusView;

    /**
     * Last bound Speaker; it stays unchanged when setData receives null.
     */
    public Speaker packageBean;

    public VoiceItemView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_item_voice_package_item, this);
        packageNameView = (TextView) findViewById(R.id.tv_voice_package_name);
        statusView = (TextView) findViewById(R.id.tv_voice_status);
    }

    public void setData(Speaker bean) {
        // A null bean leaves the row showing whatever it showed before.
        if (bean == null) {
            Logger.w(TAG, "setData empty packageBean");
            return;
        }
        packageBean = bean;
        packageNameView.setText(packageBean.getSpeakerName());

        // Codes 1 and 3 share the dark text colour and 2 uses its own colour. Any other code only
        // logs and leaves the previous status text and colour, which a row bound earlier would
        // keep showing.
        switch (packageBean.getStatues()) {
            case 1:
                statusView.setText(R.string.user_voice_package_item_btn_tran);
                statusView.setTextColor(ResUtils.getColor(getContext(), R.color.black_90_opacity));
                break;
            case 2: // 转换完成
                statusView.setText(R.string.user_voice_package_item_btn_tran_finish);
                statusView.setTextColor(
                    ResUtils.getColor(getContext(), R.color.user_voice_item_btn_use_color));
                break;
            case 3: // 转换失败
                statusView.setText(R.string.user_voice_package_item_btn_tran_failed);
                statusView.setTextColor(ResUtils.getColor(getContext(), R.color.black_90_opacity));
                break;
            default:
                Logger.w(TAG, "unknown packageBean status");
        }
    }
}
