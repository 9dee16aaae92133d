/*
 * Runnable that builds and shows a VIP or super-VIP purchase dialog for the current book and sends
 * one exposure event. isSvip chooses the message, title and event name. mask and packFlags are not
 * read here; VipBuyDialogListener receives this object and combines them when the buy button is
 * used.
 */
package com.torbedor.iReader.read.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

import unnamed.BookBrowserFeePresenter;

// VIP购买弹窗类
public class VipBuyDialog implements Runnable {
    // 主阅读页面
    public final BookBrowserFragment fragment;
    // 掩码
    public final int mask;
    // 购买弹窗数据
    public final int packFlags;
    // 是否为超级VIP
    public final boolean isSvip;

    /**
     * Runs on the fragment's activity, which must be an ActivityBase for the dialog controller
     * cast to work.
     */
    public VipBuyDialog(BookBrowserFragment fragment, int mask, int packFlags, boolean isSvip) {
        this.fragment = fragment;
        this.mask = mask;
        this.packFlags = packFlags;
        this.isSvip = isSvip;
    }

    @Override
    public void run() {
        // 构造VIP购买弹窗类型
        AlertDialogController visibilityDialog = ((ActivityBase) this.fragment.getActivity()).getAlertDialogController();
        // The layout is inflated with no parent because the dialog controller attaches it as the
        // dialog body.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.alert_vip_buy, null);
        // The content is re-margined and its text recolored before showing, so both dialog types
        // look the same.
        Util.applyAlertDialogCenterMargin(viewGroup);
        TextView textView = (TextView) viewGroup.findViewById(R.id.alert_vip_buy);
        textView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        // The result listener is set before showDialog so the first button press already reaches
        // VipBuyDialogListener.
        visibilityDialog.setListenerResult(new VipBuyDialogListener(this));
        BookBrowserFragment fragment = this.fragment;
        // The super-VIP text is the default and is replaced when isSvip is false; the title below
        // uses the same pattern.
        int i = R.string.super_vip_buy_tip;
        if (!this.isSvip) {
            // 普通VIP购买提示
            i = R.string.vip_buy_tip;
        }
        textView.setText(fragment.getString(i));
        FragmentActivity activity = this.fragment.getActivity();
        BookBrowserFragment fragment2 = this.fragment;
        int titleRes = R.string.super_vip_buy_title;
        if (!this.isSvip) {
            // VIP购买弹窗
            titleRes = R.string.vip_buy_title;
        }
        // The dialog gets the built view, the chosen title, a cancel label and a buy label; the
        // last argument is passed through as true.
        visibilityDialog.showDialog(activity, viewGroup, fragment2.getString(titleRes), this.fragment.getString(R.string.cancel), this.fragment.getString(R.string.vip_buy_yes), true);
        // 上报购买VIP购买弹窗曝光埋点上报
        if (!this.isSvip) {
            // The plain VIP exposure event is sent and the method returns, so exactly one of the
            // two exposure events fires per run.
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_type = "reading";
            // Name and id come from separate fragment accessors, each cast to
            // BookBrowserFeePresenter; the cast fails if the presenter is of another type.
            eventMapData.page_name = ((BookBrowserFeePresenter) BookBrowserFragment.getTextPresenter(this.fragment)).getBookName();
            eventMapData.page_key = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter9(this.fragment)).getBookId();
            eventMapData.cli_res_type = "expose";
            eventMapData.block_type = "window";
            eventMapData.block_name = "vip购买书籍弹窗";
            Util.showEvent(eventMapData);
            return;
        }

        // 上报购买超级VIP购买弹窗曝光埋点上报
        EventMapData eventMapData2 = new EventMapData();
        // The super-VIP exposure uses the same page and block fields as the plain one; only
        // block_name differs.
        eventMapData2.page_type = "reading";
        eventMapData2.page_name = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter10(this.fragment)).getBookName();
        eventMapData2.page_key = ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter4(this.fragment)).getBookId();
        eventMapData2.cli_res_type = "expose";
        eventMapData2.block_type = "window";
        eventMapData2.block_name = "svip购买书籍弹窗";
        Util.showEvent(eventMapData2);
    }
}
